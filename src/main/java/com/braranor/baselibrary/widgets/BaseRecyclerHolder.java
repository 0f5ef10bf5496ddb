package com.braranor.baselibrary.widgets;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Row holder made by {@link com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter}.
 */
public class BaseRecyclerHolder extends BaseViewHolder {

    public BaseRecyclerHolder(View view) {
        super(view);
    }

    /**
     * Marks the icon view selected or not; its drawable (a selector) shows the state.
     */
    public BaseRecyclerHolder setSelectedIcon(int viewId, boolean selected) {
        View view = getView(viewId);
        view.setSelected(selected);
        return this;
    }
}

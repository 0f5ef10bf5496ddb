/*
 * Abstract BaseQuickAdapter that changes only holder creation, wrapping every row view in a
 * BaseRecyclerHolder.
 */
package com.braranor.baselibrary.widgets.adapter;

import android.view.View;

import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * BaseQuickAdapter whose rows are {@link BaseRecyclerHolder}s, so subclasses may cast the holder
 * handed to convert.
 */
public abstract class WrapperQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public WrapperQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        // Unchecked cast: K must be a type that BaseRecyclerHolder is an instance of, or code that
        // uses the holder as K fails with ClassCastException.
        return (K) new BaseRecyclerHolder(view);
    }
}

/*
 * Shows plain strings as named CommonItem rows in item_common, with swipe turned off and the
 * divider line hidden on the last row.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.CommonItem;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class CommonAdapter extends WrapperQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, String o) {
        bindItem((BaseRecyclerHolder) holder, o);
    }

    public CommonAdapter() {
        super(R.layout.item_common);
    }

    protected void bindItem(BaseRecyclerHolder holder, String item) {
        SwipeLayout itemSwipe = holder.getView(R.id.itemview_swipe);
        // The layout contains a SwipeLayout, but this list never lets it open.
        itemSwipe.setSwipeEnabled(false);
        CommonItem commonItem = holder.getView(R.id.ci_item);
        commonItem.setName(item);
        // With three items, position 2 equals size minus one and hides its line, while positions 0
        // and 1 keep theirs. Both branches set the line because rows are recycled.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            commonItem.setLineVisible(false);
        } else
            commonItem.setLineVisible(true);
    }
}

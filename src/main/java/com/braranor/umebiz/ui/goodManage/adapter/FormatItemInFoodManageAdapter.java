/*
 * Lists the taste options of a good as swipeable rows. Each row has a name, a one-decimal price,
 * an enable/stop toggle, and delete and edit targets. A SwipeItemRecyclerMangerImpl tracks open
 * rows by adapter position, and a shared swipe listener closes all but one row whenever more than
 * one is open. Edit mode, set through setEditMode with a full rebind, shows the move handle and
 * the edit icon.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.braranor.umebiz.ui.adapter.SwipeItemManaged;
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.List;

/**
 * 编辑商品--口味
 */

public class FormatItemInFoodManageAdapter extends WrapperQuickAdapter<FormatTypeItemBean, BaseViewHolder> implements SwipeAdapterInterface, SwipeItemManaged {

    private boolean editMode = false;
    /**
     * Built with this adapter. bindItem registers each row with it by adapter position, and the
     * open and close helpers below delegate to it.
     */
    public SwipeItemRecyclerMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FormatTypeItemBean item) {
        bindItem((BaseRecyclerHolder) baseViewHolder, item);
    }

    public FormatItemInFoodManageAdapter() {
        super(R.layout.item_format_item_in_food_manage);
    }

    protected void bindItem(BaseRecyclerHolder viewHolder, FormatTypeItemBean item) {
        final TextView viewById = (TextView) viewHolder.getView(R.id.tv_format_item_name);
        viewById.setText(item.tasteName);

        viewHolder.setText(R.id.tv_format_item_price, CommonUtils.INSTANCE.formatPriceOneDecimal(item.price));
        viewHolder.addOnClickListener(R.id.view_delete);
        viewHolder.addOnClickListener(R.id.tvStop);
        TextView tvStopState = (TextView) viewHolder.getView(R.id.tvStopState);
        TextView tvStop = (TextView) viewHolder.getView(R.id.tvStop);
        // An isEnable of 1 shows the stopped label and offers the start action; any other value
        // hides the label and offers stop.
        if (item.isEnable == 1) {
            tvStopState.setVisibility(View.VISIBLE);
            tvStop.setText(mContext.getString(R.string.start));
        }else {
            tvStopState.setVisibility(View.GONE);
            tvStop.setText(mContext.getString(R.string.stop));
        }
        SwipeLayout swipeLayout= (SwipeLayout) viewHolder.getView(R.id.itemview_swipe);
        // Tapping an open row closes it.
        swipeLayout.setClickToClose(true);
        swipeLayout.addSwipeListener(swipeListener);
        // Binding by adapter position lets the manager restore each row's open or closed state
        // when views are recycled.
        swipeManager.bindView(viewHolder.itemView, viewHolder.getAdapterPosition());
        viewHolder.setVisible(R.id.iv_move, editMode);

        viewHolder.setVisible(R.id.iv_edit, editMode);
        viewHolder.addOnClickListener(R.id.iv_edit);


    }
    // 有多个条目被打开时，只保留最后打开的那一个
    private SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout swipeLayout) {

            // Takes the last position in the manager's open list, closes every row, then reopens
            // only that one. With one row or no row open, nothing happens.
            if (getOpenPositions().size()>1){
                List<Integer> integers = getOpenPositions();
                Integer integer = integers.get(integers.size() - 1);
                closeAllSwipeItems();
                openSwipeItem(integer);
            }
        }

        @Override
        public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

        }

        @Override
        public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {

        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {

        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {

        }
    };

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.itemview_swipe;
    }


    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /******************************************侧滑功能********************************************/
    public void openSwipeItem(int position) {
        swipeManager.openItem(position);
    }

    public void closeAllSwipeItems() {
        swipeManager.closeAllItems();
    }

    /**
     * Returns the list the manager reports; onOpen relies on its order.
     */
    public List<Integer> getOpenPositions() {
       return swipeManager.getOpenItems();
    }


    @Override
    public SwipeItemMangerImpl swipeItemManager() {
        return swipeManager;
    }
}

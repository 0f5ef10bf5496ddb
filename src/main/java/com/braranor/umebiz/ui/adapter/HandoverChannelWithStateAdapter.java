/*
 * Shows the same payment channel rows as HandoverChannelAdapter, but with exactly one highlighted
 * row chosen by selectedPosition. setSelectedPosition stores the new index and redraws every row,
 * so the old highlight is cleared and the new one drawn in one pass.
 */
package com.braranor.umebiz.ui.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.HandOverDataForCatering;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class HandoverChannelWithStateAdapter extends WrapperQuickAdapter<HandOverDataForCatering.ChangeDetail,BaseViewHolder>
{
    /**
     * Starts at 0, so the first row is highlighted before any call; an index outside the list
     * highlights no row.
     */
    private int selectedPosition = 0;

    public HandoverChannelWithStateAdapter()
    {
        super(R.layout.item_channle_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandOverDataForCatering.ChangeDetail item) {
        bindDetail((BaseRecyclerHolder) helper, item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the previously highlighted row and the new one
        // change appearance.
        notifyDataSetChanged();
    }

    protected void bindDetail(BaseRecyclerHolder holder, HandOverDataForCatering.ChangeDetail item)
    {
        holder.setText(R.id.tvChannelItemMoney, CommonUtils.INSTANCE.formatAmount(item.payAmount));
        holder.setText(R.id.tvChannelItemLable,item.payWayName);

        // 设置背景
        LinearLayout llChannleView = holder.getView(R.id.llChannleView);
        // Compares the row's current layout position with selectedPosition; both branches set all
        // three text colours and the background so a recycled view never keeps the other state.
        if (holder.getLayoutPosition() == selectedPosition){
            holder.setTextColor(R.id.tvChannelItemMoney,mContext.getResources().getColor(R.color.common_white));
            holder.setTextColor(R.id.tvChannelItemLable,mContext.getResources().getColor(R.color.common_white));
            holder.setTextColor(R.id.tvChannelItemUnit, mContext.getResources().getColor(R.color.common_white));
            llChannleView.setBackground(mContext.getDrawable(R.drawable.blue_arrow));
        }else{
            holder.setTextColor(R.id.tvChannelItemMoney,mContext.getResources().getColor(R.color.topbar_text_color));
            holder.setTextColor(R.id.tvChannelItemLable,mContext.getResources().getColor(R.color.text_dark));
            holder.setTextColor(R.id.tvChannelItemUnit, mContext.getResources().getColor(R.color.topbar_text_color));
            llChannleView.setBackground(mContext.getDrawable(R.drawable.normal_bg_67));
        }
    }
}

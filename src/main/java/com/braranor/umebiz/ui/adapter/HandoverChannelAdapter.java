/*
 * Shows one payment channel per row as the amount formatted through CommonUtils.formatAmount plus
 * the pay way name; the handover history adapters use it as their horizontal nested list.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.HandOverDataForCatering;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class HandoverChannelAdapter extends WrapperQuickAdapter<HandOverDataForCatering.ChangeDetail,BaseViewHolder>
{

    public HandoverChannelAdapter()
    {
        super(R.layout.item_channle_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandOverDataForCatering.ChangeDetail item) {
        // The holder is cast to BaseRecyclerHolder, so the adapter must create holders of that
        // class.
        bindDetail((BaseRecyclerHolder) helper, item);
    }

    protected void bindDetail(BaseRecyclerHolder holder, HandOverDataForCatering.ChangeDetail item)
    {
        holder.setText(R.id.tvChannelItemMoney, CommonUtils.INSTANCE.formatAmount(item.payAmount));
        holder.setText(R.id.tvChannelItemLable,item.payWayName);
    }
}

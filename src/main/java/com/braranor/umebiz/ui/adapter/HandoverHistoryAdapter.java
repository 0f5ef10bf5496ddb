/*
 * Shows one handover record per row: operator, business start and change time, received amount,
 * and a horizontal list of per-channel amounts built with a new HandoverChannelAdapter on every
 * bind.
 */
package com.braranor.umebiz.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.HandOverDataForCatering;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.HandoverItem2View;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class HandoverHistoryAdapter extends WrapperQuickAdapter<HandOverDataForCatering,BaseViewHolder>
{

    public HandoverHistoryAdapter()
    {
        super(R.layout.item_handover_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandOverDataForCatering item) {
        bindHistory((BaseRecyclerHolder) helper, item);
    }

    protected void bindHistory(BaseRecyclerHolder holder, HandOverDataForCatering item)
    {
        holder.setText(R.id.tvHandoverUser, item.operatorCode);
        holder.setText(R.id.tvHandoverHistoryStart, item.businessTime);
        holder.setText(R.id.tvHandoverHistoryEnd, item.changeTime);
        HandoverItem2View view = holder.getView(R.id.hivHistoryMoney);
        // The received amount is shown through toString, not through the formatAmount helper the
        // channel rows use.
        view.setMoneyText(item.receiveAmountQuantity.toString());

        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView rvHistoryData = holder.getView(R.id.rvHistoryData);
        rvHistoryData.setLayoutManager(manager1);
        // A new child adapter per bind keeps a recycled row from showing the previous record's
        // channels; addData appends to this still empty adapter.
        HandoverChannelAdapter adapter = new HandoverChannelAdapter();
        adapter.addData(item.changeDetails);
        rvHistoryData.setAdapter(adapter);
    }
}

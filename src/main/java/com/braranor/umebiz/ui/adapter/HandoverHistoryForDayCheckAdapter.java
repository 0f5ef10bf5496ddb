/*
 * Shows handover records for the day check screen: a check mark from item.selected, the time
 * range, the received amount and a nested horizontal channel list. The detail button is reported
 * through the adapter's child click listener. When unShift is 0 the operator label is hidden and
 * the no_day_check string replaces the operator code.
 */
package com.braranor.umebiz.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.HandOverDataForCatering;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.HandoverItemView;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class HandoverHistoryForDayCheckAdapter extends WrapperQuickAdapter<HandOverDataForCatering,BaseViewHolder>
{

    public HandoverHistoryForDayCheckAdapter()
    {
        super(R.layout.item_day_check_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandOverDataForCatering item) {
        bindDayCheck((BaseRecyclerHolder) helper, item);
    }

    protected void bindDayCheck(BaseRecyclerHolder holder, HandOverDataForCatering item)
    {
        // The mark only mirrors the model flag; whoever toggles selected must refresh the row for
        // the icon to change.
        if (item.selected){
            holder.setImageResource(R.id.ivSelectedMark,R.drawable.check_drawable);
        }else{
            holder.setImageResource(R.id.ivSelectedMark,R.drawable.uncheck_drawable);
        }

        holder.setText(R.id.tvHandoverHistoryStart, item.businessTime);
        holder.setText(R.id.tvHandoverHistoryEnd, item.changeTime);
        HandoverItemView view = holder.getView(R.id.hivHistoryMoney);
        view.setMoneyText(item.receiveAmountQuantity.toString());

        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView rvHistoryData = holder.getView(R.id.rvHistoryData);
        rvHistoryData.setLayoutManager(manager1);
        HandoverChannelAdapter adapter = new HandoverChannelAdapter();
        // The child list is attached first and then filled with setNewData, which replaces the
        // fresh adapter's empty data.
        rvHistoryData.setAdapter(adapter);
        adapter.setNewData(item.changeDetails);

        // 查看详情
        holder.addOnClickListener(R.id.dtvCheckDetail);

        // Both branches set the label visibility and the text so a recycled row never keeps the
        // other case's state.
        if (item.unShift == 0)
        {
            holder.setVisible(R.id.tvUserlable,false);
            holder.setText(R.id.tvHandoverUser, mContext.getString(R.string.no_day_check));
        }
        else
        {
            holder.setVisible(R.id.tvUserlable,true);
            holder.setText(R.id.tvHandoverUser, item.operatorCode);
        }
    }
}

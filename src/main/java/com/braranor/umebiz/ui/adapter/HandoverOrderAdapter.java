/*
 * Shows one order per row: serial number, order id, invoice number, paid amount and a time line.
 * Orders whose status is "blankout" show the refund time and the state label; all others show the
 * pay time, or a blank when it is missing, and hide the label.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.RecordListItemBean;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class HandoverOrderAdapter extends WrapperQuickAdapter<RecordListItemBean,BaseViewHolder>
{

    public HandoverOrderAdapter()
    {
        super(R.layout.item_handover_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListItemBean item) {
        bindOrder((BaseRecyclerHolder) helper, item);
    }

    protected void bindOrder(BaseRecyclerHolder holder, RecordListItemBean item)
    {
        holder.setText(R.id.tvHandoverOrderNumber, mContext.getString(R.string.searial_no2)+item.orderSerialNo);
        holder.setText(R.id.tvHandoverOrderNum, mContext.getString(R.string.order_no_m)+item.orderId);
        // A missing invoice shows the label followed by ": -"; a present one is appended directly
        // after the colon.
        if (item.invoiceNumber == null)
        {
            holder.setText(R.id.tvHandoverOrderTicketNum, mContext.getString(R.string.invoice_no) + ": -");
        }
        else
        {
            holder.setText(R.id.tvHandoverOrderTicketNum, mContext.getString(R.string.invoice_no)+":"+item.invoiceNumber);
        }
        holder.setText(R.id.tvHandoverOrderMoney, CommonUtils.INSTANCE.formatAmount(item.payedAmount));
        // equals is called on orderStatus, so it must be non-null here.
        if (item.orderStatus.equals("blankout"))
        {
            holder.setText(R.id.tvHandoverOrderTime,mContext.getString(R.string.return_time)+":"+item.refundTime);
            holder.setVisible(R.id.tvHandoverOrderState,true);
        }
        else
        {
            if(item.payTime!=null){
                holder.setText(R.id.tvHandoverOrderTime,
                        mContext.getString(R.string.pay_time)+":"+item.payTime);
            }else{
                // A single space still overwrites the text, so a recycled row does not keep the
                // previous order's time.
                holder.setText(R.id.tvHandoverOrderTime," ");
            }

            holder.setVisible(R.id.tvHandoverOrderState,false);
        }

    }
}

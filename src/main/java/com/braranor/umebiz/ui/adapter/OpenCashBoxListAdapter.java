/*
 * Lists cash box open records: operate time, the operator label followed by a colon and the
 * operator, and a result line. Status 1 shows the success tip in blue; any other value shows the
 * failure tip in red.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;
import com.braranor.umebiz.data.bean.CashBoxItem;

public class OpenCashBoxListAdapter extends WrapperQuickAdapter<CashBoxItem,BaseViewHolder>
{

    public OpenCashBoxListAdapter()
    {
        super(R.layout.item_cashbox);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashBoxItem item) {
        bindItem((BaseRecyclerHolder) helper, item);
    }

    protected void bindItem(BaseRecyclerHolder holder, CashBoxItem item)
    {
        holder.setText(R.id.tvCashBoxTime, item.getOperateTime());
        holder.setText(R.id.tvCashBoxAccount, mContext.getString(R.string.operator)+":"+item.getOperator());
        // Only 1 counts as success; 0, negatives and any other code all fall to the failure
        // branch.
        if (item.getStatus() == 1)
        {
            holder.setText(R.id.tvCashBoxState, mContext.getString(R.string.open_cash_box_succ_tip));
            holder.setTextColor(R.id.tvCashBoxState, mContext.getResources().getColor(R.color.common_blue));
        }
        else
        {
            holder.setText(R.id.tvCashBoxState, mContext.getString(R.string.open_cash_box_fail_tip));
            holder.setTextColor(R.id.tvCashBoxState, mContext.getResources().getColor(R.color.common_red));
        }
    }
}

/*
 * Displays past shift records (CheckDataForCatering2) in item_history_changeshift rows: receipt
 * total, order count, end time, and the cash, card, wallet and yykAmount figures. Each label is a
 * string resource read from the row's own context.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.CheckDataForCatering2;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class CheckHistoryAdapter2 extends WrapperQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (CheckDataForCatering2) o);
    }

    public CheckHistoryAdapter2() {
        super(R.layout.item_history_changeshift);
    }

    protected void bindItem(BaseRecyclerHolder holder, CheckDataForCatering2 item) {
        // The receipt label and amount are simply concatenated, while the rows below insert values
        // into format strings, so those resources must carry a matching placeholder.
        holder.setText(R.id.tv_history_totalMoney, holder.itemView.getContext().getString(R.string.receipt_sum) + CommonUtils.INSTANCE.formatCurrency(item.receiveAmount)); //收款金额
        // The order quantity goes to String.format unformatted, so the placeholder in
        // home_report_ordernum must suit its type.
        holder.setText(R.id.tv_history_ordernum, String.format(holder.itemView.getContext().getString(R.string.home_report_ordernum), item.orderQuantity)); //订单数
        holder.setText(R.id.tv_history_endTime, CommonUtils.INSTANCE.formatTimestamp(item.createTime)); //结束时间
        // Each payment amount is first formatted by formatCurrency, then inserted as a string into
        // its label's placeholder.
        holder.setText(R.id.tv_cash, String.format(holder.itemView.getContext().getString(R.string.cash_history), CommonUtils.INSTANCE.formatCurrency(item.cash))); // 现金
        holder.setText(R.id.tv_card, String.format(holder.itemView.getContext().getString(R.string.swipe_card_history), CommonUtils.INSTANCE.formatCurrency(item.card))); //刷卡
        holder.setText(R.id.tv_wallet, String.format(holder.itemView.getContext().getString(R.string.wallet_history), CommonUtils.INSTANCE.formatCurrency(item.wallet))); //钱包
        holder.setText(R.id.tv_yy_card, String.format(holder.itemView.getContext().getString(R.string.yy_card_history), CommonUtils.INSTANCE.formatCurrency(item.yykAmount)));

    }
}

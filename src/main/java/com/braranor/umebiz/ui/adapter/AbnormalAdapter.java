/*
 * Binds AbnormalItem refund records into item_fragment_operating rows. convert casts the holder
 * and the item, then bindItem fills in the time, table name, amount to one decimal, operator code,
 * refund reason and refund type.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.protocol.AbnormalItem;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class AbnormalAdapter extends WrapperQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // The casts assume the holder was created as a BaseRecyclerHolder and that every data item
        // is an AbnormalItem; anything else throws ClassCastException.
        bindItem((BaseRecyclerHolder) holder, (AbnormalItem) o);
    }

    public AbnormalAdapter() {
        super(R.layout.item_fragment_operating);
    }

    protected void bindItem(BaseRecyclerHolder holder, AbnormalItem item) {
        holder.setText(R.id.tv_time, item.getUiTime());
        // The table code is resolved to a room name through CommonUtils, which gets the
        // application context for its default text.
        holder.setText(R.id.tv_table_no, CommonUtils.INSTANCE.getRoomNameOrDefault(item.getTableCode(), BaseApplication.context));
        holder.setText(R.id.tv_amount, CommonUtils.INSTANCE.formatOneDecimal(item.getOrderAmount()));
        holder.setText(R.id.tv_order_no, item.getOperatorCode());
        holder.setText(R.id.tv_reason_detail, item.getRefundReason());
        // A refund type of exactly "2" shows return_order. Any other value shows order_return_all,
        // including null, because the literal-first equals never throws.
        holder.setText(R.id.tv_back_type_detail, "2".equals(item.getRefundType()) ? R.string.return_order : R.string.order_return_all);
    }
}

/*
 * Lists PayDetail payment channels with their amounts in item_channel_amount rows, one row per
 * channel.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.PayDetail;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class CashierFragmentAdapter extends WrapperQuickAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (PayDetail) o);
    }

    public CashierFragmentAdapter() {
        super(R.layout.item_channel_amount);
    }

    protected void bindItem(BaseRecyclerHolder helper, PayDetail item) {
        // A null display name falls back to the raw pay way value, so a channel without a name
        // still shows its code; an empty name is shown as it is.
        if (item.getPayWayName() == null) {
            helper.setText(R.id.tv_channel_name, item.getPayWay());
        } else {
            helper.setText(R.id.tv_channel_name, item.getPayWayName());
        }
        // formatRoundedInt rounds the amount to a whole number before it is shown.
        helper.setText(R.id.tv_channel_amount, CommonUtils.INSTANCE.formatRoundedInt(item.getPayMoney()));


    }

}

/*
 * Renders shift-handover CheckItem records into item_check rows. Each text is a localized label
 * resolved through getString, joined to a value that CommonUtils formats either as currency or as
 * a time string.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.CheckDataForCatering2;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class CheckAdapter extends WrapperQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (CheckDataForCatering2.CheckItem) o);
    }

    public CheckAdapter() {
        super(R.layout.item_check);
    }

    protected void bindItem(BaseRecyclerHolder holder, CheckDataForCatering2.CheckItem item) {
        // Labels and values are joined with ":" here, while the two time rows below append the
        // value directly to the label text.
        holder.setText(R.id.tv_this_check, getString(R.string.check_this) + ":" + CommonUtils.INSTANCE.formatCurrency(item.receiveMoney));//本次接班
        holder.setText(R.id.tv_submit, getString(R.string.check_submit_cash) + ":" + CommonUtils.INSTANCE.formatCurrency(item.handMoney));//上交现金
        holder.setText(R.id.tv_person, getString(R.string.check_person) + ":" + item.operatorCode);
        String createTime = CommonUtils.INSTANCE.formatTimestamp(item.businessTime);//接班时间
        String checkTime = CommonUtils.INSTANCE.formatTimestamp(item.changeTime);//结账时间
        holder.setText(R.id.tv_create_time, getString(R.string.check_create_time) + createTime);//创建时间
        holder.setText(R.id.tv_check_time, getString(R.string.check_time) + checkTime);//结账时间
    }

    /**
     * Looks strings up through the adapter's mContext; bindItem uses it for every label.
     */
    public String getString(int stringId) {
        return mContext.getString(stringId);
    }
}

/*
 * Fills item_discount_layout rows with per-product discount details: name, quantity, original
 * price, discount and rate in five columns, plus a fixed see_detail action shown in the accent
 * color.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.DicountDetailItemBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class DiscountDetailAdapter extends WrapperQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (DicountDetailItemBean) o);
    }

    public DiscountDetailAdapter(){
        super(R.layout.item_discount_layout);
    }

    protected void bindItem(BaseRecyclerHolder helper, DicountDetailItemBean item) {
        helper.setText(R.id.tvFirstContent, item.getProductName());
        // Numbers become text through string concatenation, with no rounding or locale formatting.
        helper.setText(R.id.tvSecondContent, item.getProductQuantity() + "");
        // Prices are prefixed with the money_unit string; for example, a source price of 12.5
        // shows as the unit followed by 12.5.
        helper.setText(R.id.tvThirdContent, mContext.getString(R.string.money_unit)+ item.getProductSourcePrice());
        helper.setText(R.id.tvFourthContent, mContext.getString(R.string.money_unit) + item.getProductDiscount());
        helper.setText(R.id.tvFivthContent, item.getProductDiscountRate() + "");
        helper.setText(R.id.tvActionName, mContext.getString(R.string.see_detail));
        helper.setTextColor(R.id.tvActionName, mContext.getResources().getColor(R.color.colorAccent));
    }
}

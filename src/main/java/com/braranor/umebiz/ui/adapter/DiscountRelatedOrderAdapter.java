/*
 * Shows the orders affected by one discount in item_discount_layout rows, the same five-column
 * layout DiscountDetailAdapter uses. The discount scope passed to the constructor decides, for
 * every row, whether product-level or order-level discount amounts fill the third and fourth
 * columns.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.beans.DicountRelatedItemBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class DiscountRelatedOrderAdapter extends WrapperQuickAdapter {

    /**
     * Fixed at construction; it may be null, which selects the order-level columns.
     */
    private String discountScope;

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (DicountRelatedItemBean) o);
    }

    public DiscountRelatedOrderAdapter(String discountScope){
        super(R.layout.item_discount_layout);
        this.discountScope = discountScope;
    }

    protected void bindItem(BaseRecyclerHolder helper, DicountRelatedItemBean item) {
        helper.setText(R.id.tvFirstContent, item.getCreateTime());
        helper.setText(R.id.tvSecondContent, mContext.getString(R.string.money_unit)+ item.getOrderAmount());
        //按件才有应减金额
        if(discountScope != null && discountScope.equals("product")) {
            helper.setText(R.id.tvThirdContent, mContext.getString(R.string.money_unit) + item.getProductDiscountAmount());
            helper.setText(R.id.tvFourthContent, item.getProductDiscountAmountRate());
        }else{
            helper.setText(R.id.tvThirdContent, mContext.getString(R.string.money_unit) + item.getOrderDiscountAmount());
            helper.setText(R.id.tvFourthContent, item.getOrderDiscountAmountRate());
        }
        helper.setText(R.id.tvFivthContent, item.getOperatorCode());
        helper.setText(R.id.tvActionName, mContext.getString(R.string.order_detail));
        // The action column always reads order_detail in the accent color.
        helper.setTextColor(R.id.tvActionName, mContext.getResources().getColor(R.color.colorAccent));
    }
}

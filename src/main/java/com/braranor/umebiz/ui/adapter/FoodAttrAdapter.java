/*
 * Lists product-and-taste combinations in item_sellout rows with their remaining order count,
 * showing the not_limit text for negative counts.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.FoodAttr;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class FoodAttrAdapter extends WrapperQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (FoodAttr) o);
    }

    public FoodAttrAdapter() {
        super(R.layout.item_sellout);
    }

    protected void bindItem(BaseRecyclerHolder helper, FoodAttr item) {
        // For example, product Noodles with taste Spicy shows "Noodles - Spicy".
        String foodName = item.getProductName() + " - " + item.getTasteName();
        helper.setText(R.id.dish_name, foodName);
        // A negative count such as -1 shows not_limit and blanks the unit; a count of zero or
        // more, such as 3, shows "3" followed by the each unit. The blank is needed because
        // recycled rows keep their old text.
        if (item.getOrderNum() < 0) {
            helper.setText(R.id.tv_quant, mContext.getString(R.string.not_limit));
            helper.setText(R.id.tv_each, "");
        } else {
            helper.setText(R.id.tv_quant, item.getOrderNum() + "");
            helper.setText(R.id.tv_each, mContext.getString(R.string.each));
        }

    }
}

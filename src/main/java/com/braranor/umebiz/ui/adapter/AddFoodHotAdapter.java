/*
 * Shows CateringGoodInfo products as name rows in item_add_food_hot, with a check mark that
 * mirrors each product's isHot flag; convert only casts the holder before calling bindItem.
 */
package com.braranor.umebiz.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class AddFoodHotAdapter extends WrapperQuickAdapter<CateringGoodInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, CateringGoodInfo o) {
        bindItem((BaseRecyclerHolder) holder, o);
    }

    public AddFoodHotAdapter() {
        super(R.layout.item_add_food_hot);
    }

    protected void bindItem(BaseRecyclerHolder holder, CateringGoodInfo item) {
        holder.setText(R.id.tv_food_name, item.productName);
        ImageView imageView = holder.getView(R.id.iv_selected);
        // Both branches set an image, so a recycled row never keeps the previous product's check
        // state.
        if (item.isHot) {
            imageView.setImageResource(R.drawable.check_drawable);
        } else {
            imageView.setImageResource(R.drawable.uncheck_drawable);
        }
    }
}

/*
 * Shows CateringGoodInfo products in item_add_food_hot_new rows with a fixed row background and a
 * check mark driven by isSelected rather than isHot.
 */
package com.braranor.umebiz.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class FoodItemAdapter extends WrapperQuickAdapter<CateringGoodInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, CateringGoodInfo o) {
        bindItem((BaseRecyclerHolder) holder, o);
    }

    public FoodItemAdapter() {
        super(R.layout.item_add_food_hot_new);
    }

    protected void bindItem(BaseRecyclerHolder holder, CateringGoodInfo item) {
        holder.setText(R.id.tv_food_name, item.productName);
        ImageView imageView = holder.getView(R.id.iv_selected);
        // Both branches set an image, so recycled rows never carry another product's mark.
        if (item.isSelected) {
            imageView.setImageResource(R.drawable.check_drawable);
        } else {
            imageView.setImageResource(R.drawable.uncheck_drawable);
        }
        // The hex color is parsed on every bind and overrides whatever background the layout gives
        // the row.
        holder.itemView.setBackgroundColor(Color.parseColor("#F7F8F9"));
    }
}

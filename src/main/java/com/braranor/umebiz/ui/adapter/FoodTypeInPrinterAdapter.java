/*
 * Lists CategoryBean food categories as checkable rows, reusing the item_add_food_hot layout of
 * AddFoodHotAdapter; the category name goes in tv_food_name and getSelected drives the check mark.
 */
package com.braranor.umebiz.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.CategoryBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class FoodTypeInPrinterAdapter extends WrapperQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (CategoryBean) o);
    }

    public FoodTypeInPrinterAdapter() {
        super(R.layout.item_add_food_hot);
    }

    protected void bindItem(BaseRecyclerHolder holder, CategoryBean item) {
        holder.setText(R.id.tv_food_name, item.getCategoryName());
        ImageView imageView = holder.getView(R.id.iv_selected);
        // Every bind sets the image for both states, keeping recycled rows in step with the
        // current selection.
        if (item.getSelected()) {
            imageView.setImageResource(R.drawable.check_drawable);
        } else {
            imageView.setImageResource(R.drawable.uncheck_drawable);
        }
        // Each row gets the same fixed background, parsed from the hex string on every bind.
        holder.itemView.setBackgroundColor(Color.parseColor("#F7F8F9"));

    }
}

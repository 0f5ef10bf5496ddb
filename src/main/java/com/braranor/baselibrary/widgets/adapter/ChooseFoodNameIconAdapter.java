/*
 * BaseQuickAdapter that binds each FoodItem's name, icon resource and selected flag to one grid
 * cell. The selection lives in the item, so a caller moves it by changing item.selected and
 * refreshing the row.
 */
package com.braranor.baselibrary.widgets.adapter;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.utils.FoodCatalog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Grid cell of the food-mark chooser: icon and name, the cell shown selected while picked.
 */
public class ChooseFoodNameIconAdapter extends BaseQuickAdapter<FoodCatalog.FoodItem, BaseViewHolder> {

    public ChooseFoodNameIconAdapter() {
        super(R.layout.item_choose_food_name_icon);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodCatalog.FoodItem item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setImageResource(R.id.iv_icon, item.drawableId);
        // Set on every bind, so a recycled cell never keeps a previous item's selection.
        helper.itemView.setSelected(item.selected);
    }
}

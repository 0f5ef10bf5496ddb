/*
 * Binds DishItem entries into item_sellout rows, showing each dish name and its quantity as text.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.DishItem;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class DishListAdapter extends WrapperQuickAdapter {

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (DishItem) o);
    }

    public DishListAdapter() {
        super(R.layout.item_sellout);
    }

    protected void bindItem(BaseRecyclerHolder holder, DishItem item) {
        holder.setText(R.id.dish_name, item.getProductName());
        // Appending "" turns the quantity into a string for the text overload of setText.
        holder.setText(R.id.tv_quant, item.getProductQuantity() + "");
    }
}

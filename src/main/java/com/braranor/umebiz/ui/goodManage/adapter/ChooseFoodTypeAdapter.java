/*
 * Draws categories as a checklist: each row shows the category name and a checked or unchecked
 * icon taken from the bean's selected flag. The adapter keeps no selection of its own, so callers
 * flip the flag on the bean and rebind the row to change the icon.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.CategoryBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class ChooseFoodTypeAdapter extends WrapperQuickAdapter<CategoryBean, BaseViewHolder>  {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryBean item) {
        bindItem((BaseRecyclerHolder)baseViewHolder, item);
    }

    public ChooseFoodTypeAdapter() {
        super(R.layout.item_choose_food_type);
    }

    protected void bindItem(BaseRecyclerHolder viewHolder, CategoryBean item) {
        viewHolder.setText(R.id.tv_food_type, item.getCategoryName());
        ImageView ivSelected = (ImageView)viewHolder.getView(R.id.iv_selected);
        if(item.getSelected()){
            ivSelected.setImageResource(R.mipmap.check);
        }else{
            ivSelected.setImageResource(R.mipmap.weigouxuan);
        }
    }

}

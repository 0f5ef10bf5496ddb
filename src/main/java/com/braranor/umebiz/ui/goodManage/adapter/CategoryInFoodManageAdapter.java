/*
 * Draws categories as a single-select list. The row whose list index equals selectedPosition gets
 * a colored line, and every other row gets a transparent one. Callers change the choice with
 * setSelectedPosition, which rebinds every row, and read it back with getSelectedPosition or
 * getSelectedItem.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.CategoryBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class CategoryInFoodManageAdapter extends WrapperQuickAdapter<CategoryBean, BaseViewHolder>  {

    /**
     * Starts at 0, so the first row is highlighted until a caller picks another.
     */
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryBean item) {
        bindItem((BaseRecyclerHolder)baseViewHolder, item);
    }

    public CategoryInFoodManageAdapter() {
        super(R.layout.item_category_in_food_manage);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public CategoryBean getSelectedItem(){
        // Returns null when the position is past the end, e.g. an empty list with the default 0.
        if(mData.size() > selectedPosition){
            return mData.get(selectedPosition);
        }
        return null;
    }

    public int getPosition(CategoryBean item){
        return mData.indexOf(item);
    }

    protected void bindItem(BaseRecyclerHolder viewHolder, CategoryBean item) {
        TextView tvCategory = (TextView)viewHolder.getView(R.id.tv_category);
        tvCategory.setText(item.getCategoryName());
        View line = viewHolder.getView(R.id.tv_line);
        // Matching goes through indexOf, so an item equal to an earlier one reports that earlier
        // index.
        if(selectedPosition == getPosition(item)){
            line.setBackgroundColor(line.getResources().getColor(R.color.color_3b3b3b));
        }else {
            line.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}

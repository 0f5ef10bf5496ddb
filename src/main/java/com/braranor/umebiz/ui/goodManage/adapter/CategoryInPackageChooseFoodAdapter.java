/*
 * Draws categories as a single-select list with a count badge on each row. The chosen row gets a
 * colored line. A row's name is put in the selected state when it is the chosen row or when its
 * index value is nonzero. setSelectedPosition rebinds every row.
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

public class CategoryInPackageChooseFoodAdapter extends WrapperQuickAdapter<CategoryBean, BaseViewHolder>  {

    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryBean item) {
        bindItem((BaseRecyclerHolder)baseViewHolder, item);
    }

    public CategoryInPackageChooseFoodAdapter() {
        super(R.layout.item_category_in_package_choose_food);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public CategoryBean getSelectedItem(){
        // Null when selectedPosition is at or past the list size.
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
        if(selectedPosition == getPosition(item)){
            line.setBackgroundColor(line.getResources().getColor(R.color.food_goods_type_checked));
        }else {
            line.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView tvCount = (TextView)viewHolder.getView(R.id.tv_count);
        // INVISIBLE rather than GONE keeps the badge's space in the row layout.
        tvCount.setVisibility(item.getIndex()==0?View.INVISIBLE:View.VISIBLE);
        // The count text is set even while hidden, e.g. "0" for an index of 0.
        viewHolder.setText(R.id.tv_count, String.valueOf(item.getIndex()));

        // A row with a count of 3 keeps its name selected even when another row is the chosen one.
        tvCategory.setSelected(item.getIndex() != 0 || selectedPosition == getPosition(item));
    }

}

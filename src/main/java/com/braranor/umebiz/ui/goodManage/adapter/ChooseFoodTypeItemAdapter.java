/*
 * Draws taste options as a checklist on the same row layout as the category checklist, with a
 * one-decimal price added. The check icon follows each bean's selected field, which this adapter
 * never changes. Toggling is done by the caller on the bean, followed by a rebind.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class ChooseFoodTypeItemAdapter extends WrapperQuickAdapter<FormatTypeItemBean, BaseViewHolder>  {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FormatTypeItemBean item) {
        bindItem((BaseRecyclerHolder)baseViewHolder, item);
    }

    public ChooseFoodTypeItemAdapter() {
        super(R.layout.item_choose_food_type);
    }

    protected void bindItem(BaseRecyclerHolder viewHolder, FormatTypeItemBean item) {
        viewHolder.setText(R.id.tv_food_type, item.tasteName);
        viewHolder.setText(R.id.tv_price, CommonUtils.INSTANCE.formatPriceOneDecimal(item.price));
        ImageView ivSelected = (ImageView)viewHolder.getView(R.id.iv_selected);
        if(item.selected){
            ivSelected.setImageResource(R.mipmap.check);
        }else{
            ivSelected.setImageResource(R.mipmap.weigouxuan);
        }
    }

}

/*
 * Lists ZoonDivisionBean items, each with its name and a check or uncheck icon from isSelected on
 * a light grey background. The icon only follows the bean, so selection changes need a notify call
 * from the caller.
 */
package com.braranor.umebiz.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class InternalUseAdapter extends WrapperQuickAdapter<ZoonDivisionBean,BaseViewHolder>
{

    public InternalUseAdapter()
    {
        super(R.layout.item_add_food_hot_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZoonDivisionBean item) {
        bindBean((BaseRecyclerHolder) helper, item);
    }

    protected void bindBean(BaseRecyclerHolder holder, ZoonDivisionBean item)
    {
        holder.setText(R.id.tv_food_name,item.getName());
         ImageView iv_selected = (ImageView) holder.getView(R.id.iv_selected);
        iv_selected.setImageResource(item.isSelected()?R.drawable.check_drawable:R.drawable.uncheck_drawable);

         // Set on every bind, so recycled rows keep the same background.
         holder.itemView.setBackgroundColor(Color.parseColor("#F7F8F9"));
    }
}

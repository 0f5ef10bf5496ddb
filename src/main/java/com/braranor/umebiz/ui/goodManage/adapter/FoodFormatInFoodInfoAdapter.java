/*
 * Shows each taste group as a row with its name and a one-line summary of its options. The delete
 * icon and the summary are registered as child click targets, so taps on them reach whatever
 * listens for child clicks on the adapter.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.FormatTypeBean;
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class FoodFormatInFoodInfoAdapter extends WrapperQuickAdapter<FormatTypeBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FormatTypeBean item) {
        bindItem((BaseRecyclerHolder) baseViewHolder, item);
    }

    public FoodFormatInFoodInfoAdapter() {
        super(R.layout.item_food_format_in_food_info);
    }

    protected void bindItem(BaseRecyclerHolder holder, FormatTypeBean item) {
        holder.setText(R.id.tv_food_format_type_name, item.categoryName);
        // Stays empty when the option list is null or empty, so the row then shows no summary.
        String content = "";
        if(item.tasteItemList != null && item.tasteItemList.size() > 0){
            StringBuilder sb = new StringBuilder();
            // Each option becomes name(price) followed by the 、 separator. For example, two
            // options build A(p1)、B(p2)、 and the trailing separator is then removed.
            for (FormatTypeItemBean itemBean:item.tasteItemList){
                sb.append(itemBean.tasteName).append("(").append(CommonUtils.INSTANCE.formatPriceOneDecimal(itemBean.price)).append(")").append("、");
            }
            if(sb.length() > 0){
                sb.deleteCharAt(sb.length()-1);
            }
            content = sb.toString();
        }
        holder.setText(R.id.tv_food_format_content, content);
        holder.addOnClickListener(R.id.iv_delete);
        holder.addOnClickListener(R.id.tv_food_format_content);
    }
}

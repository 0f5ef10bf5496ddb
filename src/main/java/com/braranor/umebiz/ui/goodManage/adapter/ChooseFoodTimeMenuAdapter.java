/*
 * Draws menus as a multi-select list whose picks are kept as menu ids in selectedMenuIds, not on
 * the beans. Tapping a row's content view toggles that row's id and rebinds the row.
 * setSelectedMenuIds replaces the picks, and getSelectedMenuIds returns the adapter's own list.
 * requestAutoSelect makes the next bound row with menu type 0 add its id, once.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseFoodTimeMenuAdapter extends WrapperQuickAdapter<FoodTimeMenuBean, BaseViewHolder> {

    /**
     * Membership is tested with contains and remove, so ids are compared with equals.
     */
    private List<String> selectedMenuIds = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FoodTimeMenuBean item) {
        bindItem((BaseRecyclerHolder) baseViewHolder, item);
    }

    public ChooseFoodTimeMenuAdapter() {
        super(R.layout.item_choose_food_time_menu);
    }

    protected void bindItem(BaseRecyclerHolder viewHolder, FoodTimeMenuBean item) {
        viewHolder.setText(R.id.tv_food_type, item.getMenuName());
        viewHolder.setSelectedIcon(R.id.iv_selected, selectedMenuIds.contains(item.getMenuId()));

        View vContent = viewHolder.getView(com.braranor.provide.R.id.view_content);
        // The position is stored on the view at bind time and read back on click, so the handler
        // toggles the row the view currently shows.
        vContent.setTag(viewHolder.getAdapterPosition());
        vContent.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                FoodTimeMenuBean item = getItem(position);
                if(selectedMenuIds.contains(item.getMenuId())){
                    selectedMenuIds.remove(item.getMenuId());
                }else {
                    selectedMenuIds.add(item.getMenuId());
                }
                notifyItemChanged(position);
            }
        });
        //已请求自动选中时，选中首个绑定到的menuType为0的条目
        if(autoSelectFirst && item.getMenuType() == 0){
            if(!selectedMenuIds.contains(item.getMenuId())){ selectedMenuIds.add(item.getMenuId()); }
            autoSelectFirst = false;
            // The icon was drawn before the id was added, so it is set again here.
            viewHolder.setSelectedIcon(R.id.iv_selected, true);
        }
    }

    /**
     * Copies the given ids into the adapter's own list; null just clears it. No rebind is done, so
     * rows already drawn keep their old icons until the caller refreshes.
     */
    public void setSelectedMenuIds(List<String> selectedMenuIds){
        this.selectedMenuIds.clear();
        if(selectedMenuIds != null){
            this.selectedMenuIds.addAll(selectedMenuIds);
        }
    }

    private boolean autoSelectFirst;

    public void requestAutoSelect() {
        autoSelectFirst = true;
        notifyDataSetChanged();
    }

    public List<String> getSelectedMenuIds(){
        return selectedMenuIds;
    }

}

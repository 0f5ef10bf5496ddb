/*
 * Renders food categories, each row showing a three-state check icon and a nested vertical list of
 * its products drawn by a FoodItemAdapter. Tapping a product flips its selection, recomputes
 * whether the whole category counts as selected, redraws the category row and tells the hosting
 * activity through onSelectionChanged. Each bind creates a new child adapter and stores it in
 * categoryCache under the row's adapter position, and setChildrenSelected later reads that cache
 * to set every product of a category at once. Fully selected categories start with their products
 * collapsed, and the fold arrow toggles them. The host context must be a BaseMvpActivity and the
 * holder a BaseRecyclerHolder, since both are cast.
 */
package com.braranor.umebiz.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.ui.activity.BaseMvpActivity;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.HashMap;
import java.util.List;

public class  FoodTypeInPrinterNewAdapter extends WrapperQuickAdapter<CateringFoodCategoryInfo, BaseViewHolder>
{
    /**
     * Maps an adapter position to the child adapter created by the most recent bind of that
     * position; a rebind overwrites the entry.
     */
    private HashMap<Integer, FoodItemAdapter> categoryCache = new HashMap<>();

    public FoodTypeInPrinterNewAdapter()
    {
        super(R.layout.item_product_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateringFoodCategoryInfo item) {
        bindCategory((BaseRecyclerHolder) helper, item);
    }

    protected void bindCategory(BaseRecyclerHolder holder, final CateringFoodCategoryInfo category)
    {
        holder.setText(R.id.tv_food_name,category.categoryName);



        ImageView ivSelected = holder.getView(R.id.iv_selected);
        // Icon choice: category selected gives the check, otherwise at least one selected product
        // gives the partial icon, otherwise the plain uncheck; an empty product list lands on
        // uncheck because allUnselected returns true for it.
        if (category.selected){
            ivSelected.setImageResource(R.drawable.check_drawable);
        }else if(!allUnselected(category.productList)){
            ivSelected.setImageResource(R.drawable.exist_uncheck_drawable);
        }else{
            ivSelected.setImageResource(R.drawable.uncheck_drawable);
        }

        holder.itemView.setBackgroundColor(Color.parseColor("#F7F8F9"));

        //是否显示商品子列数据
        final RecyclerView productRecyclerView = holder.getView(R.id.rvProductItem);
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        productRecyclerView.setLayoutManager(manager1);
        // A fresh child adapter on every bind, so its click listener always captures the category
        // passed to this bind.
        final FoodItemAdapter adapter = new FoodItemAdapter();
        adapter.setNewData(category.productList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CateringGoodInfo item = (CateringGoodInfo) adapter.getItem(position);
                item.isSelected = !item.isSelected;
                adapter.notifyItemChanged(position);
                // The category is selected only when every product is; with 3 products of which 2
                // are selected this gives false, and unticking one of 3 fully selected products
                // turns the category off again.
                category.selected = allSelected(category.productList);
                // Rebinding the parent row redraws the check icon and rebuilds the child list from
                // the updated flags.
                notifyItemChanged(holder.getAdapterPosition());
                ((BaseMvpActivity)mContext).onSelectionChanged();
            }
        });
        productRecyclerView.setAdapter(adapter);
        // Must run before setChildrenSelected further down, which finds the child adapter through
        // this cache.
        categoryCache.put(holder.getAdapterPosition(),adapter);


        // 处理展开箭头
        final ImageView ivProductFold = holder.getView(R.id.ivProductFold);
        // Unselected categories show their products expanded; selected ones hide them behind the
        // fold arrow.
        if (!category.selected){
            productRecyclerView.setVisibility(View.VISIBLE);
            ivProductFold.setImageResource(R.mipmap.jiaoban_top);
        }else{
            productRecyclerView.setVisibility(View.GONE);
            // This lookup runs after the put above, so it uses the adapter just created for this
            // category.
            setChildrenSelected(holder.getAdapterPosition(), true);
            ivProductFold.setImageResource(R.mipmap.jiaoban_x);
        }
        ivProductFold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the list's current visibility, not from model state, so a later
                // rebind resets it from category.selected.
                if (productRecyclerView.getVisibility() == View.VISIBLE){
                    productRecyclerView.setVisibility(View.GONE);
                    ivProductFold.setImageResource(R.mipmap.jiaoban_x);
                }else{
                    productRecyclerView.setVisibility(View.VISIBLE);
                    ivProductFold.setImageResource(R.mipmap.jiaoban_top);
                }
            }
        });


        // 点击处理
        holder.addOnClickListener(R.id.iv_selected);
    }

    /**
     * True when no product is selected; an empty list also gives true.
     */
    private boolean allUnselected(List<CateringGoodInfo> list){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected){
                return false;
            }
        }
        return true;
    }

    /**
     * True when every product is selected; an empty list also gives true.
     */
    private boolean allSelected(List<CateringGoodInfo> list){
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isSelected){
                return false;
            }
        }
        return true;
    }

    /**
     * Sets all products of the category cached at position to selected; nothing happens when no
     * adapter is cached there or its list is null or empty. Only the child list is refreshed, not
     * the parent row.
     */
    public void setChildrenSelected(int position, boolean selected){

        FoodItemAdapter foodItemAdapter = categoryCache.get(position);
        if (foodItemAdapter != null && foodItemAdapter.getData() != null && foodItemAdapter.getData().size() > 0){
            for (int i = 0; i < foodItemAdapter.getData().size(); i++) {
                foodItemAdapter.getData().get(i).isSelected = selected;
            }
            foodItemAdapter.notifyDataSetChanged();
        }
    }
}

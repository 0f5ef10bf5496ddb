/*
 * Lists goods with name and one-decimal price, in either a plain mode or an edit mode. In edit
 * mode each row shows a check drawable that reflects the good's isHot flag, plus a move handle;
 * otherwise both are hidden. Delete and content taps are always registered as child clicks on the
 * adapter.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

public class FoodHotAdapter extends WrapperQuickAdapter<CateringGoodInfo, BaseViewHolder> {

    /**
     * Off by default. setEditMode changes it and rebinds every row, so all rows switch together.
     */
    private boolean editMode = false;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CateringGoodInfo item) {
        bindItem((BaseRecyclerHolder) baseViewHolder, item);
    }

    public FoodHotAdapter() {
        super(R.layout.item_food_hot);
    }

    protected void bindItem(BaseRecyclerHolder viewHolder, CateringGoodInfo item) {
        viewHolder.setText(R.id.tv_food_type, item.productName);
        viewHolder.setText(R.id.tv_price, CommonUtils.INSTANCE.formatPriceOneDecimal(item.productPrice));
        ImageView ivSelected = (ImageView)viewHolder.getView(R.id.iv_selected);
        if(editMode) {
            ivSelected.setVisibility(View.VISIBLE);
            // Only the drawable follows isHot; the adapter never changes the flag itself.
            ivSelected.setImageResource(item.isHot?R.drawable.check_drawable:R.drawable.uncheck_drawable);
            viewHolder.setVisible(R.id.iv_move, true);
        }else {
            ivSelected.setVisibility(View.GONE);
            viewHolder.setVisible(R.id.iv_move, false);

        }
        viewHolder.addOnClickListener(R.id.view_delete);
        viewHolder.addOnClickListener(com.braranor.provide.R.id.view_content);

    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}

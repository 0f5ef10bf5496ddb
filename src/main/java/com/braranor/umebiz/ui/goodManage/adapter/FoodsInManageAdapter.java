/*
 * Draws each good in the management list with its name, one-decimal price, a sale-status label, a
 * picture and a package badge.
 */
package com.braranor.umebiz.ui.goodManage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.utils.ImageLoader;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.invoicecenter.print.support.AmountUtils;
import com.braranor.umebiz.R;

public class FoodsInManageAdapter extends WrapperQuickAdapter<CateringGoodInfo, BaseViewHolder>  {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CateringGoodInfo item) {
        bindItem((BaseRecyclerHolder)baseViewHolder, item);
    }

    public FoodsInManageAdapter() {
        super(R.layout.item_foods_in_manage);
    }

    protected void bindItem(BaseRecyclerHolder viewHolder, CateringGoodInfo item) {
        TextView tvGoodStatus = (TextView) viewHolder.getView(R.id.tv_good_status);
        ImageView tvGoodPic = (ImageView)viewHolder.getView(R.id.tv_good_pic);
        viewHolder.setText(R.id.tv_good_name, item.productName);
        viewHolder.setText(R.id.tv_good_price, CommonUtils.INSTANCE.formatPriceOneDecimal(item.productPrice));
        // Sold-out and stopped goods show their status text. Any other productStatus hides the
        // label, so a recycled row does not keep an earlier row's status.
        if(item.productStatus==CateringGoodInfo.FOOD_STATUS_OVER){
            tvGoodStatus.setVisibility(View.VISIBLE);
            tvGoodStatus.setText(R.string.sale_over);
        }else if(item.productStatus == CateringGoodInfo.FOOD_STATUS_STOP){
            tvGoodStatus.setVisibility(View.VISIBLE);
            tvGoodStatus.setText(R.string.sale_stop);
        }else{
            tvGoodStatus.setVisibility(View.GONE);
        }
        // A non-null icon path gets "/300" appended before loading. A null path loads the bundled
        // placeholder instead, so the row never keeps a previous good's picture.
        if(item.productIcon1 != null){
            ImageLoader.INSTANCE.loadImage(tvGoodPic.getContext(), item.productIcon1+"/300", tvGoodPic);
        }else {
            ImageLoader.INSTANCE.loadResourceImage(tvGoodPic.getContext(), R.mipmap.members_mo, tvGoodPic);
        }

        // True only for a non-blank productType equal to "P"; e.g. null or "" hides the badge, and
        // "P" shows it.
        viewHolder.setVisible(R.id.food_package, !(AmountUtils.isBlank(item.productType) || !"P".equals(item.productType)));

    }

}

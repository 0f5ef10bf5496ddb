/*
 * Binds product rows in an order's product list: name, rounded pay price with an optional "/unit"
 * suffix, an optional spec line, a struck-through original price when it differs from the pay
 * price, and the quantity. Each optional part sets visibility in both branches, so a reused row
 * view never keeps a line shown for an earlier item.
 */
package com.braranor.ordercenter.ui.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_product_in_order_list.view.*

class ProductInOrderListAdapter : BaseQuickAdapter<ProductInOrderInfo, BaseViewHolder>(R.layout.item_product_in_order_list) {
    
    override fun convert(helper: BaseViewHolder, item: ProductInOrderInfo) {
        helper.itemView.tvProductName.text = item.productName
        if(!TextUtils.isEmpty(item.unitName)){
            // With unitName "kg" the text is the rounded price followed by "/kg"; a null or empty
            // unitName shows the price alone.
            helper.itemView.tvProductPrice.text = "${item.goodsPayPrice.formatTwdRounded()}/${item.unitName}"
        } else {
            helper.itemView.tvProductPrice.text = item.goodsPayPrice.formatTwdRounded()
        }
        if(!TextUtils.isEmpty(item.skuName)){
            helper.itemView.tvSpecs.visibility = View.VISIBLE
            helper.itemView.tvSpecs.text = mContext.getString(R.string.spec_m) + item.skuName
        } else {
            helper.itemView.tvSpecs.visibility = View.GONE
        }
        // The original price is shown only when it differs from the pay price, marking a changed
        // price.
        if(item.goodsPayPrice != item.goodsPrice){
            helper.itemView.tvOrignPrice.text = item.goodsPrice.formatTwdRounded()
            // Assigning flags replaces every existing paint flag with the strike-through flag
            // rather than adding it to them.
            helper.itemView.tvOrignPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中间横线
            helper.itemView.tvOrignPrice.visibility = View.VISIBLE
        } else {
            helper.itemView.tvOrignPrice.visibility = View.GONE
        }
        helper.itemView.tvProductCount.text = "x "+item.goodsSaleNum
    }
}

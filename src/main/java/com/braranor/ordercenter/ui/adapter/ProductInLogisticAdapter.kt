/*
 * Binds each product line of an order in the logistics view: product name, rounded unit pay price
 * followed by the quantity, rounded line total, and the product logo loaded through ImageLoader
 * into the row image.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_product_in_logistic.view.*

class ProductInLogisticAdapter : BaseQuickAdapter<ProductInOrderInfo, BaseViewHolder>(R.layout.item_product_in_logistic) {
    
    override fun convert(helper: BaseViewHolder, item: ProductInOrderInfo) {
        helper.itemView.tvProductName.text = item.productName
        // Price and quantity share one text: the rounded pay price, a space, then "x" and the
        // count, such as "x3" for three items.
        helper.itemView.tvProductPrice.text = "${item.goodsPayPrice.formatTwdRounded()} x${item.goodsSaleNum}"
        helper.itemView.tvProductCount.text = item.totalAmt.formatTwdRounded().toString()

        ImageLoader.loadImage(mContext, item.productLogo, helper.itemView.ivGoodImg)
    }
}

/*
 * Binds products into cells showing name, price and image. The price text is set by
 * CommonUtils.setAmountText from storePrice. The image is loaded from goodsLogo when present, or
 * replaced by a blank-product placeholder otherwise.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.NiceImageView
import com.braranor.goodscenter.R

class POSProductsAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_pos_product) {
    override fun convert(holder: BaseViewHolder, o: Any) {
        convertProduct(holder, o as ProductInfo)
    }

    protected fun convertProduct(helper: BaseViewHolder, item: ProductInfo) {
        val tvProductName = helper.itemView.findViewById<TextView>(R.id.tvProductName)
        tvProductName.text = item.productName
        val tvProductPrice = helper.itemView.findViewById<TextView>(R.id.tvProductPrice)
        // Only storePrice is shown here; storeMemberPrice is not consulted.
        CommonUtils.setAmountText(tvProductPrice, item.storePrice)
        // goodsLogo is copied to a local so the smart cast to non-null holds for the loadImage
        // call.
        val goodsLogo = item.goodsLogo
        if (!goodsLogo.isNullOrEmpty()) {
            val ivProductImg = helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg)
            ImageLoader.loadImage(mContext, goodsLogo, ivProductImg)
        } else {
            // Setting the placeholder explicitly is needed because the view is recycled and would
            // otherwise still show the previous product's image.
            helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg)
                .setImageResource(R.mipmap.icon_pro_blank)
        }
    }
}

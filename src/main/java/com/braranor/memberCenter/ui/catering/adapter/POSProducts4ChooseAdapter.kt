/*
 * Binds POS products for choosing: the name, the store price formatted by formatTwdRounded, a
 * check mark, and the logo loaded through ImageLoader. The check mark follows each item's
 * selectNum, and the adapter holds no selection state of its own.
 */
package com.braranor.memberCenter.ui.catering.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.memberCenter.R

class POSProducts4ChooseAdapter : BaseQuickAdapter<ProductInfo, BaseViewHolder>(R.layout.item_catering_product2) {

    override fun convert(helper: BaseViewHolder, item: ProductInfo) {
        bindProduct(helper, item)
    }

    protected fun bindProduct(helper: BaseViewHolder, item: ProductInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvProductName).text = item.productName
        helper.itemView.findViewById<TextView>(R.id.tvProductPrice).text = item.storePrice.formatTwdRounded()
        // Only a selectNum of exactly 1 shows the check mark. A value of 0, or any other count
        // such as 2, hides it.
        helper.itemView.findViewById<ImageView>(R.id.ivCheckMark).visibility = if (item.selectNum == 1)
            View.VISIBLE
        else
            View.INVISIBLE

        // goodsLogo is passed as-is, with no empty check and no size suffix.
        ImageLoader.loadImage(
            mContext,
            item.goodsLogo,
            helper.itemView.findViewById(R.id.ivProductImg),
        )
    }
}

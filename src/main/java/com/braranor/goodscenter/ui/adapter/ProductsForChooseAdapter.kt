/*
 * Shows products as choosable cards with name, rounded price, image and a check mark, treating a
 * selectNum of exactly 1 as chosen.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.goodscenter.R

class ProductsForChooseAdapter : BaseQuickAdapter<ProductInfo, BaseViewHolder>
    (R.layout.item_goods_for_choose) {

    override fun convert(helper: BaseViewHolder, item: ProductInfo) {
        bindProduct(helper, item)
    }

    protected fun bindProduct(helper: BaseViewHolder, item: ProductInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvGoodName).text = item.productName
        helper.itemView.findViewById<TextView>(R.id.tvGoodPrice).text = item.storePrice.formatTwdRounded() // 目前价格
        ImageLoader.loadImage(mContext, item.goodsLogo, helper.itemView.findViewById<ImageView>(R.id.ivGoodImg))
        // Only a selectNum of 1 draws the check; 0 or any other count draws the unchecked mark.
        helper.itemView.findViewById<ImageView>(R.id.ivMark).setImageResource(if (item.selectNum == 1) R.mipmap.check else R.mipmap.uncheck)
    }

    /**
     * Marks every product unchosen by zeroing its quantity in place, then rebinds all cards.
     */
    fun resetSelection() {
        for (product in data) {
            product.selectNum = 0
        }
        notifyDataSetChanged()
    }


}

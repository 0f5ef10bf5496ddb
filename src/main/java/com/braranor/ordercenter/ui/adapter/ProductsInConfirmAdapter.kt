/*
 * Binds product rows on the order confirmation screen, writing pay price, original price and line
 * total through CommonUtils.setAmountText, and exposes an edit icon through BaseQuickAdapter's
 * child-click listener. goodsList holds the full product list apart from the displayed data, so
 * the screen can switch between a three-item preview and the full list with setNewData. Callers
 * fill goodsList before calling either show method.
 */
package com.braranor.ordercenter.ui.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_product_in_confirm.view.*

class ProductsInConfirmAdapter : BaseQuickAdapter<ProductInOrderInfo, BaseViewHolder>(R.layout.item_product_in_confirm) {

    // Full product list kept apart from the adapter's displayed data; both show methods read from
    // it.
    var goodsList = mutableListOf<ProductInOrderInfo>()
    
    override fun convert(helper: BaseViewHolder, item: ProductInOrderInfo) {
        helper.itemView.tvProductName.text = item.productName
        CommonUtils.setAmountText(helper.itemView.tvProductPrice, item.goodsPayPrice)
        if(!TextUtils.isEmpty(item.skuName)){
            helper.itemView.tvSpecs.visibility = View.VISIBLE
            helper.itemView.tvSpecs.text = mContext.getString(R.string.spec_m) + item.skuName
        } else {
            helper.itemView.tvSpecs.visibility = View.GONE
        }
        if(item.goodsPayPrice != item.goodsPrice){
            CommonUtils.setAmountText(helper.itemView.tvOrignPrice, item.goodsPrice)
            helper.itemView.tvOrignPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中间横线
            helper.itemView.tvOrignPrice.visibility = View.VISIBLE
        } else {
            helper.itemView.tvOrignPrice.visibility = View.GONE
        }
        helper.itemView.tvProductCount.text = "X${item.goodsSaleNum}"
        CommonUtils.setAmountText(helper.itemView.tvLittleTotal, item.totalAmt)
        // The edit icon is registered for child clicks on every bind, even when the lines below
        // then hide it.
        helper.addOnClickListener(helper.itemView.ivEdit.id)
        // Custom goods and items with no productId cannot be edited, so their edit icon is hidden.
        if(item.goodsType == "custom" || item.productId.isNullOrEmpty()){
            helper.itemView.ivEdit.visibility = View.GONE
        } else {
            helper.itemView.ivEdit.visibility = View.VISIBLE
        }
    }

    fun showPreviewGoods(){
        // subList(0,3) throws when goodsList holds fewer than three items, and the preview is a
        // view backed by goodsList rather than a separate list.
        setNewData(goodsList.subList(0,3))
    }

    fun showAllGoods(){
        setNewData(goodsList)
    }
}

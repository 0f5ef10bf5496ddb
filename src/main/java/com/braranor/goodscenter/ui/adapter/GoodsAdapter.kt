/*
 * Binds goods into item_goods rows, showing either a spec button or a quantity stepper depending
 * on specFlag. A stepper change writes the count into the item's selectNum and passes the item to
 * the listener set with setOnModifyProductListener. Taps on the spec button go through the base
 * adapter's child-click callback instead, so the host handles them there.
 */
package com.braranor.goodscenter.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwd
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.NumberButton
import com.braranor.goodscenter.R

class GoodsAdapter : BaseQuickAdapter<ProductInfo, BaseViewHolder>(
    R.layout.item_goods
) {
    private var modifyListener: OnModifyProductListener? = null

    interface OnModifyProductListener {
        fun onModify(product: ProductInfo)
    }

    override fun convert(helper: BaseViewHolder, item: ProductInfo) {
        // 基类方法
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: ProductInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvGoodName).text = item.productName
        helper.itemView.findViewById<TextView>(R.id.tvGoodPrice).text = item.storePrice.formatTwd()
        if (!TextUtils.isEmpty(item.unitName)) {
            // Count and unit are joined with nothing between them, e.g. 5 and "kg" give ":5kg"
            // after the label.
            helper.itemView.findViewById<TextView>(R.id.tvGoodStock).text = mContext.getString(R.string.stock_str)+":"+item.storeStockNum+ "" + item.unitName
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvGoodStock).text = mContext.getString(R.string.stock_str)+":"+item.storeStockNum
        }

        ImageLoader.loadImage(mContext, item.goodsLogo, helper.itemView.findViewById<ImageView>(R.id.ivGoodImg))

        //判断是否为多规格商品
        helper.itemView.findViewById<TextView>(R.id.btChooseSpec).visibility = if (item.specFlag == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        helper.itemView.findViewById<NumberButton>(R.id.btNumControl).visibility = if (item.specFlag == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Registers the spec button for the adapter's item-child click callback rather than
        // handling the tap here.
        helper.addOnClickListener(helper.itemView.findViewById<TextView>(R.id.btChooseSpec).id)
        helper.itemView.findViewById<NumberButton>(R.id.btNumControl).number = item.selectNum
        // Replaced on each bind so a recycled row updates the item it now shows; unlike the cart
        // adapter, no total text is refreshed here.
        helper.itemView.findViewById<NumberButton>(R.id.btNumControl).setOnNumberChangedListener(object :
            NumberButton.OnNumberChangedListener {
            override fun onNumberChanged(number: Int) {
                item.selectNum = number
                modifyListener?.onModify(item)


            }

            override fun onNumberReset(number: Int) {

            }
        })
    }

    fun setOnModifyProductListener(onModifyProductListener: OnModifyProductListener) {
        modifyListener = onModifyProductListener
    }

}

/*
 * Binds each cart product into an item_products_in_order row showing its name, unit price, spec
 * text, line total and a quantity stepper. The item's selectNum is the state everything shares.
 * The stepper writes the new count into it and refreshes the line total, and the delete icon sets
 * it to 0. Both then pass the same ProductInfo object to the listener registered through
 * setOnModifyProductListener, so the caller decides what a changed or zero count means.
 */
package com.braranor.goodscenter.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.widgets.NumberButton
import com.braranor.goodscenter.R

class CartProductListAdapter  : BaseQuickAdapter<ProductInfo, BaseViewHolder>(R.layout.item_products_in_order) {

    /**
     * Null until setOnModifyProductListener is called; every callback uses a safe call, so edits
     * made before registration only change the item.
     */
    private var modifyListener: OnModifyProductListener? = null

    interface OnModifyProductListener {
        fun onModify(product: ProductInfo)
    }

    override fun convert(holder: BaseViewHolder, product: ProductInfo) {
        // 基类方法
        convertProduct(holder, product)
    }

    protected fun convertProduct(helper: BaseViewHolder, item: ProductInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvProductName).text = item.productName
        // With unit name "kg" the price is followed by "/kg"; a null or empty unit name leaves the
        // bare price.
        if (!TextUtils.isEmpty(item.unitName)) {
            helper.itemView.findViewById<TextView>(R.id.tvProductPrice).text =
                item.storePrice.formatTwdRounded() + "/" + item.unitName
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvProductPrice).text =
                item.storePrice.formatTwdRounded()
        }
        // specFlag 1 takes the label from skuName; any other value uses specDesc, and a null
        // specDesc shows only the prefix.
        if (item.specFlag == 1) {
            helper.itemView.findViewById<TextView>(R.id.tvSpecs).text =
                mContext.getString(R.string.spec_m) + item.skuName
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvSpecs).text =
                mContext.getString(R.string.spec_m) + (item.specDesc?:"")
        }
        // Line total is unit price times count, e.g. 12.5 and 3 give 37.5 before formatting with
        // formatTwdRounded.
        helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice).text =
            (item.storePrice * item.selectNum).formatTwdRounded()

        helper.itemView.findViewById<NumberButton>(R.id.btNumControl).number = item.selectNum
        // The listener is replaced on every bind, so a recycled row's stepper always writes to the
        // item it currently shows.
        helper.itemView.findViewById<NumberButton>(R.id.btNumControl).setOnNumberChangedListener(object :
            NumberButton.OnNumberChangedListener {
            override fun onNumberChanged(number: Int) {
                item.selectNum = number
                helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice).text =
                    (item.storePrice * item.selectNum).formatTwdRounded()
                modifyListener?.onModify(item)
            }

            override fun onNumberReset(number: Int) {

            }
        })

        // Delete does not remove the row here; it zeroes the count and leaves any removal to the
        // listener.
        helper.itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickAction {
            item.selectNum = 0
            modifyListener?.onModify(item)
        }

    }

    fun setOnModifyProductListener(onModifyProductListener: OnModifyProductListener) {
        modifyListener = onModifyProductListener
    }

}

/*
 * Shows cart items as editable rows with unit price, a quantity stepper, line total and a delete
 * button. Each row's callbacks write straight into the bound ProductInfo and then tell the single
 * registered OnModifyProductListener, so the caller can recompute totals from the same objects.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.widgets.NumberButton
import com.braranor.goodscenter.R

class QuickCartProductListAdapter :
        BaseQuickAdapter<ProductInfo, BaseViewHolder>(R.layout.item_products_in_order) {

    /**
     * Only one listener is held and a later setOnModifyProductListener call replaces it; with none
     * set, edits still change the items silently.
     */
    private var modifyListener: OnModifyProductListener? = null

    override fun convert(helper: BaseViewHolder, item: ProductInfo) {
        bindProduct(helper, item)
    }

    protected fun bindProduct(helper: BaseViewHolder, item: ProductInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvProductName).text = item.productName
        helper.itemView.findViewById<TextView>(R.id.tvProductPrice).text = item.storePrice.formatTwdRounded()
        helper.itemView.findViewById<NumberButton>(R.id.btNumControl).setCurrentNumber(item.selectNum)
        helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice).text =
                (item.selectNum * item.storePrice).formatTwdRounded()
        helper.itemView.findViewById<NumberButton>(R.id.btNumControl).setOnNumberChangeListener(
                object : NumberButton.OnNumberChangeListener {
                    override fun onNumberChanged(currentNum: Int) {
                        // The new count is stored on the item first, so both the refreshed line
                        // total and the listener see it; e.g. quantity 3 at price 45 gives a total
                        // of 135 before formatting.
                        item.selectNum = currentNum

                        helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice).text =
                                (item.selectNum * item.storePrice).formatTwdRounded()
                        modifyListener?.onProductModified(item)
                    }

                    override fun onNumberOverLimit(currentNum: Int) {
                    }
                }
        )
        helper.itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickAction {
            // Quantity is zeroed before the listener runs, so it sees the item as removed; only
            // then is the item dropped from data and the whole list rebound.
            item.selectNum = 0
            modifyListener?.onProductModified(item)
            data.remove(item)
            notifyDataSetChanged()
        }
    }

    fun setOnModifyProductListener(onModifyProductListener: OnModifyProductListener) {
        this.modifyListener = onModifyProductListener
    }

    /**
     * Receives the same ProductInfo instance that was edited; a selectNum of 0 means it was
     * deleted from the cart.
     */
    interface OnModifyProductListener {
        fun onProductModified(productInfo: ProductInfo)
    }
}

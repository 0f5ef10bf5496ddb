/*
 * Shows the products of a point-of-sale cart as list rows with name, SKU name, quantity and line
 * total, optionally pairing a member total with a struck-through regular total. setMemberId
 * switches the pricing and setSelectedPosition highlights one row; each of them rebinds every row,
 * and bindProduct reads these fields during convert. getTotalPrice sums regular prices over the
 * data list, whatever prices the rows display.
 */
package com.braranor.goodscenter.ui.adapter

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.goodscenter.R

class POSQuickCartProductListAdapter : BaseQuickAdapter<ProductInfo, BaseViewHolder>(R.layout.item_pos_cart_list) {

    private var memberPriceEnabled = false
    private var editMode = false

    /**
     * 可勾选模式
     * 1 为新添加的可勾选
     * 2 为原有的可勾选
     * 其他为全部都可勾选
     */
    private var enableMode = 0
    /**
     * Adapter position of the highlighted row; -1 matches no layout position, so at first no row
     * is highlighted.
     */
    private var selectedPosition = -1

    protected fun bindProduct(helper: BaseViewHolder, item: ProductInfo) {
        if (editMode) {
            helper.itemView.findViewById<LinearLayout>(R.id.llContain).isSelected = item.isSelected
            when (enableMode) {
                1 -> helper.itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = item.isNewAdded
                2 -> helper.itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = !item.isNewAdded
                else ->
                    helper.itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = true
            }
        } else {
            // Outside edit mode any leftover selection flag on the item is cleared, and the
            // highlight depends only on whether this row's layout position equals
            // selectedPosition.
            item.isSelected = false
            helper.itemView.findViewById<LinearLayout>(R.id.llContain).isSelected =
                    helper.layoutPosition == selectedPosition
        }
        helper.itemView.findViewById<TextView>(R.id.cbCheckMark).visibility =
                if (editMode) View.VISIBLE else View.GONE

        helper.itemView.findViewById<TextView>(R.id.tvProductName).text = item.productName
        helper.itemView.findViewById<TextView>(R.id.tvProductCount).text = "x" + item.selectNum
        // With member pricing on, the struck field shows storePrice times quantity and the second
        // field shows the member total; e.g. storePrice 100, member price 80 and quantity 2 give
        // amounts of 200 struck and 160 shown.
        if (memberPriceEnabled) {
            val tvOne: TextView = helper.itemView.findViewById(R.id.tvProductTotalPrice)
            CommonUtils.setAmountText(
                tvOne, (item.storePrice * item.selectNum)

            )
            val tvTwo: TextView = helper.itemView.findViewById(R.id.tvProductMemPrice)
            CommonUtils.setAmountText(
                tvTwo, (item.storeMemberPrice * item.selectNum)

            )
            // When both unit prices match there is no discount to show, so only the member total
            // stays visible.
            if (item.storePrice == item.storeMemberPrice) {
                helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice).visibility = View.GONE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice).visibility = View.VISIBLE
            }
            helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // Without member pricing the regular total goes into the member-price field and the
            // struck field is hidden.
            val tvThree: TextView = helper.itemView.findViewById(R.id.tvProductMemPrice)
            CommonUtils.setAmountText(
                    tvThree, item.storePrice * item.selectNum

            )
            helper.itemView.findViewById<TextView>(R.id.tvProductTotalPrice).visibility = View.GONE
        }
        helper.itemView.findViewById<TextView>(R.id.tvProperty).text = item.skuName
        if (item.categoryId > 0) {
            helper.itemView.findViewById<LinearLayout>(R.id.llSrcPrice).visibility = View.VISIBLE
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.llSrcPrice).visibility = View.GONE
        }

    }

    override fun convert(helper: BaseViewHolder, item: ProductInfo) {
        bindProduct(helper, item)
    }


    fun setMemberId(memberId: String) {

        // Any non-empty id turns member pricing on and an empty one turns it off; every row is
        // then rebound so the prices switch at once.
        if (memberId.isNotEmpty() && memberId.isNotEmpty()) {
            memberPriceEnabled = true
        } else {
            memberPriceEnabled = false
        }
        notifyDataSetChanged()
    }

    fun setSelectedPosition(pos: Int) {
        selectedPosition = pos
        notifyDataSetChanged()
    }

    fun clearSelection() {
        // Resets the position without notifying the adapter, so a highlighted row stays
        // highlighted until the list is next rebound.
        this.selectedPosition = -1
    }

    fun getSelectedPosition(): Int {
        return this.selectedPosition
    }


    /**
     * Sums storePrice times selectNum over all items and ignores member prices; e.g. 50 x 2 and 30
     * x 1 give 130.0, and an empty list gives 0.0.
     */
    fun getTotalPrice(): Double {
        var total = 0.0
        if (data != null && data.size > 0) {
            for (i in data) {
                total += (i.storePrice * i.selectNum)
            }
        }
        return total
    }


}

/*
 * Binds catering cart rows into the item_catering_cart_list2 layout by the same rules
 * CateringCartAdapter uses. convert passes each row to bindItem. bindItem first sets the row's
 * selected and enabled state from editMode, selectMode and selectedPosition. It then fills in the
 * name, the count, the line total, a summary of tastes or package contents, and the remark. No
 * check-mark view is touched here.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R

class CateringCartAdapter2 : BaseQuickAdapter<CateringGoodInfo, BaseViewHolder>(R.layout.item_catering_cart_list2) {
    private var selectMode:Int = 0//1:选择新加的商品 2:正常选择
    private var editMode:Boolean = false
    /**
     * -1 matches no layoutPosition, so no row is highlighted in normal mode while it holds.
     */
    private var selectedPosition = -1
    override fun convert(helper: BaseViewHolder, item: CateringGoodInfo) {
        helper.bindItem(item)
    }

    @SuppressLint("SetTextI18n")
    protected fun BaseViewHolder.bindItem(item: CateringGoodInfo) {
        if (editMode){
            itemView.findViewById<LinearLayout>(R.id.llContain).isSelected = item.isSelected
            // selectMode 1 enables only newly added items, 2 only the others, and 0 enables all of
            // them.
            when(selectMode){
                1->itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = item.isNewAdded
                2->itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = !item.isNewAdded
                else-> itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = true
            }
        }else{
            // Outside edit mode each bound row's check is cleared.
            item.isSelected = false
            itemView.findViewById<LinearLayout>(R.id.llContain).isSelected = layoutPosition==selectedPosition
        }
        itemView.findViewById<TextView>(R.id.tvProductName).text = item.productName
        itemView.findViewById<TextView>(R.id.tvProductCount).text = "x"+item.productQuantity
        // e.g. a unit price with extras of 8 and a quantity of 3 show a total of 24.
        CommonUtils.setAmountText(itemView.findViewById<TextView>(R.id.tvProductTotalPrice), item.singlePriceWithOthers * item.productQuantity)
        // Reset for recycled rows; each view is shown again only when tastes, packages or a remark
        // exist.
        itemView.findViewById<TextView>(R.id.tvProperty).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.GONE
        if (!item.tasteList.isNullOrEmpty()){
            val sb = StringBuilder()
            item.tasteList.forEach { tasteInfo ->
                sb.append(tasteInfo.tasteName+"+"+tasteInfo.price.trimTrailingZeros()+",")
            }
            // Strips the final comma, so two tastes with trimmed prices 3 and 1 read "A+3,B+1".
            sb.deleteCharAt(sb.length-1)
            itemView.findViewById<TextView>(R.id.tvProperty).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvProperty).text = sb.toString()
            // Saves the summary on the item; it stays unchanged when the item has neither tastes
            // nor packages.
            item.otherString = sb.toString()
        }else if (!item.productPackages.isNullOrEmpty()){
            val sb = StringBuilder()
            // Lists each package detail as its name, its tastes in parentheses if any, then "x"
            // and its quantity, all joined by commas.
            item.productPackages.forEach { packageInfo ->
                packageInfo.packageDetails.forEach { cateringGoodInfo ->
                    sb.append(cateringGoodInfo.productName)
                    if (!cateringGoodInfo.tasteList.isNullOrEmpty()){
                        sb.append("(")
                        cateringGoodInfo.tasteList.forEach { tasteInfo ->
                            sb.append(tasteInfo.tasteName+"+"+tasteInfo.price.trimTrailingZeros()+",")
                        }
                        sb.deleteCharAt(sb.length-1)
                        sb.append(")")
                    }
                    sb.append("x"+cateringGoodInfo.quantity+",")
                }
            }
            sb.deleteCharAt(sb.length-1)
            itemView.findViewById<TextView>(R.id.tvProperty).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvProperty).text = sb.toString()
            item.otherString = sb.toString()
        }
        // The remark row shows the localized label, a colon, then the remark text.
        if (!item.remark.isNullOrEmpty()){
            itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvRemark).text = mContext.getString(R.string.remark) + ":" + item.remark
        }
    }

}

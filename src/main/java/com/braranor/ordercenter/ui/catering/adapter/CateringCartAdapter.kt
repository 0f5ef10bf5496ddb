/*
 * Shows the lines of a catering cart. In normal mode one row is highlighted through
 * selectedPosition, and in edit mode each item carries its own isSelected flag. convert hands each
 * row to bindItem, which reads editMode, selectMode and selectedPosition. Every setter that should
 * change the screen therefore ends with notifyDataSetChanged. In edit mode the first checked item
 * fixes selectMode, which limits later checks to items of the same kind.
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

class CateringCartAdapter : BaseQuickAdapter<CateringGoodInfo, BaseViewHolder>(R.layout.item_catering_cart_list) {
    private var selectMode:Int = 0//1:选择新加的商品 2:正常选择
    private var editMode:Boolean = false
    /**
     * -1 matches no layoutPosition, so no row is highlighted while it holds.
     */
    private var selectedPosition = -1
    override fun convert(helper: BaseViewHolder, item: CateringGoodInfo) {
        helper.bindItem(item)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    /**
     * Only resets the field without notifying, so a highlighted row keeps its look until the next
     * redraw.
     */
    fun clearSelection() {
        selectedPosition = -1
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getSelectMode():Int{
        return selectMode
    }

    /**
     * When getItem gives null for this position, nothing changes.
     */
    fun toggleItemSelected(position: Int) {
        val item:CateringGoodInfo? = getItem(position)
        item?.let {
            if (selectMode==0&&!it.isSelected){//首次选择时确定选择模式
                // selectMode stays fixed after items are unchecked again; only setEditMode puts it
                // back to 0.
                selectMode = if (it.isNewAdded)  1 else 2
            }
            it.isSelected = !it.isSelected
            this.notifyDataSetChanged()
        }
    }

    fun setEditMode(b:Boolean){
        editMode = b
        selectMode = 0
        if (editMode){
            // Entering edit mode drops the normal-mode highlight; with selectedPosition at -1,
            // getItem yields null and the ?. does nothing.
            getItem(selectedPosition)?.isSelected = false
            selectedPosition = -1

        }
        this.notifyDataSetChanged()
    }

    fun isEditMode():Boolean{
        return editMode
    }

    @SuppressLint("SetTextI18n")
    protected fun BaseViewHolder.bindItem(item: CateringGoodInfo) {
        if (editMode){
            itemView.findViewById<LinearLayout>(R.id.llContain).isSelected = item.isSelected
            // Example: if the first checked item was newly added (mode 1), only newly added rows
            // stay enabled, so one batch never mixes new and existing items; mode 0 enables every
            // row.
            when(selectMode){
                1->itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = item.isNewAdded
                2->itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = !item.isNewAdded
                else-> itemView.findViewById<LinearLayout>(R.id.llContain).isEnabled = true
            }
        }else{
            // Outside edit mode each bound row loses its check, so leaving edit mode clears checks
            // as rows are redrawn.
            item.isSelected = false
            itemView.findViewById<LinearLayout>(R.id.llContain).isSelected = layoutPosition==selectedPosition
        }
        itemView.findViewById<TextView>(R.id.cbCheckMark).visibility = if (editMode) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.tvProductName).text = item.productName
        itemView.findViewById<TextView>(R.id.tvProductCount).text = "x"+item.productQuantity
        // The line total is the unit price with extras times quantity, e.g. 12.5 × 2 gives 25.
        CommonUtils.setAmountText(itemView.findViewById<TextView>(R.id.tvProductTotalPrice), item.singlePriceWithOthers * item.productQuantity)
        // Both views are hidden first because recycled rows may still show the previous item's
        // text; the branches below show them again when needed.
        itemView.findViewById<TextView>(R.id.tvProperty).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.GONE
        if (!item.tasteList.isNullOrEmpty()){
            val sb = StringBuilder()
            item.tasteList.forEach { tasteInfo ->
                sb.append(tasteInfo.tasteName+"+"+tasteInfo.price.trimTrailingZeros()+",")
            }
            // Drops the trailing comma: tastes A and B with trimmed prices 2 and 1 give "A+2,B+1".
            sb.deleteCharAt(sb.length-1)
            itemView.findViewById<TextView>(R.id.tvProperty).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvProperty).text = sb.toString()
            // Items with neither tastes nor packages keep their earlier otherString.
            item.otherString = sb.toString()
        }else if (!item.productPackages.isNullOrEmpty()){
            val sb = StringBuilder()
            // Each detail adds its name, any tastes in parentheses, then "x" and its quantity;
            // "Rice" ×1 and "Soup" with Hot+1 ×2 give "Ricex1,Soup(Hot+1)x2".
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
        if (!item.remark.isNullOrEmpty()){
            itemView.findViewById<TextView>(R.id.tvRemark).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvRemark).text = mContext.getString(R.string.remark) + ":" + item.remark
        }
    }

}

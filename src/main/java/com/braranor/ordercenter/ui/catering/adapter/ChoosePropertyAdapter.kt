/*
 * Lists the taste options a customer can pick, grouped into sections. buildItems flattens a list
 * of FormatTypeBean into a header entry for each group, followed by one entry per taste item. The
 * adapter draws header entries through convertHead and the other entries through convert.
 * buildItems copies each group's tasteNumber onto its items as parentTasteNumber, and the item
 * binding uses that value to decide whether the count editor appears. The minus and plus frames
 * are registered as child click targets, so count changes are handled by the child-click listener
 * set on the adapter.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.PropertyEntityBean

class ChoosePropertyAdapter(data: MutableList<PropertyEntityBean>) : BaseSectionQuickAdapter<PropertyEntityBean, BaseViewHolder>(R.layout.item_choose_property, R.layout.item_property_header, data) {

    protected fun bindPropertyHeader(helper: BaseViewHolder, item: PropertyEntityBean) {
        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.header
    }

    /**
     * The row's selected look comes from llContain's selected state. The count editor, divider and
     * badge show only when the item is selected and both its tasteItemNumber and its group's
     * parentTasteNumber exceed 1. For example, a group with tasteNumber 1 never shows the editor.
     */
    protected fun bindPropertyItem(helper: BaseViewHolder, item: PropertyEntityBean) {
        helper.itemView.findViewById<TextView>(R.id.tvPropertyName).text = item.t.tasteName
        helper.itemView.findViewById<LinearLayout>(R.id.llContain).isSelected = item.t.selected
        //已选中，可以有编辑框
        if (item.t.selected && item.t.tasteItemNumber > 1 && item.t.parentTasteNumber > 1) {
            // In the editor state the price is hidden and the badge shows chooseCount instead.
            helper.itemView.findViewById<LinearLayout>(R.id.llEdit).visibility = View.VISIBLE
            helper.itemView.findViewById<View>(R.id.vLine).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvPropertyPrice).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvBadeg).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvBadeg).text = item.t.chooseCount.toString()
        } else {
            // Every view is set again here because holders are recycled, and a row last bound in
            // the editor state would otherwise keep its editor and badge.
            helper.itemView.findViewById<LinearLayout>(R.id.llEdit).visibility = View.GONE
            helper.itemView.findViewById<View>(R.id.vLine).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvBadeg).visibility = View.GONE
            // A price of zero or less hides the price text rather than showing a zero amount.
            if (item.t.price > 0) {
                CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvPropertyPrice), item.t.price)
                helper.itemView.findViewById<TextView>(R.id.tvPropertyPrice).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvPropertyPrice).visibility = View.GONE
            }
        }

        //点击事件
        helper.addOnClickListener(helper.itemView.findViewById<FrameLayout>(R.id.flSubOne).id)
        // Both frames are registered on every bind, even when llEdit is gone.
        helper.addOnClickListener(helper.itemView.findViewById<FrameLayout>(R.id.flAddOne).id)
    }

    override fun convert(helper: BaseViewHolder, item: PropertyEntityBean) {
        bindPropertyItem(helper, item)
    }

    override fun convertHead(helper: BaseViewHolder, item: PropertyEntityBean) {
        bindPropertyHeader(helper, item)
    }

    companion object {
        /**
         * A null list gives an empty list. A tasteNumber of 100 or more uses the unlimited title,
         * and a smaller value is formatted into the title text. An isChoose of 1 appends the
         * must-choose text. For example, tasteNumber 2 with isChoose 0 gives categoryName plus the
         * title filled with 2.
         */
        fun buildItems(list: List<FormatTypeBean>?): MutableList<PropertyEntityBean> {
            val items: MutableList<PropertyEntityBean> = ArrayList()
            list?.forEach { formatTypeBean ->
                //如果可以选择多个规格
                val header = if (formatTypeBean.tasteNumber >= 100) {
                    "${formatTypeBean.categoryName}${BaseApplication.context.getString(R.string.most_can_choose_title_not_limit)}${if (formatTypeBean.isChoose == 1) BaseApplication.context.getString(R.string.must_choose_one) else ""}"
                } else {
                    "${formatTypeBean.categoryName}${String.format(BaseApplication.context.getString(R.string.most_can_choose_title), formatTypeBean.tasteNumber)}${if (formatTypeBean.isChoose == 1) BaseApplication.context.getString(R.string.must_choose_one) else ""}"
                }
                // Each header is added right before its items, which is the order the section list
                // depends on.
                items.add(PropertyEntityBean(header))
                formatTypeBean.tasteItemList.forEach {
                    // This assigns to the taste item objects from the passed list, so the caller's
                    // beans are changed too.
                    it.parentTasteNumber = formatTypeBean.tasteNumber
                    items.add(PropertyEntityBean(it))
                }
            }
            return items
        }
    }
}

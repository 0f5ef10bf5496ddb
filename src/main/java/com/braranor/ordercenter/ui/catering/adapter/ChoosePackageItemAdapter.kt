/*
 * Shows package choices as a sectioned list, with a header row per package group followed by one
 * row per product detail. buildEntities flattens package beans into that header-and-item sequence
 * and applies the default selection for type "M" groups. setDetailBeans supplies the chosen
 * details, which each header summarises under its group. Headers only show a summary after that
 * call and a rebind. Item rows register their minus and plus buttons as child-click targets, so
 * count changes are handled by whoever sets the child click listener.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.PackageDetailBean
import com.braranor.baselibrary.data.protocol.PackageItemBean
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.PackageItemEntityBean

/**
 * 套餐商品适配器
 */
class ChoosePackageItemAdapter(data: List<PackageItemEntityBean>) :
    BaseSectionQuickAdapter<PackageItemEntityBean, BaseViewHolder>(
        R.layout.item_choose_package,
        R.layout.item_package_header,
        data
    ) {
    /**
     * These are the chosen package details used only for header summaries. While this is null,
     * every header shows empty content.
     */
    private var detailBeans: List<PackageDetailBean>? = null

    fun setDetailBeans(detailBeans: List<PackageDetailBean>) {
        this.detailBeans = detailBeans
    }

    override fun convert(helper: BaseViewHolder?, item: PackageItemEntityBean?) {
        // Both arguments are force-unwrapped, so a null holder or item throws here.
        convertPackageItem(helper!!, item!!)

    }

    override fun convertHead(helper: BaseViewHolder, item: PackageItemEntityBean) {
        convertHeaderItem(helper, item)
    }

    protected fun convertHeaderItem(helper: BaseViewHolder, item: PackageItemEntityBean) {
        val summary = getPackageSummary(item.packageId)

        helper.itemView.findViewById<TextView>(R.id.tvTitle).text = item.header
        // An empty summary clears the text so a recycled header does not keep another group's
        // selection.
        if (summary.length > 0) {
            helper.itemView.findViewById<TextView>(R.id.tvContent).text =
                mContext.getString(R.string.have_choose) + summary
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvContent).text = ""
        }
    }

    /**
     * Builds the summary from the details whose packageId matches. Each detail becomes its name,
     * optional tastes in brackets as name+price (price passed through trimTrailingZeros), then "x"
     * and its quantity, and entries are joined by commas. For example, Rice with one taste Spicy
     * priced 2 and quantity 2 gives "Rice(Spicy+2)x2".
     */
    private fun getPackageSummary(packageId: String?): String {
        val sb = StringBuilder()
        detailBeans?.let {
            for (item in detailBeans!!) {
                if (item.packageId == packageId) {
                    sb.append(item.productName)
                    if (item.tasteList != null && item.tasteList!!.isNotEmpty()) {
                        sb.append("(")
                        for (formatype in item.tasteList!!) {
                            sb.append(formatype.tasteName + "+" + formatype.price.trimTrailingZeros() + ",")
                        }
                        // This removes the comma after the last taste. It only runs when tasteList
                        // is non-empty, so at least one comma is there.
                        sb.deleteCharAt(sb.length - 1)
                        sb.append(")")
                    }
                    sb.append("x" + item.quantity + ",")
                }
            }
        }
        // This removes the comma after the final "xN" entry. The guard keeps an empty builder,
        // where no detail matched, from throwing.
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    protected fun convertPackageItem(helper: BaseViewHolder, item: PackageItemEntityBean) {
        helper.itemView.findViewById<TextView>(R.id.tvProductName).text = item.t.productName
        helper.itemView.findViewById<RelativeLayout>(R.id.rlContent).setSelected((item.t.isSelected))
        // The count label appears only above 1. For example, quantity 2 shows "2" followed by the
        // fen string, and quantity 1 or less hides it.
        if (item.t.quantity > 1) {
            helper.itemView.findViewById<TextView>(R.id.tvItemCount).apply {
                visibility = View.VISIBLE
                text = item.t.quantity.toString() + mContext.getString(R.string.fen)
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvItemCount).visibility = View.GONE
        }
        helper.itemView.findViewById<TextView>(R.id.tvProductPrice).apply {
            CommonUtils.setAmountText(this, item.t.adjustPrice)
        }

        if (!(item.t.productIcon1.isNullOrEmpty())) {
            val url: String = item.t.productIcon1 + "/300"
            ImageLoader.loadRoundedImage(
                mContext,
                url,
                helper.itemView.findViewById<ImageView>(R.id.ivProductImg)
            )
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivProductImg)
                .setImageResource(R.mipmap.icon_pro_blank)
        }

        // The edit controls and the badge with the picked count show only for selected items, and
        // both are hidden again on unselected rows.
        if (item.t.isSelected) {
            helper.itemView.findViewById<LinearLayout>(R.id.llEdit).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvBadeg).apply {
                visibility = View.VISIBLE
                text = item.t.count.toString()
            }
        } else {
            helper.itemView.findViewById<LinearLayout>(R.id.llEdit).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvBadeg).visibility = View.GONE
        }

        helper.addOnClickListener(helper.itemView.findViewById<FrameLayout>(R.id.flSubOne2).id)
        helper.addOnClickListener(helper.itemView.findViewById<FrameLayout>(R.id.flAddOne2).id)

        // Status values 1 and 2 are matched as literals and shown as stopped and sold out. Any
        // other value hides the label.
        when ((item.t.productStatus)) {
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).text =
                    mContext.getText(R.string.sale_stop)
            }
            2 -> {
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).text =
                    mContext.getText(R.string.sale_over)
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).visibility = View.GONE
            }
        }
    }


    companion object {
        /**
         * Returns headers and items in input order, so each group's header comes directly before
         * its details. A null input yields an empty list.
         */
        fun buildEntities(packageBeans: List<PackageItemBean>?): List<PackageItemEntityBean> {
            var list = mutableListOf<PackageItemEntityBean>()
            packageBeans?.let {
                for (bean in packageBeans) {
                    // Any non-empty packageType other than "O" gets the must-choose-one title. A
                    // null, empty or "O" type gets the optional title formatted with
                    // optionalQuantity.
                    if (!bean.packageType.isNullOrEmpty() && bean.packageType != "O") {
                        list.add(
                            PackageItemEntityBean(
                                bean.packageContent + BaseApplication.context
                                    .getString(R.string.must_choose_one), bean.packageId
                            )
                        )
                    } else {
                        list.add(
                            PackageItemEntityBean(
                                bean.packageContent + String.format(
                                    BaseApplication.context
                                        .getString(R.string.option_to_choose), bean.optionalQuantity
                                ), bean.packageId
                            )
                        )
                    }
                    // Each detail copies the group's optionalQuantity and repeat flag. Only "Y"
                    // allows repeats, and any other value forces the per-detail limit to 1.
                    for (detail in bean.packageDetails) {
                        detail.optionalQuantity = bean.optionalQuantity
                        detail.isCanRepeat = (bean.optionalRepeat == "Y")
                        if (bean.optionalRepeat != "Y") {
                            detail.optionalQuantity = 1
                        }
                        //必选套餐且未被选中时,默认选中一份
                        if (bean.packageType == "M" && detail.count == 0) {
                            // For a type "M" group, each detail with count 0 becomes selected with
                            // count 1 and raises the group's currentCount. A group with three
                            // fresh details ends with each count at 1 and currentCount raised by
                            // 3. These changes are made on the passed beans, so a second call on
                            // the same beans finds count 1 and adds nothing.
                            detail.isSelected = true
                            detail.count = detail.count + 1
                            bean.currentCount = bean.currentCount + 1
                        }
                        list.add(
                            PackageItemEntityBean(
                                detail
                            )
                        )
                    }
                }
            }
            return list
        }

    }
}

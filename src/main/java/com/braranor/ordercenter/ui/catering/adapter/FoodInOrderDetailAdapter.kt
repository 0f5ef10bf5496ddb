/*
 * Renders each dish of an order in a detail list: its name, quantity, image, a summary of chosen
 * tastes or set-meal contents, and its price lines. setData stores which row shows a returned
 * count and how many were returned, then replaces the list. convert hands each row to bindItem.
 * bindItem works out a unit price from productPrice plus any taste or package surcharges. That
 * computed price sets the amount shown and decides whether a struck-through original amount
 * appears next to updatePrice.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.CateringOrderGoodInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_food_in_order_detail.view.*

class FoodInOrderDetailAdapter : BaseQuickAdapter<CateringOrderGoodInfo,
        BaseViewHolder>(R.layout.item_food_in_order_detail) {

    // Starts at -1, which matches no layout position, so no row shows a return count until setData
    // sets one.
    private var returnPosition = -1
    private var returnCount = 0

    // Both fields are assigned before setNewData, so the refresh it triggers binds rows with the
    // new return position and count.
    fun setData(list: List<CateringOrderGoodInfo>, returnPosition: Int, returnCount: Int) {
        this.returnPosition = returnPosition
        this.returnCount = returnCount
        setNewData(list)
    }

    override fun convert(holder: BaseViewHolder, data: CateringOrderGoodInfo) {
        bindItem(holder, data)
    }

    protected fun bindItem(helper: BaseViewHolder, item: CateringOrderGoodInfo) {
        //菜品名称
        helper.itemView.tvFoodName.text = item.productName
        //是否堂上点单
        if (!item.sourceTableCode.isNullOrEmpty()) {
            // The source suffix is added only when both sourceTableCode and sourceOrderSerialNo
            // are non-empty; otherwise the plain name set above stays.
            if (!item.sourceOrderSerialNo.isNullOrEmpty()) {
                helper.itemView.tvFoodName.text =
                        item.productName + "(" + mContext.getString(R.string.food_come_from) + item.sourceTableCode + mContext.getString(
                                R.string.desktop) + item.sourceOrderSerialNo + ")"
            }
        }
        //菜品数量
        helper.itemView.tvFoodCount.text = mContext.getString(R.string.good_count) + ":" +
                item.productQuantity
        //菜品图片
        if (!item.productIcon.isNullOrEmpty()){
            ImageLoader.loadImage(mContext,item.productIcon + "/300",helper.itemView.ivFoodImg)
        }
        //拼接口味和套餐信息
        var price = item.productPrice
        // Tastes take priority: when tasteList is non-empty, productPackages are neither listed
        // nor priced, even if present.
        val tasteList = item.tasteList
        if (!tasteList.isNullOrEmpty()) {
            //该商品选择的口味信息
            val pos = StringBuilder()
            for (vo in tasteList) {
                pos.append(vo.tasteName).append("+").append(vo.price.trimTrailingZeros())
                        .append(",")
                // Each taste price is added onto a local copy of item.productPrice, and that
                // sum later feeds the original and total amounts.
                price += vo.price
            }
            // Drops the trailing comma the loop left behind; the list is non-empty, so there is
            // always one to drop. For example, tastes Spicy at 10 and Ice at 0 give
            // "Spicy+10,Ice+0".
            pos.deleteCharAt(pos.length - 1)
            if (!item.remark.isNullOrEmpty()) {
                pos.append("(${item.remark})")
            }
            helper.itemView.tvOtherStr.visibility = View.VISIBLE
            helper.itemView.tvOtherStr.text = pos.toString()
        } else if (!item.productPackages.isNullOrEmpty()) {
            val pos = StringBuilder()
            for (pg in item.productPackages) {
                for (pd in pg.packageDetails) {
                    //如果是套餐，拼出套餐和口味
                    pos.append(pd.productName)
                    // adjustPrice is added once per package detail, while each taste price below
                    // is multiplied by the detail's quantity. With adjustPrice 20, quantity 2 and
                    // one taste at 5, price rises by 20 + 2×5 = 30.
                    price += pd.adjustPrice
                    if (!pd.tasteList.isNullOrEmpty()) {
                        pos.append("(")
                        for (vo in pd.tasteList) {
                            price += pd.quantity * vo.price
                            pos.append(vo.tasteName).append("+").append(vo.price.trimTrailingZeros())
                                    .append(",")
                        }
                        pos.deleteCharAt(pos.length - 1)
                        pos.append(")")
                    }
                    // Each detail ends as name, optional "(tastes)", then "x" and quantity and a
                    // comma, e.g. "Fries(Salt+0)x2,Colax1," before trimming.
                    pos.append("x").append(pd.quantity).append(",")
                }
            }
            pos.deleteCharAt(pos.length - 1)
            helper.itemView.tvOtherStr.visibility = View.VISIBLE
            // The remark is appended after the trailing comma is removed, so its closing
            // parenthesis is never cut off.
            if (!item.remark.isNullOrEmpty()) {
                pos.append("(${item.remark})")
            }
            helper.itemView.tvOtherStr.text = pos.toString()
        } else if (!item.remark.isNullOrEmpty()) {
            helper.itemView.tvOtherStr.visibility = View.VISIBLE
            helper.itemView.tvOtherStr.text = item.remark
        } else {
            // With no tastes, packages or remark, the extra line is hidden so a reused row doesn't
            // keep another dish's text.
            helper.itemView.tvOtherStr.visibility = View.GONE
        }
        //如果原单价不等于最终价格，则显示原单价
        if (item.updatePrice != -888888.0) {
            // For example, a computed price of 100, updatePrice 80 and quantity 2 show 200 struck
            // through and a total of 160.
            if (item.updatePrice != price) {
                helper.itemView.tvOriginAmount.visibility = View.VISIBLE
                //原价
                CommonUtils.setAmountText(helper.itemView.tvOriginAmount,
                        item.productQuantity * price)
                helper.itemView.tvOriginAmount.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                helper.itemView.tvOriginAmount.visibility = View.GONE
            }
            //最终价格
            CommonUtils.setAmountText(helper.itemView.tvTotalAmount,
                    item.productQuantity * item.updatePrice)
        } else {
            helper.itemView.tvOriginAmount.visibility = View.GONE
            //原价
            CommonUtils.setAmountText(helper.itemView.tvTotalAmount,
                    item.productQuantity * price)
        }
        // Only the row at returnPosition shows the count; every other row hides it, so recycled
        // rows don't carry it over.
        if (helper.layoutPosition == returnPosition) {
            helper.itemView.tvReturnFoodCount.text =
                    String.format(mContext.getString(R.string.menu_count_return),
                            returnCount)
            helper.itemView.tvReturnFoodCount.visibility = View.VISIBLE
        } else {
            helper.itemView.tvReturnFoodCount.visibility = View.GONE
        }
    }
}

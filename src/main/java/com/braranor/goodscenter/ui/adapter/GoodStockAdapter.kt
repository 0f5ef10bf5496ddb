/*
 * Shows stock items with name, barcode, formatted price, image and a sale state, and highlights
 * the row whose position matches selectedPosition. The state has three cases: status "on" with
 * positive stock, "on" with zero or less, and any other status; each sets its own text and colour.
 * setSelectedPosition redraws every row so the previous highlight is cleared.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwd
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.goodscenter.R

class GoodStockAdapter : BaseQuickAdapter<ProductInfo, BaseViewHolder>(
    R.layout.item_goods_stock
) {
    /**
     * Because this starts at 0, the first row is highlighted before any selection is made.
     */
    private var selectedPosition = 0 // 记录选中项的位置

    override fun convert(helper: BaseViewHolder, item: ProductInfo) {
        // 基类方法
        convertItem(helper, item)
    }

    //设置选中项
    fun setSelectedPosition(selected: Int) {
        selectedPosition = selected
        notifyDataSetChanged()
    }

    protected fun convertItem(helper: BaseViewHolder, item: ProductInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvGoodName).text = item.productName
        helper.itemView.findViewById<TextView>(R.id.tvGoodNum).text = mContext.getString(R.string.goods_code_tip)+item.barCode
        helper.itemView.findViewById<TextView>(R.id.tvGoodUnit).text = item.storePrice.formatTwd()
        // A null logo reaches the loader as an empty string.
        ImageLoader.loadImage(mContext, item.goodsLogo?:"", helper.itemView.findViewById<ImageView>(R.id.ivGoodImg))

        // Only the exact string "on" counts as listed; null or any other value falls into the last
        // branch.
        if (item.goodsStatus == "on") {
            //上架
            if (item.storeStockNum > 0) {
                //有库存
                helper.itemView.findViewById<TextView>(R.id.tvGoodState).text = mContext.getString(R.string.sale_goodstate_tip1)
                helper.setTextColor(R.id.tvGoodState, mContext.resources.getColor(R.color.colorAccent))
            } else {
                //无库存
                helper.itemView.findViewById<TextView>(R.id.tvGoodState).text = mContext.getString(R.string.sale_goodstate_tip2)
                helper.setTextColor(R.id.tvGoodState, mContext.resources.getColor(R.color.text_dark))
            }
        } else {
            //下架商品
            helper.itemView.findViewById<TextView>(R.id.tvGoodState).text = mContext.getString(R.string.sale_goodstate_tip3)
            helper.setTextColor(R.id.tvGoodState, mContext.resources.getColor(R.color.colorAccent))
        }

        // Compared by layout position, so the highlight stays on a position rather than on a
        // particular item.
        helper.itemView.findViewById<RelativeLayout>(R.id.rlGoodView).isSelected = (helper.layoutPosition == selectedPosition)
    }
}

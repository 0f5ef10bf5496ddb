/*
 * Binds each catering product row with its name, formatted price, a rounded thumbnail or
 * placeholder, a sale-status label and an optional stock count. BaseQuickAdapter calls convert for
 * each row it binds, and convert forwards to convertProduct. The image view keeps the layout
 * position of its last bind as a tag. When a recycled view is bound to a different row, its
 * earlier Glide request is cleared before the new image loads.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.NiceImageView
import com.braranor.ordercenter.R

/**
 * 餐饮商品列表适配器
 */
class CateringProductsAdapter :
    BaseQuickAdapter<CateringGoodInfo, BaseViewHolder> {
    constructor() : super(R.layout.item_catering_product)

    override fun convert(helper: BaseViewHolder?, item: CateringGoodInfo?) {
        // Both arguments are force-unwrapped, so a null holder or item throws here instead of
        // binding an empty row.
        convertProduct(helper!!, item!!)
    }

    protected fun convertProduct(helper: BaseViewHolder, item: CateringGoodInfo) {
        val tvProductName = helper.itemView.findViewById<TextView>(R.id.tvProductName)
        tvProductName.text = item.productName
        val tvProductPrice = helper.itemView.findViewById<TextView>(R.id.tvProductPrice)
        CommonUtils.setAmountText(tvProductPrice, item.productPrice)
        // With no icon, any Glide request still attached to the view is cleared before the
        // placeholder is set, so a late result cannot replace it. The position tag is still stored
        // for the next bind.
        if (item.productIcon1.isNullOrEmpty()) {
            Glide.with(mContext).clear(helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg))
            helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg)
                .setImageResource(R.mipmap.icon_pro_blank)
            helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg)
                .setTag(helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg).id, helper.layoutPosition)
        } else {
            var postion =
                helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg).getTag(helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg).id)
            // The tag is keyed by the view's own id and holds the position from the previous bind.
            // A view last bound at position 3 and now bound at 7 has its old request cleared. A
            // first bind (null tag) or a rebind of the same position skips the clear.
            if (postion != null && postion as Int != helper.layoutPosition) {
                Glide.with(mContext).clear(helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg))
            }
            var imgUrl = item.productIcon1 + "/300"
            ImageLoader.loadRoundedImage(
                mContext,
                imgUrl,
                helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg)
            )
            helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg)
                .setTag(helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg).id, helper.layoutPosition)
        }
        // Stopped and sold-out products show a status label, and every other status hides it,
        // which also resets a recycled row that showed one.
        when (item.productStatus) {
            CateringGoodInfo.FOOD_STATUS_STOP -> {
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).text =
                    mContext.getText(R.string.sale_stop)
            }
            CateringGoodInfo.FOOD_STATUS_OVER -> {
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).text =
                    mContext.getText(R.string.sale_over)
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tvProStatus).visibility = View.GONE
            }
        }
        // Visibility is decided in two steps. With the flag on and stockNum 0, the row ends up
        // hidden. With the flag off and stock above 0, the text is set but the view stays hidden.
        if (item.isOpenStockManager == 1) {//开启库存管理
            helper.itemView.findViewById<TextView>(R.id.tvProductstockNum).visibility = View.VISIBLE
        } else {//未开启
            helper.itemView.findViewById<TextView>(R.id.tvProductstockNum).visibility = View.GONE
        }
        if (item.stockNum > 0) {
            helper.itemView.findViewById<TextView>(R.id.tvProductstockNum).text =
                mContext.getString(R.string.to_stock) + ":" + item.stockNum
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvProductstockNum).visibility = View.GONE
        }
    }
}

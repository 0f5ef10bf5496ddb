/*
 * Lists an order's goods as checkable rows so the user can pick which ones to send. Each row shows
 * the name, paid price, image, sale count and a check mark driven by the item's isSelected flag.
 * getSelectedItems reads that same flag, so selection must be toggled on the items themselves and
 * the adapter refreshed to show it.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_choose_goods_to_send.view.*

class ChooseGoodsToSendAdapter : BaseQuickAdapter<ProductInOrderInfo,BaseViewHolder>(R.layout.item_choose_goods_to_send){

    override fun convert(helper: BaseViewHolder, item: ProductInOrderInfo) {
        bindItem(helper,item)
    }

    protected fun bindItem(helper: BaseViewHolder,item: ProductInOrderInfo){
        helper.itemView.tvGoodName.text=item.productName
        helper.itemView.tvGoodPrice.text=item.goodsPayPrice.formatTwdRounded()
        ImageLoader.loadImage(mContext, item.productLogo, helper.itemView.ivGoodImg)
        helper.itemView.tvCounts.text="X${item.goodsSaleNum}"
        helper.itemView.ivMark.setImageResource(if (item.isSelected) R.mipmap.check else R.mipmap.uncheck)
    }

    fun getSelectedItems():List<ProductInOrderInfo>{
        // Filters the whole data list, not just the visible rows, and keeps the original order. It
        // returns an empty list when nothing is selected.
        return data.filter { item -> item.isSelected }
    }
}

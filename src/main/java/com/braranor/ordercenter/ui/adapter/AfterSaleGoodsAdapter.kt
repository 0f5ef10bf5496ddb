/*
 * Binds each returned-goods record to one list row showing name, per-unit price, image, returned
 * count and an optional spec line. convert only forwards to bindItem, which does all the work.
 */
package com.braranor.ordercenter.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.ReturnGoodsVo
import kotlinx.android.synthetic.main.item_after_sale_goods.view.*

class AfterSaleGoodsAdapter : BaseQuickAdapter<ReturnGoodsVo, BaseViewHolder>(R.layout.item_after_sale_goods) {

    override fun convert(helper: BaseViewHolder, item: ReturnGoodsVo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ReturnGoodsVo) {
        helper.itemView.tvGoodName.text = item.productName
        // The per-unit price is the total return amount divided by the returned count before
        // formatting, so a total of 300 for 3 returned items shows 100.
        helper.itemView.tvGoodPrice.text = (item.totalAmt / item.goodsReturnNum).formatTwdRounded()
        ImageLoader.loadImage(mContext, item.productLogo, helper.itemView.ivGoodImg)
        helper.itemView.tvCounts.text = "X${item.goodsReturnNum}"
        // The spec line is written when skuName is non-empty and cleared otherwise.
        helper.itemView.tvGoodSpec.text = if (!TextUtils.isEmpty(item.skuName)) mContext.getString(R.string.spec_m) + item.skuName else ""
    }

}

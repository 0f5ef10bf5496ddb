/*
 * Binds choosable catering products with a name, a price, a check mark and a thumbnail. Selection
 * lives in each item's isSelected flag, not in the adapter. To move the check mark, the host must
 * change that flag and refresh the affected rows.
 */
package com.braranor.memberCenter.ui.catering.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.NiceImageView
import com.braranor.memberCenter.R

class CateringProductsForChooseAdapter : BaseQuickAdapter<CateringGoodInfo, BaseViewHolder>(R.layout.item_choose_goods) {

    override fun convert(helper: BaseViewHolder, item: CateringGoodInfo) {
        bindProduct(helper, item)
    }

    protected fun bindProduct(helper: BaseViewHolder, item: CateringGoodInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvProductName).text = item.productName
        // CommonUtils.setAmountText formats productPrice into the price view.
        CommonUtils.setAmountText(helper.itemView.findViewById<TextView>(R.id.tvProductPrice), item.productPrice)
        helper.itemView.findViewById<ImageView>(R.id.ivCheckMark).visibility = if (item.isSelected)
            View.VISIBLE
        else
            View.INVISIBLE

        // When an icon path exists, "/300" is appended before the image loads with rounded
        // corners; for example, "abc" becomes "abc/300". With no path, a placeholder is set, which
        // also replaces any image left in a recycled view.
        if (!item.productIcon1.isNullOrEmpty()) {
            var iconUrl = item.productIcon1 + "/300"
            ImageLoader.loadRoundedImage(
                mContext,
                iconUrl,
                helper.itemView.findViewById(R.id.ivProductImg),
            )
        } else {
            helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg).setImageResource(R.mipmap.icon_pro_blank)
        }
    }
}

/*
 * Binds one returned goods entry per row: name, price per returned piece, count and an optional
 * spec line. Items come in as Any and are cast to ReturnGoodsVo in convert, so the list must only
 * hold that type.
 */
package com.braranor.ordercenter.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.ReturnGoodsVo

class ReturnOrderProductAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_product_in_order_list) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItemView(helper, item as ReturnGoodsVo)
    }


    protected fun bindItemView(helper: BaseViewHolder, item: ReturnGoodsVo) {
        with(helper) {
            getView<TextView>(R.id.tvProductName).text = item.productName
            // Unit price derived from the total amount of the returned pieces
            getView<TextView>(R.id.tvProductPrice).text = (item.totalAmt / item.goodsReturnNum).formatTwdRounded()
            getView<TextView>(R.id.tvProductCount).text = "x " + item.goodsReturnNum
            // The else branch hides the spec line again so a recycled row never keeps a previous
            // item's spec.
            if (!TextUtils.isEmpty(item.skuName)) {
                getView<TextView>(R.id.tvSpecs).visibility = View.VISIBLE
                getView<TextView>(R.id.tvSpecs).text = mContext.getString(R.string.spec_m) + item.skuName
            } else {
                getView<TextView>(R.id.tvSpecs).visibility = View.GONE
            }
        }

    }
}

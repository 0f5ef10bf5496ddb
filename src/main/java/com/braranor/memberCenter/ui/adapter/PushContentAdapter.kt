/*
 * Binds a mixed list of CommonItemEntity rows to layouts chosen by itemType: 0 is a coupon card, 1
 * is a product card, and 2 and 3 share one "add content" row. convert unwraps each item and hands
 * it to bindPushItem, which picks a branch by itemType and fills the views it finds by id. Coupon
 * and product rows register their delete icon as a child click, so the screen's item-child
 * listener receives those taps. Type 2 rows show the entity's msg, and type 3 rows show a fixed
 * add-coupon label.
 */
package com.braranor.memberCenter.ui.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.beans.CommonItemEntity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.NiceImageView
import com.braranor.memberCenter.R

class PushContentAdapter(dataList: List<CommonItemEntity>) :
    BaseMultiItemQuickAdapter<CommonItemEntity, BaseViewHolder>(dataList) {

    /**
     * Overwritten on every bind, so it points at whichever row was bound last, not at any
     * particular row.
     */
    private var currentHelper: BaseViewHolder? = null


    init {
        // Types 2 and 3 inflate the same layout; they differ only in the text that bindPushItem
        // writes into tvAddContent.
        addItemType(0, R.layout.item_push_coupon)
        addItemType(1, R.layout.item_push_goods)
        addItemType(2, R.layout.item_add_push_content)
        addItemType(3, R.layout.item_add_push_content)
    }

    override fun convert(helper: BaseViewHolder, item: CommonItemEntity?) {
        // A null entry throws NullPointerException here, so the data list must not contain nulls.
        bindPushItem(helper, item!!)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindPushItem(helper: BaseViewHolder, item: CommonItemEntity) {
        currentHelper = helper
        when (item.itemType) {
            0 -> {
                helper.itemView.findViewById<TextView>(R.id.tvCouponName).text = item.couponInfo!!.couponName
                // Each non-empty time string must be at least 10 characters long, because
                // subSequence(0, 10) keeps characters 0 through 9 and throws on a shorter string.
                if (item.couponInfo!!.validStartTime.isNotEmpty() && item.couponInfo!!.validEndTime.isNotEmpty()) {
                    helper.itemView.findViewById<TextView>(R.id.tvCouponTime).text =
                        "${item.couponInfo!!.validStartTime.subSequence(0, 10)} ${mContext.getString(R.string.to_str)} ${
                            item.couponInfo!!.validEndTime.subSequence(0, 10)
                        }"
                } else {
                    // Cleared explicitly so that a recycled view does not keep the previous
                    // coupon's dates.
                    helper.itemView.findViewById<TextView>(R.id.tvCouponTime).text = ""
                }
                // A tap on this icon reaches the adapter's item-child-click listener along with
                // this row's position.
                helper.addOnClickListener(helper.itemView.findViewById<ImageView>(R.id.ivDeleteCoupon).id)
                // "minus" and "voucher" both show discountValue as an amount. Any other couponType
                // besides "discount" leaves tvCouponValue as it was.
                when (item.couponInfo!!.couponType) {
                    "minus" -> {
                        CommonUtils.setAmountText(
                            helper.itemView.findViewById<TextView>(R.id.tvCouponValue),
                            item.couponInfo!!.discountValue
                        )
                    }
                    "voucher" -> {
                        CommonUtils.setAmountText(
                            helper.itemView.findViewById<TextView>(R.id.tvCouponValue),
                            item.couponInfo!!.discountValue
                        )
                    }
                    "discount" -> {
                        // The value is scaled by 0.1 before the zhe_str label is added. For
                        // example, 85 becomes 8.5, which then passes through roundTwoDecimals and
                        // trimTrailingZeros.
                        helper.itemView.findViewById<TextView>(R.id.tvCouponValue).text =
                            "${(item.couponInfo!!.discountValue * 0.1).roundTwoDecimals().trimTrailingZeros()}${
                                mContext.getString(R.string.zhe_str)
                            }"
                    }
                }

            }
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tvProductName).text =
                    item.productInfo!!.productName
                CommonUtils.setAmountText(
                    helper.itemView.findViewById<TextView>(R.id.tvProductPrice),
                    item.productInfo!!.storePrice
                )
                helper.addOnClickListener(helper.itemView.findViewById<ImageView>(R.id.ivDeleteGood).id)
                // The logo is loaded only when it is both non-null and non-empty.
                if (item.productInfo!!.goodsLogo != null && item.productInfo!!.goodsLogo?.isNotEmpty() == true) {
                    ImageLoader.loadRoundedImage(
                        mContext, item.productInfo!!.goodsLogo, helper.itemView.findViewById<NiceImageView>(
                            R.id.ivProductImg
                        )
                    )
                } else {
                    // A placeholder is set so that a recycled view does not show the previous
                    // product's image.
                    helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg)
                        .setImageResource(R.mipmap.icon_pro_blank)
                }
            }
            2 -> {
                // The row text comes from the entity's msg field.
                helper.itemView.findViewById<TextView>(R.id.tvAddContent).text = item.msg
            }
            3 -> {
                helper.itemView.findViewById<TextView>(R.id.tvAddContent).text =
                    mContext.getString(R.string.add_coupon)
            }
        }

    }

}

/*
 * Binds push-record rows in read-only form, using the same coupon (itemType 0) and product
 * (itemType 1) layouts as the editable push list. convert unwraps each item and delegates to
 * bindPushRecordItem, which fills the views by id according to itemType. The delete icons on both
 * card types are set to GONE, so a record cannot be removed from this list. Only two item types
 * are registered, and any other itemType is not bound.
 */
package com.braranor.memberCenter.ui.adapter

import android.annotation.SuppressLint
import android.view.View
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

class PushRecordContentAdapter(dataList: List<CommonItemEntity>) :
    BaseMultiItemQuickAdapter<CommonItemEntity, BaseViewHolder>(dataList) {

    /**
     * Replaced on every bind, so it only refers to the row bound most recently.
     */
    private var currentHelper: BaseViewHolder? = null


    init {
        addItemType(0, R.layout.item_push_coupon)
        addItemType(1, R.layout.item_push_goods)
    }

    override fun convert(helper: BaseViewHolder, item: CommonItemEntity?) {
        // A null entry in the list throws here.
        bindPushRecordItem(helper, item!!)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindPushRecordItem(helper: BaseViewHolder, item: CommonItemEntity) {
        currentHelper = helper
        when (item.itemType) {
            0 -> {
                helper.itemView.findViewById<TextView>(R.id.tvCouponName).text = item.couponInfo!!.couponName
                // Both times must be non-empty and at least 10 characters long, because each one
                // is cut to its first 10 characters.
                if (item.couponInfo!!.validStartTime.isNotEmpty() && item.couponInfo!!.validEndTime.isNotEmpty()) {
                    helper.itemView.findViewById<TextView>(R.id.tvCouponTime).text =
                        "${item.couponInfo!!.validStartTime.subSequence(0, 10)} ${mContext.getString(R.string.to_str)} ${
                            item.couponInfo!!.validEndTime.subSequence(0, 10)
                        }"
                } else {
                    // Cleared so that a recycled card does not show stale dates.
                    helper.itemView.findViewById<TextView>(R.id.tvCouponTime).text = ""
                }
                // Hidden on every bind, because the layout is shared with the editable list, where
                // this icon is visible.
                helper.itemView.findViewById<ImageView>(R.id.ivDeleteCoupon).visibility = View.GONE
                helper.addOnClickListener(helper.itemView.findViewById<ImageView>(R.id.ivDeleteCoupon).id)
                // "minus" and "voucher" render the amount the same way. For "discount", 70 becomes
                // 7.0 before trimming and the zhe_str suffix.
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
                // The same reasoning applies to products: the shared layout's delete icon is
                // hidden in records.
                helper.itemView.findViewById<ImageView>(R.id.ivDeleteGood).visibility = View.GONE
                helper.addOnClickListener(helper.itemView.findViewById<ImageView>(R.id.ivDeleteGood).id)
                // A null or empty goodsLogo falls through to the blank placeholder below.
                if (item.productInfo!!.goodsLogo != null && item.productInfo!!.goodsLogo?.isNotEmpty() == true) {
                    ImageLoader.loadRoundedImage(
                        mContext, item.productInfo!!.goodsLogo, helper.itemView.findViewById<NiceImageView>(
                            R.id.ivProductImg
                        )
                    )
                } else {
                    // The placeholder is set explicitly so that a recycled image view is reset.
                    helper.itemView.findViewById<NiceImageView>(R.id.ivProductImg)
                        .setImageResource(R.mipmap.icon_pro_blank)
                }
            }
        }
    }
}

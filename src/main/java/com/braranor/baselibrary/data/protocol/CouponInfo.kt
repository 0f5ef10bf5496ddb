/*
 * Holds one coupon as a serializable record and derives two display strings from it, both read
 * from the string resources of the application context: why the coupon cannot be used, and a label
 * for its type. Equality rests on couponId alone.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.R
import com.braranor.baselibrary.common.BaseApplication
import java.io.Serializable

/**
 * Des: 优惠券信息
 */
class CouponInfo : Serializable {
    var barId: String = ""
    var couponId: String = ""//内部券ID
    var couponName: String = ""//		优惠券名称
    var couponCode: String = ""//		优惠码
    var couponType: String = ""//		优惠券类型  immediateudscount-立减券 / minus-满减券 / discount-折扣券
    var remark: String = ""//		备注
    var useByAttainAmount: Double = 0.0//		满减券 达到金额可用
    var discountValue: Double = 0.0//	折扣值 或减免值
    var productUseType: String = ""//		商品限制 all-不限制 / limit-限制购买
    var productUseIds: String = ""//		购买商品id列表 格式：1,2,3
    var receiveType: String? = null//		领取方式 member-会员领取 / open-公开
    var isPublic: String = ""//		是否公开（激活） Y-是 / N-否
    var peopleReceiveQuantity: Int = 0//		每人领取数量
    var issuedPlatform: String? = null//		发行平台
    var validDays: Int = 0//		有效期 单位/天
    var receiveQuantity: Long = 0//	已领取数量
    var usedQuantity: Int = 0//	已使用数量
    var couponStatus: String = ""//	优惠券状态 valid-有效 / expired-过期 / used 已用完
    var createOperatorCode: String = ""//		创建人代码
    var createTime: String = ""//		创建时间
    var updateOperatorCode: String = ""//		更新人代码
    var updateTime: String = ""//		更新时间
    var issuedQuantity: Long = 0//		发行数量
    var merId: String = ""
    var selected: Boolean = false //是否选择
    var myCouponId: String = "" // 我的优惠券id
    var validEndTime: String = "" // 结束时间
    var validStartTime: String = "" // 开始时间
    var runStatus: String = "" // 优惠券状态
    var validType: String = ""
    var canUse: String = ""
    var memberId: String = ""
    var invalideReason: String? = null
    /**
     * 判断是否可用
     */
    fun isCanUse(money: Double): String {
        // Checks run in order: a used or expired status returns the same coupon_error4 text before
        // the amount is compared. An empty string means the coupon passed all three checks.
        if (couponStatus == "used") {
            return BaseApplication.context.getString(R.string.coupon_error4)
        }
        if (couponStatus == "expired") {
            return BaseApplication.context.getString(R.string.coupon_error4)
        }
        // Example: with useByAttainAmount 100.0, money 99.5 gives coupon_error1, while money 100.0
        // passes because an equal amount is not below the threshold.
        if (money < useByAttainAmount) {
            return BaseApplication.context.getString(R.string.coupon_error1)
        }
        return ""
    }


    /**
     * Only couponId is compared, so records that differ in every other field still count as equal;
     * a null or non-CouponInfo argument gives false.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is CouponInfo) {
            return obj.couponId == couponId
        }
        return false
    }


    fun couponName(): String {
        // Only "minus" and "discount" get their own labels; any other couponType, including an
        // empty one, gets the money_ticket label.
        when (couponType) {
            "minus" -> return BaseApplication.context.getString(R.string.sub_ticket)
            "discount" -> return BaseApplication.context.getString(R.string.discount_ticket)
            else -> {
                return BaseApplication.context.getString(R.string.money_ticket)
            }
        }
    }
}

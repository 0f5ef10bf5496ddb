/*
 * Holds one gift pack record: its ids, name, type, status, validity times, the coupons it
 * contains, and its money and point amounts. Every property has a default of an empty string, zero
 * or an empty list, so an instance can be built from any subset of values.
 */
package com.braranor.memberCenter.data.protocol

/**
 * All properties are var, so values can be reassigned after construction, and data class equality
 * compares every property.
 */
data class NewerPresentInfo(
    var appDownloadUrl: String = "",
    var braId: String ="",
    var couponList:List<SimpleCoupon> = listOf(),
    var createTime:String = "",

    var deductionAmount: Double = 0.0,  //礼包可抵扣金额
    var endValidTime: String = "",
    var ext1: String = "",
    var ext2: String = "",
    var ext3: String = "",
    var giftUmeIntegral: Int = 0,    //礼包返点U票积分
    var integraDeductionProportion: Double = 0.0,  //积分抵扣比例
    var integralDeductionAmount: Double = 0.0,  //礼包可积分抵扣金额
    var issueNumber: Int = 0,
    var merId: String ="",
    var packId: String ="",
    var packName: String ="",
    var packStatus: String ="",
    var packType: String ="",
    var startValidTime: String ="",
    var updateTime: String =""
)

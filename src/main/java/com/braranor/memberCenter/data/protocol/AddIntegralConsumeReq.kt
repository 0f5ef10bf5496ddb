/*
 * Mutable request for one points-deduction activity: its store, merchant, validity window and
 * per-order caps.
 */
package com.braranor.memberCenter.data.protocol

class AddIntegralConsumeReq {
    /**
     * Non-null with an empty default, unlike the nullable ids below.
     */
    var activityDeductionId:String = "" //活动优惠积分抵扣核销金额id
    var activityName:String? = null //活动优惠积分抵扣核销金额名称
    var activityStatus:String = "" //活动优惠积分抵扣核销金额状态
    var braId:String? = null //门店id
    var endValidTime:String? = null //有效期结束时间
    var maxDeductionAmount:Double = 0.0 //单笔订单可抵扣的最高金额
    var maxDeductionPercentage:Int = 0 //单笔订单可抵扣的最高比率
    var merId:String? = null //商家id
    var startValidTime:String? = null //有效期开始时间
}

package com.braranor.memberCenter.data.protocol

/**
 * @param activityDeductionId:活动id
 * @param braId:门店id
 * @param incomeIntegralNum:使用积分
 * @param incomeOrderAmount:实收金额
 * @param incomeOrderNum:有效订单数
 * @param incomeOrderIds:有效订单id
 * @param  merId:商户id
 * @param recordDate:记录日期（时间戳）
 * @param summaryId:summaryId
 */
class IntegralActivityEffectInfo {
    var activityDeductionId = ""
    var braId: String = ""
    /**
     * Points are whole numbers here, while IntegralAccountInfo holds them as Double.
     */
    var incomeIntegralNum: Int = 0
    var incomeOrderAmount: Double = 0.0
    var incomeOrderNum: Int = 0
    var incomeOrderIds: String = ""
    var merId: String = ""
    /**
     * The timestamp is carried as a string.
     */
    var recordDate: String = ""
    var summaryId: String = ""
}

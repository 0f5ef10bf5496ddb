package com.braranor.memberCenter.data.protocol

/**
 *描述	会员积分信息统计
 *类名	UmeIntegralStasticsInfo

 */
data class UmeIntegralStasticsInfo(
    var braId: String ="", //网点编号
    var expendIntegralNum: Double=0.00, //支出积分数量
    var expendOrderAmount: Double=0.00, //支出积分金额
    var expendOrderNum: Int=0, //支出订单数量
    var incomeIntegralNum: Double=0.00, //收入积分数量
    var incomeOrderAmount: Double=0.00, //收入积分金额
    var incomeOrderNum: Int =0,//收入订单数量
    var merId: String="", //商户编号
    var recordDate: String="" , //记录日期
    var summaryId: String="") //汇总编号

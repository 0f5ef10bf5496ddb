package com.braranor.memberCenter.data.protocol

/**
 *描述	充值记录查询
 *类名	UmeRechargeRecordInfo

 */
data class UmeRechargeRecordInfo(
    var beginDate: String ="",//订单创建开始时间
    var braId: String="", //营业网点
    var braName: String="", //营业网点名称
    var createTime: String="", //创建时间
    var endDate: String="", //订单创建结束时间
    var integralNum: Double=0.00, //充值金额
    var beforeIntegralNum: Double=0.00, //充值前积分值
    var afterIntegralNum: Double=0.00, //充值后积分值
    var merId: String="", //商户编号
    var merName: String="", //商户名称
    var operator: String="", //操作人员名称
    var orderId: String="", //订单标识号
    var orderNo: String="", //订单号，生成规则为时间戳
    var orderStatus: String="", //订单明细状态1：未支付状态2：已支付状态3：已退款状态
    var orderType: String="", //订单类型 0：现金积分充值1：渠道积分发放
    var payTxnNo: String="", //支付流水号
    var updateTime: String="" //更新时间
)

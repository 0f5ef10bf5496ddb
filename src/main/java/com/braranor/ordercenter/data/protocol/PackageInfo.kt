package com.braranor.ordercenter.data.protocol

/**
 * 描述：订单信息
 */
class PackageInfo {
    /// 创建时间
    var createTime: String = ""

    /// 会员编号
    var memberId: String = ""

    /// 营业部联系电话
    var merMail: String = ""

    /// 营业部名称
    var  merName: String = ""

    /// 订单金额
    var  orderMoney = 0

    /// 订单编号
    var  orderNo: String = ""

    /// 订单状态
    var  orderStatus: String = ""

    /**
     * Null until assigned, unlike the other fields, which default to empty or zero, so readers
     * must handle a missing list.
     */
    var packageOrderDetails: List<PackageOrderDetails>? = null



    /// 交易方式
    var  payChannel: String = ""

    /// 交易金额
    var  payMoney = 0

    /// 交易状态
    var  payStatus: String = ""

    /// 交易时间
    var  payTime: String = ""

}

/*
 * Holds the details of one integral order: dates and times kept as unparsed strings, ids and names
 * for both bra and mer, status and type codes, and the point count as a Long.
 */
package com.braranor.baselibrary.data.protocol

/**
 * As a data class, it gets equals, hashCode, copy and toString over all fifteen properties.
 */
data class UmeIntegralOrderDetailInfo(
        var beginDate: String = "",             //有效开始时间
        var braId: String = "",                 //商户号
        var braName: String = "",               //商户名称
        var createTime: String = "",            //创建时间
        var endDate: String = "",               //有效结束时间
        var integralNum: Long = 0L,
        var merId: String = "",                 //商户号
        var merName: String = "",               //商户名称
        var operator: String = "",              //操作员
        var orderId: String = "",               //积分提现单号
        var orderNo: String = "",               //提现订单号
        var orderStatus: String = "",
        var orderType: String = "",
        var payTxnNo: String = "",
        var updateTime: String = ""             //更新时间

)

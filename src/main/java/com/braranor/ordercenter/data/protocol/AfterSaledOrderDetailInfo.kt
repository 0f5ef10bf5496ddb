/*
 * Holds the detail of one after-sale return on an order: who applied and why, the screenshot and
 * remark, the refund amount, the return type, way and status with their display descriptions, a
 * countdown in seconds, and lists of returned goods and express entries. As a data class, its
 * equals, hashCode, toString and copy cover every constructor property, and Serializable lets
 * instances go through Java serialization.
 */
package com.braranor.ordercenter.data.protocol

import java.io.Serializable

/**
 * Every property has an empty, zero or empty-list default except the read-only invoiceFlag, so
 * each construction must pass it, and Kotlin generates no no-argument constructor.
 */
data class AfterSaledOrderDetailInfo (

    /**
     * 申请截图
     */
    var applyImg: String = "",

    /**
     * 申请原因
     */
    var applyReason: String = "",

    /**
     * 申请说明
     */
    var applyRemark: String = "",

    /**
     * 申请人
     */
    var createdBy: String = "",

    /**
     * 沟通记录
     */
    var consultRecord: String = "",

    /**
     * 倒计时（秒）
     */
    var countDownSec: Long = 0,

    /**
     * 申请时间
     */
    var createdTime: String = "",

    /**
     * 订单id
     */
    var orderId: Int = 0,

    /**
     * 订单编号
     */
    var orderNo: String = "",

    /**
     * 是否有发票
     */
    val invoiceFlag: Int,

    /**
     * 拒绝原因
     */
    var refusedReason: String = "",

    /**
     * 订单来源
     */
    var orderFrom: String = "",

    /**
     * 申请退款金额
     */
    var returnAmt: Double = 0.0,

    var returnGoodsList: List<ReturnGoodsVo> = emptyList(),

    var expressVoList: List<ExpressVo> = emptyList(),

    /**
     * 退货单id
     */
    var returnId: Int = 0,

    /**
     * 退货单编号
     */
    var returnNo: String = "",

    /**
     * 退货状态
     */
    var returnStatus: String = "",

    var returnStatusDesc: String = "",

    var orderStatusDesc: String = "",

    /**
     * 退货时间
     */
    var returnTime: String = "",

    /**
     * 退货类型
     */
    var returnType: String = "",

    /**
     * 退货类型描述
     */
    var returnTypeDesc: String = "",

    /**
     * 退货方式
     */
    var returnWay: String = "",

    /**
     * 退货方式描述
     */
    var returnWayDesc: String = "",

    /**
     * 下单人手机号
     */
    var userMobile: String = ""
) : Serializable {
}

/*
 * Holds one order's data as a Serializable object with no logic, only fields with defaults. Most
 * text fields default to "" and the amounts to 0.0, so an order built empty can be shown without
 * null checks. The nullable fields are the nested objects, the coupon list and two text fields.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * One retail order as the order detail endpoints return it: amounts, payment, buyer and delivery,
 * and its goods lines (orderDetailBos).
 */
class OrderDetailInfo : Serializable {
    var orderId: String = ""
    var orderNo: String = ""
    var returnNo: String = ""
    var payNo: String = ""
    var orderStatus: String = ""
    var orderStatusDesc: String = ""
    var orderFrom: String = ""
    var orderFromDesc: String = ""
    var orderRemark: String = ""
    var cancelRemark: String = ""
    var createdBy: String = ""
    var createdTime: String = ""
    var payTime: String = ""
    var takeTime: String = ""

    /**
     * Each amount is its own Double defaulting to 0.0; the class computes none of them from the
     * others.
     */
    var orderPayAmt: Double = 0.0
    var orderOriginalAmt: Double = 0.0
    var goodsPayAmt: Double = 0.0
    var goodsOriginalAmt: Double = 0.0
    var orderReduceAmt: Double = 0.0
    var discountAmt: Double = 0.0
    var couponAmt: Double = 0.0
    var memberDiscountAmt: Double = 0.0
    var feeAmt: Double = 0.0
    var freightAmt: Double = 0.0
    var channelChange: Double = 0.0
    var goodsSaleNum: Int = 0

    var channelName: String = ""
    var channelCode: String = ""
    var cardNum: String = ""
    var invoiceFlag: Int = 0
    var salesEmp: String? = null

    var memberId: String = ""
    var memberName: String = ""
    var memberTel: String = ""
    var memberNumber: String = ""
    var memberIntegral: Int = 0
    var memberIntegralTotal: Int = 0
    var member: MemberInfo? = null
    var myCouponList: List<CouponInfo>? = null

    var customerPhone: String = ""
    var orderBuyerVo: OrderBuyerVo? = null
    var orderExpress: String = ""
    var orderExpressDesc: String = ""
    var expressNo: String = ""
    var expressLastInfo: String = ""
    var sevenElevenLogistics: String? = null

    /**
     * Starts as an empty mutable list, so callers can add goods lines or iterate over them without
     * a null check.
     */
    var orderDetailBos: MutableList<ProductInOrderInfo> = mutableListOf()

    /** One goods line of the order. */
    class OrderDetailBo : Serializable {
        // In a goods line only productId, skuName and rateType are nullable; the other fields
        // default to "" or 0.
        var productId: String? = null
        var productCode: String = ""
        var productName: String = ""
        var skuName: String? = null
        var goodsSaleNum: Int = 0
        var goodsPayPrice: Double = 0.0
        var totalAmt: Double = 0.0
        var rateType: String? = null
    }
}

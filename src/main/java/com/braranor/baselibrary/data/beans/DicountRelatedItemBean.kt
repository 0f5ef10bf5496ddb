/*
 * Holds one order's discount summary, with amounts as Double, rates as strings and the order
 * identifiers, and is serializable so it can be passed whole.
 */
package com.braranor.baselibrary.data.beans

import java.io.Serializable

//折扣相关bean
class DicountRelatedItemBean : Serializable{
    var createTime: String? = null//创单时间
    var operatorCode //收银员
            : String? = null
    var orderDiscountAmountRate //整单折扣率
            : String? = null
    var productDiscountAmountRate //菜单折扣率
            : String? = null
    /**
     * Amounts default to 0.0, so an unset field reads as zero rather than null.
     */
    var orderAmount//原总菜金（商品总价）
            = 0.0
    var payedAmount//实际应付金额(原总菜金-优免总金额）
            = 0.0
    var nopayAmount//优免总金额（菜单优惠+整单优惠)
            = 0.0
    var productDiscountAmount//菜品优惠
            = 0.0
    var orderDiscountAmount//整单优惠
            = 0.0
    var orderSerialNo: String? = null//订单流水号
    var orderId: String? = null//订单号
}

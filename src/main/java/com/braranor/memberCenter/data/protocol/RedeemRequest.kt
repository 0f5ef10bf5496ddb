/*
 * integral is held as text, and both passwords stay null unless set.
 */
package com.braranor.memberCenter.data.protocol

/**
 * 积分兑换请求：exchangeType 0 为积分抵扣，密码用于授权。
 */
class RedeemRequest {
    var exchangeType = 0
    var integral = ""
    var memberId = ""
    var userPassword: String? = null
    var adminUserPassword: String? = null
}

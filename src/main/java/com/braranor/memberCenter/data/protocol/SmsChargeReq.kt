/*
 * Mutable holder whose string fields stay null until assigned; only smsNum starts at zero.
 */
package com.braranor.memberCenter.data.protocol

// 短信充值
class SmsChargeReq {
    var adminUserPassword: String? = null
    var userPassword: String? = null
    var braId: String? = null
    var merId: String? = null
    var platform: String? = null
    var smsNum: Long = 0
}

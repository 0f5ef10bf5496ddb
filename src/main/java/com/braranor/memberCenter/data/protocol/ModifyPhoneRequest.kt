/*
 * All four fields default to empty strings and cannot hold null in Kotlin.
 */
package com.braranor.memberCenter.data.protocol

/**
 * 修改会员手机号请求。
 */
class ModifyPhoneRequest {
    var memberId = ""
    var mobileNumber = ""
    var phoneAreaCode = ""
    var smsCode = ""
}

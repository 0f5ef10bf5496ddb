/*
 * Carries a mobile number for a verification code request; the area code defaults to "+886" when
 * omitted.
 */
package com.braranor.usercenter.data.protocol

data class VerificationCodeReq(
    val mobile: String,
    val mobileAreaCode: String = "+886"
)

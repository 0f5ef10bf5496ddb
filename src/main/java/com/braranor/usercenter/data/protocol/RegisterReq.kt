package com.braranor.usercenter.data.protocol

/**
 * Merchant registration: verification code, account (e-mail), phone, MD5 password, optional
 * referral code and the phone's area code.
 */
data class RegisterReq(
    val captcha: String,
    val merUsr: String,
    val mobile: String,
    val password: String,
    val suggestCode: String?,
    val mobileAreaCode: String
)

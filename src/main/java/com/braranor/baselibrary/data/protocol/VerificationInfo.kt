package com.braranor.baselibrary.data.protocol

/**
 * 验证码信息
 */
data class VerificationInfo (val captcha: String)

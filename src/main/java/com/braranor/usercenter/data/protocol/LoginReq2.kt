/*
 * Like LoginReq but with merName and userCode; password stays var.
 */
package com.braranor.usercenter.data.protocol

data class LoginReq2(
    val braNo: String,
    val merName: String,
    var password: String,
    val userCode: String,
)

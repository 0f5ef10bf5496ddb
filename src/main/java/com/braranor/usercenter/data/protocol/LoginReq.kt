/*
 * Four-string payload; only password is var and can be reassigned.
 */
package com.braranor.usercenter.data.protocol

data class LoginReq(
    val braNo: String,
    val merUsr: String,
    var password: String,
    val userNo: String,
)

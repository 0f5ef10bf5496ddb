/*
 * Pairs an operator code with an operator password for a request.
 */
package com.braranor.umebiz.data.bean

data class OpenCashBoxRequest(
        val operCode: String,
        val operPwd: String
)

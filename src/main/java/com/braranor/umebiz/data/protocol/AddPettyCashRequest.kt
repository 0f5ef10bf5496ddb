/*
 * Carries an amount, two integer type codes and an optional remark.
 */
package com.braranor.umebiz.data.protocol

data class AddPettyCashRequest(
    val amount: Int,
    val cashType: Int,
    val operateType: Int,
    val remark: String?
)

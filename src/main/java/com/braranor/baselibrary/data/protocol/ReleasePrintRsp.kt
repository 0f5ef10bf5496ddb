/*
 * Immutable result pairing an order id with a lock-success flag.
 */
package com.braranor.baselibrary.data.protocol

data class ReleasePrintRsp(
    val orderId: String,
    val lockSuccess: Boolean
)

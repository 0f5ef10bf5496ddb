/*
 * Request that pairs an order id with a table code; both are required, non-null strings.
 */
package com.braranor.baselibrary.data.protocol

data class RangeOrderConfrimReq(
    val orderId: String,
    val tableCode: String
)

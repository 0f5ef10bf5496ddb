/*
 * Request body carrying a single mutable order id.
 */
package com.braranor.baselibrary.data.protocol

data class OrderIdReq(
    var orderId: String = ""//订单id
)

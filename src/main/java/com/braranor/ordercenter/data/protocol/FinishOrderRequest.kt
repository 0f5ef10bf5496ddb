/*
 * Finish-order request carrying only the order ID, which stays null until the caller sets it.
 */
package com.braranor.ordercenter.data.protocol

class FinishOrderRequest {
    var orderId: String? = null
}

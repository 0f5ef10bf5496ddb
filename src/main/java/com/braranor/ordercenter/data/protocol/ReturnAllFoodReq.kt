/*
 * yYKPayUseCashRefund is declared in the body, so it starts null and is not part of equals,
 * hashCode or copy.
 */
package com.braranor.ordercenter.data.protocol

/**
 * Return of every dish of a catering order: the reason, the staff member who returns them and the order.
 * yYKPayUseCashRefund "Y": what was paid by the stored-value card is refunded in cash.
 */
data class ReturnAllFoodReq(var reason: String, var userName: String, var orderId: String) {
    var yYKPayUseCashRefund: String? = null
}

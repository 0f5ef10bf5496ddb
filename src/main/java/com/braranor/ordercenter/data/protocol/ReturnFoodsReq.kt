/*
 * Every parameter has a default (empty strings, an empty list, false, zero), which gives a
 * no-argument constructor. Each ReturnFood names one order line by its orderDetailId.
 */
package com.braranor.ordercenter.data.protocol

/**
 * Return of some dishes of an unpaid catering order: the order, the dishes with how many of each,
 * the reason and whether the dishes go back to stock.
 */
data class ReturnFoodsReq(
    var orderId: String = "",
    var foods: List<ReturnFood> = emptyList(),
    var reason: String = "",
    var toStock: Boolean = false
) {
    data class ReturnFood(var orderDetailId: String = "", var count: Int = 0)
}

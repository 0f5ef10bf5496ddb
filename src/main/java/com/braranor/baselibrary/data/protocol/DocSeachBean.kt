/*
 * Order search result with an order count, a money total and a nullable list.
 */
package com.braranor.baselibrary.data.protocol

class DocSeachBean {
    var orderNumber: Int = 0
    var totalMoneny: Double = 0.0
    var orderList: List<Order>? = null
}

/*
 * Order sources, each holding its lowercase source string in orderFrom.
 */
package com.braranor.baselibrary.data.enums

enum class OrderFromEnum (orderFrom: String) {
    STORE("store"),WEBSITE("website"),QRCODE("qrcode");

    val orderFrom: String

    init {
        this.orderFrom = orderFrom
    }
}

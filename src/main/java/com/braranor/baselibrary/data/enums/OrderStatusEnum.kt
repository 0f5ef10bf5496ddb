/*
 * General order states, each keeping a lowercase string distinct from CateringOrderStatusEnum's
 * values.
 */
package com.braranor.baselibrary.data.enums

enum class OrderStatusEnum(status: String) {
    SEND("send"),UNSEND("unsend"),RETURN("return"),
    CANCEL("cancel"),COMPLETE("complete"),UNPAY("unpay");

    val orderStatus: String

    init {
        this@OrderStatusEnum.orderStatus = status
    }

}

/*
 * Catering order states, each carrying the lowercase string kept in orderStatus.
 */
package com.braranor.baselibrary.data.enums

/**
 * 餐饮订单状态: 枚举
 */
enum class CateringOrderStatusEnum (orderStatus: String) {
    NOPAY("nopay"),
    UNCONFIRM("unconfirm"),
    /**
     * The constant name CONFIRM differs from its string, "confirmed".
     */
    CONFIRM("confirmed"),
    UNPRINT("unprint"),
    BLANKOUT("blankout"),
    INVALID("invalid"),
    PAYED("payed"),
    TOGOCOMPLETE("togocomplete");

    val orderStatus: String

    init {
        this@CateringOrderStatusEnum.orderStatus = orderStatus
    }

}

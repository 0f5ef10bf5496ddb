/*
 * Catering payment ways, each pairing a channel string with a numeric type.
 */
package com.braranor.baselibrary.data.enums

enum class CateringPayWay(pay: String, type: Int) {

    SCAN("scanpay", 1),
    LINE_SCAN("linepay", 2),
    CASH("cashpay", 3),
    /**
     * SWIPECARD and YYCARD use 99 and 100, so the type codes are not contiguous.
     */
    SWIPECARD("cardpay", 99),
    YYCARD("yykpay", 100),
    OTHERS("others", 5);

    val payChannel: String
    val channelType: Int

    init {
        this.payChannel = pay
        this.channelType = type
    }
}

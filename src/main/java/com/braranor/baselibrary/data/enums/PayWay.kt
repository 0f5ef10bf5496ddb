/*
 * Payment ways whose channelType runs 0 to 6 in declaration order, equal to each ordinal.
 */
package com.braranor.baselibrary.data.enums

enum class PayWay(channel: String, channelType: Int) {

    CASH("cashpay", 0),
    SWIPECARD("cardpay", 1),
    /**
     * SCAN is 2 here but 1 in CateringPayWay, so the two type codes are not interchangeable.
     */
    SCAN("scanpay", 2),
    LINEPAY("linepay", 3),
    MEMBERCARD("memberCardpay", 4),
    YYCARD("yykpay", 5),
    DEFINED("definedPay", 6);

    val channelCode: String
    val channelType: Int

    init {
        this.channelCode = channel
        this.channelType = channelType
    }
}

/*
 * Maps each message category to the string code held in msgType.
 */
package com.braranor.umebiz.data.bean

enum class MsgTypeEnum (val msgType:String){
    QROCDE_PAY("qrcode_pay"),
    SYSTEM("system"),
    ORDER_WEBSITE("order_website"),
    ORDER_AFTER_SALE("order_after_sale")
}

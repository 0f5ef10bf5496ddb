/*
 * Mutable holder of seven string fields, each starting as an empty string so none is null.
 */
package com.braranor.ordercenter.data.protocol

class N5Response {
    var channel_code:String = ""
    var pay_amount:String = ""
    var card_no:String = ""
    var order_no:String = ""
    var tranx_id:String = ""
    var status:String = ""
    var message:String = ""
}

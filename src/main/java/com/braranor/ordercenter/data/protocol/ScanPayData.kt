/*
 * Mutable scan-pay fields that start as zero or empty strings and are meant to be set one by one
 * after construction.
 */
package com.braranor.ordercenter.data.protocol

class ScanPayData {
    var amount : Int    = 0
    var store_id: String = ""
    var order_no : String = ""
    var channel : String = ""
    var qrcode : String = ""
    /**
     * Defaults to the ISO 4217 code for the New Taiwan dollar.
     */
    var currency : String = "TWD"
    var token : String = ""
    var notify_url : String = ""
}

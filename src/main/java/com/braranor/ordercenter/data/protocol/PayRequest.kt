/*
 * Plain mutable holder with a no-argument constructor. Every gateway field is a nullable String
 * that starts null, so the caller sets only the keys one payment needs, including the amount as
 * text.
 */
package com.braranor.ordercenter.data.protocol

/**
 * Online payment request of a package order, serialised to JSON, encrypted and sent as ScanPayReq.data.
 * Field names are the payment gateway's JSON keys.
 */
class PayRequest {
    var store_id: String? = null
    var order_no: String? = null
    var amount: String? = null
    var currency: String? = null
    var channel: String? = null
    var notify_url: String? = null
    var callback_url: String? = null
    var card_no: String? = null
    var card_valid: String? = null
    var card_cvc: String? = null
    var token: String? = null
}

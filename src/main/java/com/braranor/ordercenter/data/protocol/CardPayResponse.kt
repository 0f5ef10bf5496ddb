/*
 * Both fields, amount included, are nullable text and start as null.
 */
package com.braranor.ordercenter.data.protocol

/**
 * The gateway's answer to a PayQueryRequest: order_status "S" paid, "0" still pending, else failed.
 */
class CardPayResponse {
    var order_status: String? = null
    var amount: String? = null
}

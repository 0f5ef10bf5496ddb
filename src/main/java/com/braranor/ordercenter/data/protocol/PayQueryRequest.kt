/*
 * Both fields are nullable and start as null until the caller fills them.
 */
package com.braranor.ordercenter.data.protocol

/**
 * Status query of an online payment (by the gateway's transaction id), sent encrypted like PayRequest.
 */
class PayQueryRequest {
    var transaction_id: String? = null
    var token: String? = null
}

/*
 * Both fields start null, so a caller checks them before querying the transaction or opening the
 * page.
 */
package com.braranor.ordercenter.data.protocol

/**
 * The gateway's answer to a PayRequest: the transaction to query later and the page the payer opens
 * (LINE Pay page or the card's 3D verification page).
 */
class PayResponse {
    var transaction_id: String? = null
    var payment_url: String? = null
}

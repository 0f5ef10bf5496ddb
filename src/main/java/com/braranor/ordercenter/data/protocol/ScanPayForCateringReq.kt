/*
 * Request to pay a catering order by scanned QR code, with the amount sent as text.
 */
package com.braranor.ordercenter.data.protocol

data class ScanPayForCateringReq(val orderId: String,
                                 val qrcode: String,
                                 val amount: String,
                                 val operatorCode: String,
                                 var payWay: String? = null,
                                 val isReturnDetail: Int = 1
                               )

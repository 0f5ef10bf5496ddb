/*
 * Every field has a default, so it builds with no arguments and invoiceTime starts at 0L.
 */
package com.braranor.baselibrary.data.invoice

data class InvoiceStatusUpdateReq(
    var invoiceNumber: String = "",
    var invoiceTime: Long = 0L,
    var orderId: String = ""
)

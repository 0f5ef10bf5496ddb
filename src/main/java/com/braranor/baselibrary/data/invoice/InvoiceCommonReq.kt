/*
 * Open base request whose three string fields all start empty until set.
 */
package com.braranor.baselibrary.data.invoice

open class InvoiceCommonReq {
    var randomStr: String = ""
    var token: String = ""
    var invoiceToken: String = ""
}

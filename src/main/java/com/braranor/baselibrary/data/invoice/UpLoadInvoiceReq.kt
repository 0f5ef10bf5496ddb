/*
 * Adds an optional invoiceData list to the common invoice request fields.
 */
package com.braranor.baselibrary.data.invoice

class UpLoadInvoiceReq : InvoiceCommonReq() {
    var invoiceData: List<InvoiceUploadBean>? = null
}

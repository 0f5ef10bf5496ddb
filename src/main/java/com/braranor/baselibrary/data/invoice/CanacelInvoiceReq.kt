/*
 * Request extending InvoiceCommonReq with an invoiceData list that starts null.
 */
package com.braranor.baselibrary.data.invoice

class CanacelInvoiceReq : InvoiceCommonReq(){
    var invoiceData: List<InvoiceCancelBean>? = null
}

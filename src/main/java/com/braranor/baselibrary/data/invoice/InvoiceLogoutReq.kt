/*
 * Request extending InvoiceCommonReq with a mutable invoiceNumList that starts null.
 */
package com.braranor.baselibrary.data.invoice

class InvoiceLogoutReq : InvoiceCommonReq(){
    var invoiceNumList: MutableList<LogoutInvoiceNumBean>? = null
}

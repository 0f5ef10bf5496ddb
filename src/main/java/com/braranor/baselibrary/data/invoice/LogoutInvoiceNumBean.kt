/*
 * Copies the seven invoice-number string fields out of an InvoiceNumberBean when it is
 * constructed, so later reassignments on either object are not seen by the other.
 */
package com.braranor.baselibrary.data.invoice

class LogoutInvoiceNumBean(invoiceNumberBean: InvoiceNumberBean) {
    var applyId: String = ""
    var currtNo: String = ""
    var endNo: String = ""
    var prefix: String = ""
    var startNo: String = ""
    var trnMonth: String = ""
    var trnYear: String = ""

    init {
        applyId = invoiceNumberBean.applyId
        currtNo = invoiceNumberBean.currtNo
        endNo = invoiceNumberBean.endNo
        prefix = invoiceNumberBean.prefix
        startNo = invoiceNumberBean.startNo
        trnMonth = invoiceNumberBean.trnMonth
        trnYear = invoiceNumberBean.trnYear
    }
}

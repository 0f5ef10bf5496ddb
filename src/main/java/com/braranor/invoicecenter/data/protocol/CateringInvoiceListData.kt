/*
 * Pairs a total count with a nullable list of invoice summaries.
 */
package com.braranor.invoicecenter.data.protocol

class CateringInvoiceListData {
    var totalNum: Int = 0
    var invoiceList: List<InvoiceSimpleInfo>? = null

}

/*
 * Plain holder for the fields of one void request; every field, dates and times included, is a
 * nullable String that stays null until it is set.
 */
package com.braranor.baselibrary.data.invoice

import java.io.Serializable

/**
 * One invoice to void: the number and date it was issued with, and when and why it is voided.
 */
class InvoiceCancelBean : Serializable {
    var invoiceNumber: String? = null
    var invoiceDate: String? = null
    var buyerId: String? = null
    var cancelDate: String? = null
    var cancelTime: String? = null
    var reason: String? = null
    var returnTaxDocumentNumber: String? = null
    var remark: String? = null
}

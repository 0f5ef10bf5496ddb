/*
 * Pairs an invoice number with a mail value; equality compares both fields.
 */
package com.braranor.invoicecenter.data.protocol

data class InvoiceSendEmailReq(val invoiceNumber: String, val mail: String)

/*
 * Holds one invoice record as a flat, mutable data class: buyer contact details, carrier and
 * donation fields, amounts and tax figures, dates and times, order and sync identifiers and a
 * status, with line items kept as a list of InvoiceUploadGoods.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.invoice.InvoiceUploadGoods

/**
 * Amounts, rates, dates and times are held as strings, so any arithmetic must parse them first.
 * Only invoiceDetail and invoiceStatus lack defaults and must always be passed. Unset text fields
 * default to empty, while the buyer identifier, the carrier fields, npoBan, remark and the cancel
 * fields default to null.
 */
data class NetInvoiceInfo(
    var braId: String = "",
    var buyerAddress: String = "",
    var buyerEmailAddress: String = "",
    var buyerFacsimileNumber: String = "",
    var buyerIdentifier: String? = null,
    var buyerName: String = "",
    var buyerPersonInCharge: String = "",
    var buyerTelephoneNumber: String = "",
    var carrierId1: String? = null,
    var carrierId2: String? = null,
    var carrierType: String? = null,
    var channelCode: String = "",
    var channelMsg: String = "",
    var donateMark: String = "",
    var freeTaxSalesAmount: String = "",
    var invoiceDate: String = "",
    var invoiceDetail: List<InvoiceUploadGoods>,
    var invoiceNumber: String = "",
    var invoicePlatform: String = "",
    var invoiceTime: String = "",
    var invoiceType: String = "",
    var mailSend: String = "",
    var npoBan: String? = null,
    var officeId: String = "",
    var orderDate: String = "",
    var orderId: String = "",
    var payWay: String = "",
    var randomNumber: String = "",
    var remark: String? = null,
    var saleAmount: String = "",
    var syncStatus: String = "",
    var taxAmount: String = "",
    var taxRate: String = "",
    var taxType: String = "",
    var totalAmount: String = "",
    var userName: String = "",
    var invoiceStatusDesc: String = "",
    var cancelDate: String? = null,
    var cancelTime: String? = null,
    var invoiceStatus: Int,
    var zeroTaxSalesAmount: String = ""
)

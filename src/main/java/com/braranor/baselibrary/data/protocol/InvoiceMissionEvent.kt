/*
 * Event pairing an order's details with its invoice request settings.
 */
package com.braranor.baselibrary.data.protocol

class InvoiceMissionEvent (var orderDetailInfo: OrderDetailInfo, var invoiceDescibeMsg: InvoiceDescibeMsg)

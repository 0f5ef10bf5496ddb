/*
 * Serializable invoice request settings for one order; both boolean flags default to true.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class InvoiceDescibeMsg : Serializable{

    //发票类型
    var invoiceType = 1

    var invoiceValue = ""

    var orderId = ""

    var isWriteIt = true

    var isPrintDetail = true

    var orderNo : String = ""
}

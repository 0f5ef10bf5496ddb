/*
 * Summarises one invoice for listing; the empty constructor leaves every field empty or zero,
 * while the second builds an entry from an InvoiceInfo.
 */
package com.braranor.invoicecenter.data.protocol

import com.braranor.baselibrary.data.protocol.InvoiceInfo

class InvoiceSimpleInfo {
    // 发票号码
    var invoiceNumber: String =""
    // 发票状态
    var invoiceStatus: String =""
    // 发票状态描述
    var invoiceStatusDesc: String =""
    // 发票时间
    var createTime: String =""
    // 订单号
    var orderNo: String = ""
    // 订单id
    var orderId: String = ""
    // 发现时间
    var foundTime: Long = 0

    constructor()
    constructor(invoiceInfo: InvoiceInfo) {
        this.invoiceNumber = invoiceInfo.invoiceNumber
        // Every entry built this way gets status "-1" with the upload-failed text; orderId and
        // foundTime keep their defaults.
        this.invoiceStatus = "-1"
        this.invoiceStatusDesc = "上傳失敗"
        this.createTime = invoiceInfo.time
        this.orderNo = invoiceInfo.orderId
    }


}

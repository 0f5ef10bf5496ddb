package com.braranor.baselibrary.data.event

/**
 * @Description: 首信易发票超时通知
 */
data class InvoiceTimeOutEvent(val notifyType: Int)

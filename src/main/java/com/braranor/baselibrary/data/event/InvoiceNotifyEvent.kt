package com.braranor.baselibrary.data.event

/**
 * @Description: 首信易发票监测通知,用于更新UI使用
 */
data class InvoiceNotifyEvent(val notifyType: Int, val msg: String, val orederNo: String)

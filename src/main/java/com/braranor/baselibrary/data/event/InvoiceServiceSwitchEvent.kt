package com.braranor.baselibrary.data.event

/**
 * @Description: 首信易发票APP接口开关设置
 */
data class InvoiceServiceSwitchEvent(val openIt: Boolean) {
}

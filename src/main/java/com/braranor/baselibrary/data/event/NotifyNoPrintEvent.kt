package com.braranor.baselibrary.data.event

/**
 * @Description: 推送未打印成功订单命令
 */
data class NotifyNoPrintEvent(val orderId: String);

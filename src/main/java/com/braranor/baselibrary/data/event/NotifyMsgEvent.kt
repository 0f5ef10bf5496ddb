package com.braranor.baselibrary.data.event

/**
 * @Description: 摧单消息，显示摧单界面
 */
data class NotifyMsgEvent(val orderId:String)

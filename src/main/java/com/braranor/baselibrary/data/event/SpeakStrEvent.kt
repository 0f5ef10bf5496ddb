package com.braranor.baselibrary.data.event

/**
 * 语音播报
 */
data class SpeakStrEvent(val msg: String, val orderId: String?) {
}

package com.braranor.baselibrary.data.protocol

/**
 * swipeMethod starts at 0, outside the listed 1–3 values; strings start empty.
 */
class PayGainMsgInfo {
    /**
     * 刷卡方式
     * 1 MAG
     * 2 拍卡
     * 3 IC
     */
    var swipeMethod = 0

    /**
     * 卡号
     */
    var panWithMask: String = ""

    /**
     * 卡片到期时间
     */
    var expDate: String = ""

    /**
     * 拍卡序列号
     */
    var csn: String = ""

    /**
     * 二磁道信息
     */
    var track2: String = ""
}

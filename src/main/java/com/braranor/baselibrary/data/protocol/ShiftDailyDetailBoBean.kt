/*
 * Serializable shift-report line built from a channel name plus either a count or an amount; each
 * constructor sets only its two fields and leaves the rest at their defaults.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class ShiftDailyDetailBoBean : Serializable {
    var channelChange = 0.toDouble() // 现金找零（主动） 找零方式
    var channelCode = ""
    /**
     * The count constructor never sets this, so lines built with a count keep -1.0 here.
     */
    var channelMoney = -1.toDouble()
    var channelName = ""
    var channelNum = ""
    var detailId = ""
    var shiftDailyId = ""
    /**
     *@Description 次数
     */
    var typeCount // 交班单明细数
            = 0

    /**
     *@Description 渠道名称+渠道总数
     */
    constructor(channelName: String, typeCount: Int) {
        this.channelName = channelName
        this.typeCount = typeCount
    }

    /**
     *@Description 渠道名称+金额
     */
    constructor(channelName: String, channelMoney: Double) {
        this.channelName = channelName
        this.channelMoney = channelMoney
    }
}

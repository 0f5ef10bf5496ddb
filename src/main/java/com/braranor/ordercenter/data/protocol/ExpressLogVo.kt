package com.braranor.ordercenter.data.protocol

/**
 * One step of a parcel's track (LogisticsInfo.expressLogVoList).
 */
data class ExpressLogVo(
    var stepTitle: String = "",
    var stepDesc: String = "",
    var createdTime: String = ""
)

package com.braranor.usercenter.data.protocol

/**
 * Query of the shift and day-end history: the time range, the page and optionally one operator.
 */
data class ShiftListReq(
    val startTime: String?,
    val endTime: String?,
    val pageNo: Int,
    var empNo: String? = null
)

/*
 * Immutable request values: start and end time strings, a day-of-week number, a branch id and an
 * optional businessId.
 */
package com.braranor.usercenter.data.protocol

data class ModifyBusinessTimeReq(
    val braId:String,
    val businessId:String?,
    val businessStartTime:String,
    val businessEndTime:String,
    val dayOfWeek:Int
)

/*
 * Pairs a day number and label with its own mutable time-entry list.
 */
package com.braranor.usercenter.data.protocol

data class LocalWeekDayTimeSetInfo(
    var dayOfWeek: Int = 0,
    var dayOfWeekStr: String = "",
    var timeList: MutableList<WeekDayTimeSetInfo> = mutableListOf(),
)

/*
 * Holds one weekday's opening hours for an organisation, with dayOfWeek as a number and all times
 * kept as plain strings defaulting to empty.
 */
package com.braranor.usercenter.data.protocol

data class WeekDayTimeSetInfo(

        var braId: String = "",

        //营业结束时间
        var businessEndTime: String = "",

        //机构ID
        var businessId: String = "",

        //营业开始时间
        var businessStartTime: String = "",

        var createTime: String = "",

        var dayOfWeek: Int = 0,

        var updateTime: String = ""
)

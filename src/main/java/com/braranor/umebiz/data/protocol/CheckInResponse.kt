package com.braranor.umebiz.data.protocol

import java.io.Serializable

/**
 * Every field, including times and durations, is a nullable String, so absent values stay null.
 */
class CheckInResponse:Serializable {
    var employeeName: String? = null// 员工名称
    var attendanceId: String? = null// 考勤id
    var employeeNo: String? = null// 员工编号
    var checkInTime: String? = null// 签到时间
    var checkOutTime: String? = null// 签退时间
    var attendanceStatus: String? = null// 在线状态：0：签出，1：签入, 2：锁屏
    var workHours: String? = null// 工作时长
    var workHoursHHMM:String? = null    // 工作时长，自定义单位
    var workHoursByMinute:String? = null    // 工作时长，单位分钟
}

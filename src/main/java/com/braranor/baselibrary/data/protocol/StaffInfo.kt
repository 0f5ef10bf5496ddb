package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * 员工信息
 */
data class StaffInfo(
    var braId: String = "",
    var braName: String = "",
    var merId: String = "",
    var merName: String = "",
    var roleId: String = "",
    var roleName: String = "",
    var userId: String = "",
    var mobileAreaCode: String? = null,
    var userMobile: String? = null,
    var userName: String = "",
    var userNo: String = "",
    var userPwd: String? = null,
    var userSex: String = "",
    var userStatus: String = ""
) : Serializable

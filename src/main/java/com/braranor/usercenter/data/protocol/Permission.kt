package com.braranor.usercenter.data.protocol

/**
 * One permission of the owner's package and the day it runs out.
 */
data class Permission(
    var permissionId: String = "",
    var permissionName: String = "",
    var effectStartTime: String = "",
    var effectEndTime: String = ""
)

/*
 * Every one of the ten parameters has a default, so it can be built with no arguments. As a data
 * class, equality compares all ten properties.
 */
package com.braranor.usercenter.data.protocol

data class OwnerPackageInfo(
    var braId: String = "",
    var braName: String = "",
    var memberId: String = "",
    var merId: String = "",
    var merMail: String = "",
    var merName: String = "",
    var packageId: Int = 0,
    var packageType: String = "",
    var payType: String = "",
    var permissions: List<Permission> = emptyList()
)

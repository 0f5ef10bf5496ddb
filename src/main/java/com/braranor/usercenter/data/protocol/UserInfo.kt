/*
 * Holds one user's token, identity, branch and merchant names and logos, contact and web
 * addresses, plus role and package permission lists as a single immutable value. Only packageFlag
 * may be null.
 */
package com.braranor.usercenter.data.protocol

import com.braranor.baselibrary.data.protocol.PackagePermissionInfo
import com.braranor.baselibrary.data.protocol.RolePermissionInfo

/**
 * Being a data class, two instances with equal fields compare equal, and the two permission lists
 * are compared element by element.
 */
data class UserInfo(
    val token: String,
    val userId: String,
    val userNo: String,
    val userName: String,
    val braId: String,
    val braName: String,
    val merId: String,
    val merName: String,
    val braLogo: String,
    val merLogo: String,
    val roleName: String,
    val appSecret: String,
    val packageFlag: String?,
    val braTel: String,
    val braAddr: String,
    val braShopUrl: String,
    val merAdminWebUrl: String,
    val payNotifyUrl: String,
    val braConter: String,
    val memberId: String,
    val memberNumber: String,
    val merEmail: String,
    val linkPaymentUrl: String,
    val permissionVoList: List<RolePermissionInfo>,
    val packagePermissionList: List<PackagePermissionInfo>
)

package com.braranor.usercenter.data.protocol

/**
 * A role to save: its name and the ids of the permissions it grants.
 */
data class RoleReq(
    val roleName: String,
    val permissionIds: List<String>
)

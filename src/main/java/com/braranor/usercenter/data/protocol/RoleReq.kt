/*
 * Holds a role name plus ids flattened into one string once, at construction.
 */
package com.braranor.usercenter.data.protocol

/**
 * A role to save: its name and the ids of the permissions it grants, sent comma-joined as
 * RoleInfo.permissionIds carries them.
 */
class RoleReq(val roleName: String, permissionIds: List<String>) {
    /**
     * For example, ids 3 and 7 become 3,7, and an empty list becomes an empty string.
     */
    val permissionIds: String = permissionIds.joinToString(",")
}

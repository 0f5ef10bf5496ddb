/*
 * Serializable role record whose fields all default to zero or empty strings.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class RoleInfo(
    var activated: Int = 0,
    var merId: String = "",
    var roleId: String = "",
    var roleName: String = "",
    var permissionIds: String = ""
) : Serializable

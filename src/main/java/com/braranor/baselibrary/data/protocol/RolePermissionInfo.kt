/*
 * Serializable permission entry; isSelected is the only field changeable after construction.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class RolePermissionInfo(
    val permissionCode: String,
    val permissionId: String,
    val permissionName: String,
    var isSelected: Boolean,
    val typeId: String
) : Serializable

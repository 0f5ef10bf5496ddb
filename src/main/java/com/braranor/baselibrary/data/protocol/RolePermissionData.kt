/*
 * Serializable group of permissions sharing one type id and name.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class RolePermissionData(
    val permissionList: List<RolePermissionInfo>,
    val typeName: String,
    val typeId: String
) :Serializable

/*
 * Mutable request for changing a role; every field starts null until set.
 */
package com.braranor.baselibrary.data.protocol

class ModifyRoleRequest {
    var merId:String? = null
    var roleName:String? = null
    var permissionIds:MutableList<String>? = null
}

/*
 * Carries one role's fields, and every property has a default, so it can be built with no
 * arguments.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class LoginRoleInfo (
        var roleId:String="",//角色ID
        var rName:String="",//角色标识
        var remark:String="",
        var activated:String="",
        var merId:String="",
        var catalogue:String="",
        var addTim:String="",//创建时间
        var adpTim:String?=null,
        var braId:String?=null,
        var bg:String="",
        var permissionList:List<LoginPermission>?=null,//权限列表
        ): Serializable {
}

/*
 * Delivers a RolePermissionInfo list and, through a separate hook, a text string, to a BaseView
 * implementer.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.RolePermissionInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface RolePermissionCallback : BaseView {
    fun onRolePermissionTextLoaded(text: String)
    fun onRolePermissionsLoaded(permissions: List<RolePermissionInfo>)
}

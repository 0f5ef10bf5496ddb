/*
 * Receives a list of RolePermissionData, a type distinct from the RolePermissionInfo used by the
 * sibling callback.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.RolePermissionData
import com.braranor.baselibrary.mvp.view.BaseView

interface RolePermissionDataCallback : BaseView {
    fun onRolePermissionDataLoaded(data: List<RolePermissionData>)
}

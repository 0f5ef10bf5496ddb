/*
 * Extends BaseView with a PermissionBean list callback, notices after a role is deleted or
 * modified, and an empty-state callback.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.PermissionBean
import com.braranor.baselibrary.mvp.view.BaseView

interface PermissionView : BaseView {
    fun showPermissions(data: MutableList<PermissionBean>)
    fun onRoleDeleted()
    fun onRoleModified()
    fun showEmpty()
}

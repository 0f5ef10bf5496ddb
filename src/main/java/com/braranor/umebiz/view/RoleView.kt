/*
 * Extends BaseView with a RoleBean list callback and a no-argument showLoading3.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.mvp.view.BaseView

interface RoleView : BaseView {
    fun showRoles(roles: MutableList<RoleBean>)
    fun showLoading3()
}

/*
 * Extends BaseView with a single callback taking a mutable RoleBean list.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.RoleBean
import com.braranor.baselibrary.mvp.view.BaseView

interface RoleListView : BaseView {
    fun showRoles(roles: MutableList<RoleBean>)
}

/*
 * Receives the loaded list of RoleInfo entries, extending the BaseView contract.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface RoleListCallback : BaseView {
    fun onRoleListLoaded(roles: List<RoleInfo>)
}

/*
 * Member permission contract: one callback confirms that permissions were updated.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView

interface MemberPermissionView   : BaseView{
    fun showPermissionUpdated()
}

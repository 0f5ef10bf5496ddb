/*
 * Member setting contract: one callback confirms that settings were saved.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView

interface MemberSettingView  : BaseView{
    fun showSettingSaved()
}

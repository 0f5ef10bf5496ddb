/*
 * Member info screen contract with a single callback taking the member's MemberInfo profile.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface MemberInfoView  : BaseView{
    fun showMemberProfile(profile : MemberInfo)
}

/*
 * Member profile screen contract: shows the profile, an error or an empty state, and a list of
 * member grades. It also lets a presenter request a refresh or hide the screen's loading.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface MemberProfileView  : BaseView {
    fun showProfile(profile : MemberInfo)
    fun showProfileError()
    fun showProfileEmpty()
    fun showProfileGrades(grades : List<MemberGradeInfo>)
    fun refreshProfile()
    fun hideProfileLoading()
}

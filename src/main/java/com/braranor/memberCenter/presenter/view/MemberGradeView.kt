/*
 * Callbacks driven by MemberGradePresenter2: the loaded grade list, and confirmation that a filter
 * condition save succeeded.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface MemberGradeView  : BaseView{
    fun showGrades(grades : List<MemberGradeInfo>)
    fun onGradeSaved()
}

/*
 * Member grade list contract: shows a List of MemberGradeInfo, or an empty state instead.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface MemberGradeListView : BaseView {
    fun showGradeList(grades : List<MemberGradeInfo>)
    fun showGradeListEmpty()
}

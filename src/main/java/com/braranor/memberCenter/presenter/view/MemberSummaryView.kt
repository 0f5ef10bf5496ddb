/*
 * Member summary contract with one callback taking the member's MemberInfo summary.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface MemberSummaryView  : BaseView {
    fun showMemberSummary(summary : MemberInfo)
}

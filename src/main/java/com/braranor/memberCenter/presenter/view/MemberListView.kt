/*
 * Member list screen contract: shows a MemberListInfo page of items and a single member's
 * MemberInfo detail.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.MemberListInfo

interface MemberListView : BaseView{
    fun showMemberItems(items : MemberListInfo)
    fun showMemberDetail(detail: MemberInfo)
}

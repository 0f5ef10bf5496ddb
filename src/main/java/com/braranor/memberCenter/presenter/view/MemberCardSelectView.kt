/*
 * Member card selection contract: shows the selected member's MemberInfo, or an error message
 * string instead.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface MemberCardSelectView  : BaseView{
    fun showMemberSelection(detail : MemberInfo)
    fun showMemberSelectionError(msg : String)
}

/*
 * Member detail screen contract holding the callbacks a detail page can receive: the member's
 * info, integral records, order consume records, a member list, permissions, a free-text message
 * and an empty state.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.PermissionBean
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.MemberIntegralRecordListInfo
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordData

interface MemberDetailView : BaseView{
    fun showMemberInfo(memberInfo: MemberInfo)
    fun showMemberIntegralRecords(memberRecordInfo: MemberIntegralRecordListInfo)
    fun showConsumeRecords(orderConsumeRecords: OrderConsumeRecordData)
    fun showMemberList(memberListInfo: MemberListInfo)
    fun showPermissions(permissions: List<PermissionBean>)
    /**
     * Takes a plain String, so any message text is formed before this call.
     */
    fun showMemberMessage(message: String)
    fun showMemberEmpty()
}

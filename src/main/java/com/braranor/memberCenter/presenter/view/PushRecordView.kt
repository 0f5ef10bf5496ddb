/*
 * Push record screen contract: shows filter conditions as ListData of AddFilterConditionReq, a
 * push count, push records, POS push records and an empty state. The filter conditions use the
 * same request type that MemberGradePresenter2 sends to saveFilterCondition.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.AddFilterConditionReq
import com.braranor.memberCenter.data.protocol.POSPushRecordInfo
import com.braranor.memberCenter.data.protocol.PushRecordInfo

interface PushRecordView : BaseView {
    fun showFilterConditions(filterConditionInfos: ListData<AddFilterConditionReq>)
    fun showPushCount(count:Int)
    fun showPushRecords(pushRecordInfo: ListData<PushRecordInfo>)
    fun showEmptyState()
    fun showPosPushRecords(posPushRecordInfo: ListData<POSPushRecordInfo>)
}

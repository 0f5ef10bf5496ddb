/*
 * Serves a member push screen: it loads filter conditions, counts members matching a saved search,
 * lists push records in two formats, and sends a searchId to the repository's deleteMember call.
 * Each method runs one guard from BasePresenter, one MemberRepository call and one PushRecordView
 * callback through a BaseSubscriber bound to lifecycleProvider. The count and the deleteMember
 * call also override onError, so the view hears about some failures in addition to
 * BaseSubscriber's own error handling.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.AddFilterConditionReq
import com.braranor.memberCenter.data.protocol.POSPushRecordInfo
import com.braranor.memberCenter.data.protocol.PushRecordInfo
import com.braranor.memberCenter.presenter.view.PushRecordView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class PushRecordPresenter : BasePresenter<PushRecordView>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

    fun loadFilterConditions(braId: String, platform: String, usrRole: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        shopInfoService.getFilterConditions(braId, platform, usrRole)
                .executeWithLifecycle(object : BaseSubscriber<ListData<AddFilterConditionReq>>(view) {
                    override fun onNext(models: ListData<AddFilterConditionReq>) {
                        super.onNext(models)
                        view.showFilterConditions(models)
                    }
                }, lifecycleProvider)
    }

    fun loadPushRecordCount(searchId: String) {
        // The count uses showLoading() as its guard, unlike the other loads in this class.
        if (!showLoading()) {
            return
        }

        shopInfoService.getMemberCountByCondition(searchId)
                .executeWithLifecycle(object : BaseSubscriber<Int>(view) {
                    override fun onNext(count: Int) {
                        super.onNext(count)
                        view.showPushCount(count)
                    }

                    // A failed count is reported as -1 after super.onError runs, so the view must
                    // treat -1 as an error rather than as a number of matching members.
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        view.showPushCount(-1)
                    }
                }, lifecycleProvider)
    }

    fun loadPushRecords(braId: String, searchId: String, recordType: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        shopInfoService.getPushRecords(braId, searchId, recordType)
                .executeWithLifecycle(object : BaseSubscriber<ListData<PushRecordInfo>>(view) {
                    override fun onNext(models: ListData<PushRecordInfo>) {
                        super.onNext(models)
                        view.showPushRecords(models)
                    }
                }, lifecycleProvider)
    }

    /**
     * loadPushRecords and this method take the same arguments but call different repository
     * methods and deliver different record types, PushRecordInfo versus POSPushRecordInfo.
     */
    fun loadPosPushRecords(braId: String, searchId: String, recordType: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        shopInfoService.getMemberPushRecords(braId, searchId, recordType)
                .executeWithLifecycle(object : BaseSubscriber<ListData<POSPushRecordInfo>>(view) {
                    override fun onNext(models: ListData<POSPushRecordInfo>) {
                        super.onNext(models)
                        view.showPosPushRecords(models)
                    }
                }, lifecycleProvider)
    }

    fun submitPushRecord(searchId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // The searchId goes to deleteMember, and a successful String reply is not read before
        // showEmptyState.
        shopInfoService.deleteMember(searchId)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(models: String   ) {
                        super.onNext(models)
                        view.showEmptyState()
                    }

                    // Only a BaseException with status 200 reaches showEmptyState; any other
                    // error, and a BaseException with another status, get only super.onError.
                    override fun onError(t: Throwable?) {
                        super.onError(t)
                        // A BaseException with status 200 is handled like a success
                        if (t is BaseException) {
                            if (t.status == 200) {
                                view.showEmptyState()
                            }
                        }
                    }
                }, lifecycleProvider)
    }
}

/*
 * Sends staff create, update and a third staff request, each only after checkNetworkAndHideLoading
 * succeeds. The outcome is reported to ErrorTextCallback.onTextResult as a localized message. The
 * StaffInfo in every response is ignored; which method's onNext fired decides the message shown.
 * No state is shared between calls.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.ErrorTextCallback
import com.braranor.usercenter.data.protocol.StaffReq
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class StaffPresenter : BasePresenter<ErrorTextCallback>() {
    /**
     * Filled by injection and declared lateinit, so it must be set before any method is called.
     */
    @Inject
    internal lateinit var userService: UserCenterApi

    fun addStaff(staffReq: StaffReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.saveStaff(staffReq).executeWithLifecycle(
                object : BaseSubscriber<StaffInfo>(view) {
                    override fun onNext(t: StaffInfo) {
                        super.onNext(t)
                        // Messages come from R.string through the presenter's context, so they
                        // follow the app's current locale resources.
                        view.onTextResult(context.getString(R.string.add_success))
                    }
                }, lifecycleProvider)
    }

    fun deleteStaff(userId: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getStaff(userId).executeWithLifecycle(
                object : BaseSubscriber<StaffInfo>(view) {
                    override fun onNext(t: StaffInfo) {
                        super.onNext(t)
                        view.onTextResult(context.getString(R.string.delete_success))
                    }
                }, lifecycleProvider)
    }

    fun modifyStaff(userId: String, staffReq: StaffReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // userId selects the record and staffReq carries the new values; both go to updateStaff in
        // the same call.
        userService.updateStaff(userId, staffReq).executeWithLifecycle(
                object : BaseSubscriber<StaffInfo>(view) {
                    override fun onNext(t: StaffInfo) {
                        super.onNext(t)
                        view.onTextResult(context.getString(R.string.modify_success))
                    }
                }, lifecycleProvider)
    }
}

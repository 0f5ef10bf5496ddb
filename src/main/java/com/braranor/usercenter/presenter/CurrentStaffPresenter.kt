/*
 * Updates the staff record whose id is stored under SP_USERID and reports a localized success
 * string to a TextCallback view.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.TextCallback
import com.braranor.usercenter.data.protocol.StaffReq
import com.braranor.usercenter.service.UserCenterApi

class CurrentStaffPresenter : BasePresenter<TextCallback>() {

    lateinit var userService: UserCenterApi

    fun modifyCurrentStaff(staffReq: StaffReq) {
        if (!checkNetworkAndHideLoading()) return
        // The user id is read from SharedPrefs each time the method is called, so whatever value
        // is stored at that moment is used.
        val observable = userService.updateStaff(SharedPrefs.getString("SP_USERID"), staffReq)
        observable.executeWithLifecycle(
                object : BaseSubscriber<StaffInfo>(view) {
                    override fun onNext(t: StaffInfo) {
                        super.onNext(t)
                        // The returned StaffInfo is discarded; only the modify_success text
                        // reaches the view.
                        view.onTextLoaded(context.getString(R.string.modify_success))
                    }
                }, lifecycleProvider)
    }
}

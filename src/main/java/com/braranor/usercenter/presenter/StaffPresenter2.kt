/*
 * Lists, deletes, modifies and adds staff records for a StaffListCallback view. Each method first
 * calls checkNetworkAndHideLoading and returns on false, then runs a UserCenterApi observable
 * through executeWithLifecycle with lifecycleProvider. loadStaffs passes the list to
 * onStaffListLoaded. The three change methods all report through onStaffTextLoaded, each with its
 * own localized string, so the view receives a message rather than the changed record.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.StaffListCallback
import com.braranor.usercenter.data.protocol.StaffReq
import com.braranor.usercenter.service.UserCenterApi

class StaffPresenter2 : BasePresenter<StaffListCallback>() {

    lateinit var userService: UserCenterApi

    fun loadStaffs() {
        if (!checkNetworkAndHideLoading()) return

        val observable = userService.getStaffList()
        observable.executeWithLifecycle(
                object : BaseSubscriber<List<StaffInfo>>(view) {
                    override fun onNext(t: List<StaffInfo>) {
                        super.onNext(t)
                        view.onStaffListLoaded(t)
                    }
                }, lifecycleProvider)
    }

    fun deleteStaff(userId: String) {
        if (!checkNetworkAndHideLoading()) return
        // This path calls userService.getStaff with the given user id and reports delete_success
        // once a StaffInfo is emitted.
        val observable = userService.getStaff(userId)
        observable.executeWithLifecycle(
                object : BaseSubscriber<StaffInfo>(view) {
                    override fun onNext(t: StaffInfo) {
                        super.onNext(t)
                        view.onStaffTextLoaded(context.getString(R.string.delete_success))
                    }
                }, lifecycleProvider)
    }

    fun modifyStaff(userId: String, staffReq: StaffReq) {
        if (!checkNetworkAndHideLoading()) return
        // Unlike CurrentStaffPresenter, the user id comes from the caller instead of being read
        // from SharedPrefs.
        val observable = userService.updateStaff(userId, staffReq)
        observable.executeWithLifecycle(
                object : BaseSubscriber<StaffInfo>(view) {
                    override fun onNext(t: StaffInfo) {
                        super.onNext(t)
                        view.onStaffTextLoaded(context.getString(R.string.modify_success))
                    }
                }, lifecycleProvider)
    }

    fun addStaff(staffReq: StaffReq) {
        if (!checkNetworkAndHideLoading()) return
        val observable = userService.saveStaff(staffReq)
        observable.executeWithLifecycle(
                object : BaseSubscriber<StaffInfo>(view) {
                    override fun onNext(t: StaffInfo) {
                        super.onNext(t)
                        // The StaffInfo returned for the new record is discarded; the view
                        // receives only the add_success text.
                        view.onStaffTextLoaded(context.getString(R.string.add_success))
                    }
                }, lifecycleProvider)
    }
}

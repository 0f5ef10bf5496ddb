/*
 * Fetches the bank list from UserCenterApi and hands it to the BankListCallback view. loadBanks is
 * the only entry point, and it sends no request when checkNetworkAndHideLoading returns false.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.BankListCallback
import com.braranor.usercenter.data.protocol.BankInfo
import com.braranor.usercenter.service.UserCenterApi

class BankPresenter : BasePresenter<BankListCallback>() {

    lateinit var userService: UserCenterApi

    fun loadBanks() {
        if (!checkNetworkAndHideLoading()) return

        val observable = userService.getBankList()
        observable.executeWithLifecycle(
                object : BaseSubscriber<List<BankInfo>>(view) {
                    override fun onNext(t: List<BankInfo>) {
                        // BaseSubscriber's own onNext handling runs first, and only then does the
                        // view receive the list.
                        super.onNext(t)
                        view.onBankListLoaded(t)
                    }
                }, lifecycleProvider)
    }
}

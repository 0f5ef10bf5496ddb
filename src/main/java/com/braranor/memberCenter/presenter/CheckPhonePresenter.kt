/*
 * Asks the member repository whether a mobile number and area code are registered for the merchant
 * id stored under SP_MERID, and passes the CheckPhoneInfo reply to the CheckPhoneView.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.data.protocol.CheckPhoneInfo
import com.braranor.memberCenter.presenter.view.CheckPhoneView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class CheckPhonePresenter : BasePresenter<CheckPhoneView>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

    fun checkPhone(mobileNumber: String, phoneAreaCode: String) {
        // When showLoading() returns false, nothing is requested and the view receives no result.
        if (!showLoading()) {
            return
        }

        shopInfoService.checkPhoneRegistration(SharedPrefs.getString("SP_MERID"), mobileNumber, phoneAreaCode)
                .executeWithLifecycle(object : BaseSubscriber<CheckPhoneInfo>(view) {
                    override fun onNext(models: CheckPhoneInfo) {
                        // super.onNext runs before the view update, so BaseSubscriber's own
                        // handling of the reply comes first.
                        super.onNext(models)
                        view.showPhoneCheckResult(models)
                    }
                }, lifecycleProvider)
    }
}

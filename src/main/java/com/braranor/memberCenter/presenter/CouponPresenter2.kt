/*
 * Sends a CouponReq to the member repository and, once the call emits, tells the MemberSettingView
 * that the setting was saved.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CouponReq
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.presenter.view.MemberSettingView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class CouponPresenter2 : BasePresenter<MemberSettingView>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

    fun submitCoupon(couponReq: CouponReq) {
        // A false result from checkNetworkAndHideLoading() stops the submit before the coupon
        // reaches the repository.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        shopInfoService.addCoupon(couponReq)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    // The returned String is not read, so any emission counts as saved.
                    override fun onNext(models: String) {
                        super.onNext(models)
                        view.showSettingSaved()
                    }
                }, lifecycleProvider)
    }
}

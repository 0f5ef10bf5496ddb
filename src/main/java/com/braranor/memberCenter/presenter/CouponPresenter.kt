/*
 * Drives a coupon screen. loadCoupons fetches a coupon list and useCoupon sends one coupon id to
 * the repository, each through shopInfoService. Both return before any request when their gate
 * check is false, and every result reaches the CouponListView only through a BaseSubscriber bound
 * to lifecycleProvider.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CouponListRsp
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.presenter.view.CouponListView
import com.braranor.memberCenter.repository.MemberRepository

class CouponPresenter : BasePresenter<CouponListView>() {
    /**
     * Must be assigned before either method runs, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var shopInfoService: MemberRepository
    fun loadCoupons(runStatus: String, type: Int) {
        // The flag is true only when type is 1, so every other type runs the check with false.
        if (!checkNetworkOptionalHide(type == 1)) return
        // The app type sent to the server depends on the application mode
        val appType = if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos"
        shopInfoService
                .getCouponList(runStatus, type, appType)
                .executeWithLifecycle(object : BaseSubscriber<CouponListRsp>(view) {
                    override fun onNext(t: CouponListRsp) {
                        super.onNext(t)
                        view.showCoupons(t)
                    }
                }, lifecycleProvider)
    }

    fun useCoupon(couponId: String) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .cancelPackageOrder(couponId)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // The String result is not read; success only triggers showCouponEmpty.
                        view.showCouponEmpty()
                    }
                }, lifecycleProvider)
    }
}

/*
 * Submits a points recharge order and fetches the detail of an order by its number, forwarding
 * each reply to the IntegralOrderView. The presenter keeps no order state, so
 * loadIntegralOrderDetail needs the order number from its caller.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.UmeIntegralOrderDetailInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.IntegralChargeCommitOrderInfo
import com.braranor.memberCenter.data.protocol.IntegralChargeReq
import com.braranor.memberCenter.presenter.view.IntegralOrderView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class IntegralChargePresenter : BasePresenter<IntegralOrderView>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

    fun commitIntegralCharge(integralChargeReq: IntegralChargeReq) {
        // When checkNetworkAndHideLoading() returns false, the order is not sent and
        // showChargeCommitted is never reached.
        if (!checkNetworkAndHideLoading()) {
            return
        }

        shopInfoService.commitIntegralCharge(integralChargeReq)
                .executeWithLifecycle(object : BaseSubscriber<IntegralChargeCommitOrderInfo>(view) {
                    override fun onNext(models: IntegralChargeCommitOrderInfo) {
                        super.onNext(models)
                        view.showChargeCommitted(models)
                    }
                }, lifecycleProvider)
    }

    fun loadIntegralOrderDetail(orderNo: String) {
        // The detail lookup uses showLoading() as its guard instead, and a false result skips the
        // query.
        if (!showLoading()) {
            return
        }

        shopInfoService.getIntegralOrderDetail(orderNo)
                .executeWithLifecycle(object : BaseSubscriber<UmeIntegralOrderDetailInfo>(view) {
                    override fun onNext(models: UmeIntegralOrderDetailInfo) {
                        super.onNext(models)
                        view.showOrderDetail(models)
                    }
                }, lifecycleProvider)
    }
}

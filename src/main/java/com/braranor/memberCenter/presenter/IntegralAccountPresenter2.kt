/*
 * Loads three kinds of points data for the id kept under SP_BARID: the account summary, paged
 * recharge records and paged points statistics. Each method checks a guard from BasePresenter,
 * makes one MemberRepository query and forwards the result to a matching IntegralRechargeView
 * method through a BaseSubscriber bound to lifecycleProvider. The three loads share no state
 * besides the injected repository, so they can be called in any order once injection has run.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.data.protocol.IntegralAccountInfo
import com.braranor.memberCenter.data.protocol.UmeIntegralStasticsInfo
import com.braranor.memberCenter.data.protocol.UmeRechargeRecordInfo
import com.braranor.memberCenter.presenter.view.IntegralRechargeView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class IntegralAccountPresenter2 : BasePresenter<IntegralRechargeView>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

    fun loadIntegralAccount() {
        // The summary uses showLoading() as its guard, while the paged loads use
        // checkNetworkAndHideLoading(); a false result skips the request.
        if (!showLoading()) {
            return
        }

        shopInfoService.getIntegralAccount(SharedPrefs.getString("SP_BARID"))
                .executeWithLifecycle(object : BaseSubscriber<IntegralAccountInfo>(view) {
                    override fun onNext(models: IntegralAccountInfo) {
                        super.onNext(models)
                        view.showIntegralAccount(models)
                    }
                }, lifecycleProvider)
    }

    fun loadRechargeRecords(pageNumber: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // Only records with the fixed status "payed" are requested, and pageNumber is passed to
        // the repository unchanged.
        shopInfoService.getUmeRechargeRecords(SharedPrefs.getString("SP_BARID"), "payed", pageNumber)
                .executeWithLifecycle(object : BaseSubscriber<ListData<UmeRechargeRecordInfo>>(view) {
                    override fun onNext(models: ListData<UmeRechargeRecordInfo>) {
                        super.onNext(models)
                        view.showRechargeRecords(models)
                    }
                }, lifecycleProvider)
    }

    fun loadIntegralStatistics(pageNumber: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // The page number is forwarded as given, and the view receives a plain List rather than
        // ListData.
        shopInfoService.getIntegralRecords(SharedPrefs.getString("SP_BARID"), pageNumber)
                .executeWithLifecycle(object : BaseSubscriber<List<UmeIntegralStasticsInfo>>(view) {
                    override fun onNext(models: List<UmeIntegralStasticsInfo>) {
                        super.onNext(models)
                        view.showIntegralStatistics(models)
                    }
                }, lifecycleProvider)
    }
}

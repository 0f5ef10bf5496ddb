/*
 * Fetches SMS exchange data through the repository and forwards each result to the view: a current
 * count for a braId and platform, a first set of add records filtered by shop, and further pages
 * of sub records. Every call first checks a guard from BasePresenter and returns without a request
 * when it is false. Otherwise it subscribes a BaseSubscriber built on the view, together with
 * lifecycleProvider, and passes the single emitted value to one view method.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.ExchangeMsgRecordInfo
import com.braranor.memberCenter.presenter.view.ExchangeMsgRecordView
import com.braranor.memberCenter.repository.MemberRepository

class ExchangeMsgRecordPresenter : BasePresenter<ExchangeMsgRecordView>() {

    /**
     * Must be assigned before any load method runs; as a lateinit property, reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var shopInfoService: MemberRepository

    fun loadExchangeMsgCount(braId:String,platform:String){
        if (!showLoading()) return
        val subscription=shopInfoService.getCurrentSmsRecord(braId,platform)
        subscription.executeWithLifecycle(object :BaseSubscriber<Int>(view){
            override fun onNext(t: Int) {
                super.onNext(t)
                view.showExchangeCount(t)
            }
        },lifecycleProvider)
    }

    fun loadExchangeMsgs(braId:String,platform:String,shopId:Int){
        if (!checkNetworkAndHideLoading()) return
        val subscription=shopInfoService.getSmsAddRecords(braId,platform,shopId)
        subscription.executeWithLifecycle(object :BaseSubscriber<ListData<ExchangeMsgRecordInfo>>(view){
            override fun onNext(t: ListData<ExchangeMsgRecordInfo>) {
                super.onNext(t)
                view.showExchangeRecords(t)
            }
        },lifecycleProvider)
    }

    /**
     * pageIndex is passed straight to the repository, and the result goes to
     * showExchangeMoreRecords rather than showExchangeRecords, so the view can handle it apart
     * from the result of loadExchangeMsgs.
     */
    fun loadExchangeMsgList(braId:String,platform:String,pageIndex:Int){
        if (!checkNetworkAndHideLoading()) {
            return
        }
        val subscription = shopInfoService.getSmsSubRecords(braId, platform, pageIndex)
        subscription.executeWithLifecycle(object : BaseSubscriber<ListData<ExchangeMsgRecordInfo>>(view) {
            override fun onNext(t: ListData<ExchangeMsgRecordInfo>) {
                super.onNext(t)
                view.showExchangeMoreRecords(t)
            }
        },lifecycleProvider)

    }


}

/*
 * Manages newcomer present packs: loading the pack info for a shop, adding and deleting a pack,
 * and listing its effects. Every method checks a BasePresenter guard first, then subscribes to a
 * MemberRepository call with lifecycleProvider and reports to the NewerPresentView.
 * loadNewerPresentInfo takes the bar ID from SharedPrefs, while loadEffectList takes braId as a
 * parameter. Add and delete ignore the emitted value and use its arrival only to call a view
 * method.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.data.protocol.AddNewerPresentReq
import com.braranor.memberCenter.data.protocol.DeleteEventReq
import com.braranor.memberCenter.data.protocol.IntegralConsumeRuleData
import com.braranor.memberCenter.data.protocol.NewerPresentEffectInfo
import com.braranor.memberCenter.data.protocol.NewerPresentInfoData
import com.braranor.memberCenter.presenter.view.NewerPresentView
import com.braranor.memberCenter.repository.MemberRepository

class NewerPresentPresenter : BasePresenter<NewerPresentView>(){

    /**
     * lateinit; assign it before any call, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shopInfoService: MemberRepository

    fun loadNewerPresentInfo(shopID: Int){
        if(!showLoading()){
            return
        }
        // Read from SharedPrefs under "SP_BARID" on every call, then passed along with the fixed
        // string "S" and shopID.
        val barid = SharedPrefs.getString("SP_BARID")
        val subscription=shopInfoService.getNewerPresentPacks(barid,"S",shopID)
        subscription.executeWithLifecycle(object : BaseSubscriber<NewerPresentInfoData>(view){
            override fun onNext(t: NewerPresentInfoData) {
                super.onNext(t)
                view.showPresentInfo(t)
            }
        },lifecycleProvider)
    }

    fun addNewerPresent(addNewerPresentReq: AddNewerPresentReq){
        if (!checkNetworkAndHideLoading()) return
        val subscription=shopInfoService.addNewerPresent(addNewerPresentReq)
        // The emitted IntegralConsumeRuleData is unused; onNext only calls showPresentEmpty.
        subscription.executeWithLifecycle(object :BaseSubscriber<IntegralConsumeRuleData>(view){
            override fun onNext(t: IntegralConsumeRuleData) {
                super.onNext(t)
                view.showPresentEmpty()
            }
        },lifecycleProvider)
    }

    fun deleteEvent(deleteEventReq: DeleteEventReq){
        if (!checkNetworkAndHideLoading()) return
        val subscription=shopInfoService.deleteNewerPresent(deleteEventReq)
        subscription.executeWithLifecycle(object : BaseSubscriber<String>(view){
            override fun onNext(t: String) {
                super.onNext(t)
                // hidePresentLoading is the only reaction to a successful delete; the String is
                // not read.
                view.hidePresentLoading()
            }
        },lifecycleProvider)
    }

    fun loadEffectList(braId:String,packId: String,shopId: Int){
        if (!checkNetworkAndHideLoading()) return
        val subscription=shopInfoService.getNewerPresentEffects(braId,packId,shopId)
        subscription.executeWithLifecycle(object : BaseSubscriber<ListData<NewerPresentEffectInfo>>(view){
            override fun onNext(t: ListData<NewerPresentEffectInfo>) {
                super.onNext(t)
                view.showPresentEffects(t)
            }
        },lifecycleProvider)
    }
}

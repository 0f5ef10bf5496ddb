/*
 * Handles package ordering: listing the available main packages, submitting an order, listing
 * orders by braId and pay status, and looking up an order by number. Each method checks a
 * BasePresenter guard and returns without a request if it fails. Otherwise it subscribes to a
 * MemberRepository call with lifecycleProvider and passes the single emitted value to one
 * PackageOrderView method. The view tells the four responses apart by which method is called
 * rather than by type, since two of them deliver a String.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.CommitMainPackageReq
import com.braranor.memberCenter.data.protocol.MainPackageInnerInfo
import com.braranor.memberCenter.data.protocol.PackageOrderListReq
import com.braranor.memberCenter.presenter.view.PackageOrderView
import com.braranor.memberCenter.repository.MemberRepository

class MainPackagePresenter : BasePresenter<PackageOrderView>() {

    lateinit var shopInfoService: MemberRepository

    fun loadMainPackages(){
        if (!checkNetworkAndHideLoading()) return
        val subscription=shopInfoService.getMainPackages()
        subscription.executeWithLifecycle(object :BaseSubscriber<List<MainPackageInnerInfo>>(view){
            override fun onNext(t: List<MainPackageInnerInfo>) {
                super.onNext(t)
                view.showPackageOrders(t)
            }
        },lifecycleProvider)
    }

    fun commitMainPackage(commitMainPackageReq: CommitMainPackageReq){
        if (!checkNetworkAndHideLoading()) return
        val subscription=shopInfoService.commitMainPackageOrder(commitMainPackageReq)
        // The String emitted after a commit is handed unchanged to showPackageOrderError.
        subscription.executeWithLifecycle(object :BaseSubscriber<String>(view){
            override fun onNext(t: String) {
                super.onNext(t)
                view.showPackageOrderError(t)
            }
        },lifecycleProvider)
    }

    fun loadPackageOrders(braId:String,payStatus:String){
        if (!checkNetworkAndHideLoading()) return
        val subscription=shopInfoService.getPackageOrders(braId,payStatus)
        subscription.executeWithLifecycle(object :BaseSubscriber<PackageOrderListReq>(view){
            override fun onNext(t: PackageOrderListReq) {
                super.onNext(t)
                view.showPackageOrderQuery(t)
            }
        },lifecycleProvider)
    }

    /**
     * orderNum goes to deleteFilterCondition, and the emitted String is passed to
     * showPackageOrderMessage.
     */
    fun queryOrderState(orderNum: String) {
        if (!checkNetworkAndHideLoading()) return
        val subscription = shopInfoService.deleteFilterCondition(orderNum)
        subscription.executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showPackageOrderMessage(t)
            }
        }, lifecycleProvider)
    }
}

/*
 * Drives a CateringGoodsView with one list query and two batch calls on BizApiService. The query
 * takes an isReturnNoShow string and shows the CateringGoodInfo list. Each batch call takes a list
 * of id strings, sends it in one request and shows the reply string, one as a title and the other
 * as a message. All three methods return early when checkNetworkAndHideLoading reports false.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.CateringGoodsView
import javax.inject.Inject

class CateringGoodsPresenter : BasePresenter<CateringGoodsView>() {

    @Inject
    lateinit var retailService: BizApiService

    //获取菜品列表
    fun loadGoods(isReturnNoShow: String){
        if(!checkNetworkAndHideLoading())   return
        // isReturnNoShow is passed through as given, with no check here.
        retailService.getGoodsByShop(isReturnNoShow).executeWithLifecycle(object : BaseSubscriber<List<CateringGoodInfo>>(view) {
            override fun onNext(t: List<CateringGoodInfo>) {
                super.onNext(t)
                view.showCateringGoods(t)
            }
        },lifecycleProvider)
    }

    //添加菜品
    fun addGoods(request: MutableList<String>){
        if(!checkNetworkAndHideLoading())   return
        // The list goes to fetchByIds as a single request.
        retailService.fetchByIds(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTitle(t)
            }
        },lifecycleProvider)
    }

    //加入回收站
    fun removeGoods(request: MutableList<String>){
        if(!checkNetworkAndHideLoading())   return
        retailService.removeByIds(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        },lifecycleProvider)
    }

}

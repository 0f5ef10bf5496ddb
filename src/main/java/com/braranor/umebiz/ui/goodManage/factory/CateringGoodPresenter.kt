/*
 * Loads the catering goods for a CategoryRequest from BizApiService and hands the returned
 * CateringGoodInfo list to the CateringGoodsListView. Nothing is requested when the network check
 * fails; otherwise the base subscriber handling runs before the list reaches the view.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.CateringGoodsListView
import javax.inject.Inject

class CateringGoodPresenter : BasePresenter<CateringGoodsListView>() {

    /**
     * Injected; it must be set before loadGoodsList is called.
     */
    @Inject
    lateinit var retailService: BizApiService

    //请求菜品列表
    fun loadGoodsList(request: CategoryRequest){
        if(!checkNetworkAndHideLoading())   return
        retailService.getCategoryGoods(request).executeWithLifecycle(object : BaseSubscriber<List<CateringGoodInfo>>(view) {
            override fun onNext(t: List<CateringGoodInfo>) {
                super.onNext(t)
                view.showCateringGoods(t)
            }
        },lifecycleProvider)
    }

}

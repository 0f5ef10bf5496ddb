/*
 * Loads the time menus as a list of FoodTimeMenuBean for a FoodTimeView, and sends a single menu
 * id to BizApiService through downloadByName. Both methods return without a request when the
 * network check fails.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.FoodTimeView
import javax.inject.Inject

class FoodTimeMenuPresenter : BasePresenter<FoodTimeView>() {

    @Inject
    lateinit var retailService: BizApiService

    //请求时间菜单
    fun loadTimeMenus(){
        // Returns early, sending nothing, when the check fails.
        if(!checkNetworkAndHideLoading())   return
        retailService.getFoodTimeMenus().executeWithLifecycle(object : BaseSubscriber<List<FoodTimeMenuBean>>(view) {
            override fun onNext(t: List<FoodTimeMenuBean>) {
                super.onNext(t)
                view.showFoodTimeMenus(t)
            }
        },lifecycleProvider)
    }

    //删除时间菜单
    fun deleteTimeMenu(menuId: String) {
        if (!checkNetworkAndHideLoading()) return
        retailService.downloadByName(menuId).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The reply string t is not shown; after super.onNext, the view gets only the
                // onTimeMenuDeleted callback.
                view.onTimeMenuDeleted()
            }
        }, lifecycleProvider)
    }

}

/*
 * Sends taste category requests through BizApiService for a StringPairView and reports each server
 * reply to it. Both methods check checkNetworkAndHideLoading first and, after super.onNext,
 * forward the String reply to one view callback: showTitle for updateTaste, showMessage for
 * addTaste.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.TasteCategoryRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.StringPairView
import javax.inject.Inject

class TasteCategoryPresenter : BasePresenter<StringPairView>() {

    /**
     * Must be set by injection before either method runs.
     */
    @Inject
    internal lateinit var retailService: BizApiService

    /**
     * 更新口味分类
     */
    fun saveTasteCategory(request: TasteCategoryRequest) {
        if (!checkNetworkAndHideLoading()) return

        retailService.updateTaste(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTitle(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 删除分类
     */
    fun deleteTasteCategory(request: TasteCategoryRequest) {
        if (!checkNetworkAndHideLoading()) return

        // Takes the same request type as saveTasteCategory; only the service call and the view
        // callback differ.
        retailService.addTaste(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        }, lifecycleProvider)
    }
}

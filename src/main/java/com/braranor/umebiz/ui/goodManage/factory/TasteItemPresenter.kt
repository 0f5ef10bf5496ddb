/*
 * Sends taste category edits and additions for a NamePairView through BizApiService. Both methods
 * follow the same flow: a checkNetworkAndHideLoading gate, a BaseSubscriber bound to the view, the
 * aliased execute extension with lifecycleProvider, and one view callback per reply.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.TasteCategoryRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.NamePairView
import javax.inject.Inject

/**
 * Saving an edited taste category (addTasteItem) reports through showTitle; adding a new one (removeTasteItem) reports through showMessage.
 */
class TasteItemPresenter : BasePresenter<NamePairView>() {

    /**
     * This property is lateinit, so injection must happen before addTasteItem or removeTasteItem
     * is called.
     */
    @Inject
    internal lateinit var retailService: BizApiService

    /**
     * 修改口味分类
     */
    fun addTasteItem(request: TasteCategoryRequest) {
        if (!checkNetworkAndHideLoading()) return

        // The request is passed unchanged to updateTasteCategory.
        retailService.updateTasteCategory(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTitle(t)
            }
        }, lifecycleProvider)
    }

    /**
     * 添加口味分类
     */
    fun removeTasteItem(request: TasteCategoryRequest) {
        if (!checkNetworkAndHideLoading()) return

        // The request is passed unchanged to addTasteCategory.
        retailService.addTasteCategory(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        }, lifecycleProvider)
    }
}

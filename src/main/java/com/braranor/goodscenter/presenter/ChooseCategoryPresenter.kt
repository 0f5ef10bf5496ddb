/*
 * Fetches category choices for CategoryChooseView: loadChooseCategories asks GoodsService for the
 * full list, and loadCategory fetches one entry by id. Both send their request only when the base
 * presenter's guard returns true. Each forwards the emitted value to one view method through a
 * BaseSubscriber tied to the view and lifecycleProvider.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.CategoryChooseView
import com.braranor.goodscenter.data.protocol.ChooseCategoryBean
import com.braranor.goodscenter.data.protocol.ChooseCategoryReq
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject

class ChooseCategoryPresenter : BasePresenter<CategoryChooseView>() {

    @Inject
    lateinit var goodsService: GoodsService

    fun loadChooseCategories() {
        if (!checkNetworkAndHideLoading())
            return

        // A fresh ChooseCategoryReq with default arguments is built on every call, so nothing from
        // the caller reaches this request.
        goodsService.getChooseCategories(ChooseCategoryReq()).executeWithLifecycle(object : BaseSubscriber<List<ChooseCategoryBean>>(view) {
                override fun onNext(t: List<ChooseCategoryBean>) {
                    super.onNext(t)
                    view.showChooseCategories(t)
                }
            }, lifecycleProvider
        )
    }

    fun loadCategory(categoryId: Int) {
        if (!showLoading())
            return

        goodsService.getChooseCategory(categoryId).executeWithLifecycle(object : BaseSubscriber<ChooseCategoryBean>(view) {
                override fun onNext(t: ChooseCategoryBean) {
                    super.onNext(t)
                    view.showChosenCategory(t)
                }
            }, lifecycleProvider
        )
    }

}

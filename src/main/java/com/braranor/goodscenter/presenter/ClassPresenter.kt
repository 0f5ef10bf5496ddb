/*
 * Handles class data for ClassListView through four GoodsService calls. Each is sent only after
 * checkNetworkAndHideLoading returns true, and is subscribed through the aliased execute helper
 * with a view-bound BaseSubscriber and lifecycleProvider. Every call emits a ClassListBean.
 * loadClasses passes it to showClassList, while the other three use it only as a signal and call
 * showClassEmpty, showClassLoading or hideClassLoading.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.ClassListView
import com.braranor.goodscenter.data.protocol.AddClassReq
import com.braranor.goodscenter.data.protocol.ClassListBean
import com.braranor.goodscenter.data.protocol.ClassReq
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject

class ClassPresenter : BasePresenter<ClassListView>() {

    @Inject
    lateinit var goodsService: GoodsService

    fun loadClasses(id: Int) {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.getClassById(id).executeWithLifecycle(object : BaseSubscriber<ClassListBean>(view) {
                override fun onNext(t: ClassListBean) {
                    super.onNext(t)
                    view.showClassList(t)
                }
            }, lifecycleProvider
        )
    }

    /**
     * The request goes to getClassList; on each emission the returned bean is not shown, and the
     * view is switched to its empty state instead.
     */
    fun submitClass(request: ClassReq) {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.getClassList(request).executeWithLifecycle(object : BaseSubscriber<ClassListBean>(view) {
                override fun onNext(t: ClassListBean) {
                    super.onNext(t)
                    view.showClassEmpty()
                }
            }, lifecycleProvider
        )
    }

    /**
     * The id string is sent to getClassDetail, and any emission leads to showClassLoading.
     */
    fun removeClass(id: String) {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.getClassDetail(id).executeWithLifecycle(object : BaseSubscriber<ClassListBean>(view) {
                override fun onNext(t: ClassListBean) {
                    super.onNext(t)
                    view.showClassLoading()
                }
            }, lifecycleProvider
        )
    }

    fun addClass(name: String) {
        if (!checkNetworkAndHideLoading())
            return

        // The request wraps only the given name, unchecked here, so an empty name is sent as is.
        val req = AddClassReq(name)
        goodsService.addClass(req).executeWithLifecycle(object : BaseSubscriber<ClassListBean>(view) {
                override fun onNext(t: ClassListBean) {
                    super.onNext(t)
                    view.hideClassLoading()
                }
            }, lifecycleProvider
        )

    }

}

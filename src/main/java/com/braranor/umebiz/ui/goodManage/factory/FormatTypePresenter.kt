/*
 * Handles a FormatView through four BizApiService requests: one detail fetch that returns a
 * FormatTypeBean and three calls that return a string, keyed by an id, a list of ids, or an id
 * with an Int flag. Every method first calls checkNetworkAndHideLoading and returns without a
 * request when it is false. Results reach the view only after super.onNext, through
 * showFormatType, showTitle, showMessage or showError.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.FormatView
import javax.inject.Inject

class FormatTypePresenter : BasePresenter<FormatView>() {

    @Inject
    lateinit var retailService: BizApiService

    //规格类型详情
    fun loadFormatType(id: String) {
        if (!checkNetworkAndHideLoading()) return
        retailService.getFormatType(id).executeWithLifecycle(object : BaseSubscriber<FormatTypeBean>(view) {
            override fun onNext(t: FormatTypeBean) {
                super.onNext(t)
                view.showFormatType(t)
            }
        }, lifecycleProvider)
    }

    //编辑规格标题
    fun loadFormatTypeName(id: String){
        if(!checkNetworkAndHideLoading())   return
        // Sends the id to lockByName, and the reply string becomes the view's title.
        retailService.lockByName(id).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTitle(t)
            }
        },lifecycleProvider)
    }

    //删除规格
    fun deleteFormatTypes(idList: MutableList<String>) {
        if (!checkNetworkAndHideLoading()) return
        // All the ids go in one confirmByIds call.
        retailService.confirmByIds(idList).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showMessage(t)
            }
        }, lifecycleProvider)
    }

    //设置规格启用禁用
    fun setFormatTypeStatus(id: String, enabled: Int) {
        if (!checkNetworkAndHideLoading()) return
        // id and enabled are passed unchanged, and no range check is applied to enabled here.
        retailService.setEnabled(id, enabled).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showError(t)
            }
        }, lifecycleProvider)
    }

}

/*
 * Fetches one FormatTypeBean by id from BizApiService and shows it on the FormatTypeView. The
 * request is skipped entirely when checkNetworkAndHideLoading returns false; otherwise
 * super.onNext runs before the view update.
 */
package com.braranor.umebiz.ui.goodManage.factory

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.ui.goodManage.view.FormatTypeView
import javax.inject.Inject

class FormatTypeDetailPresenter : BasePresenter<FormatTypeView>() {

    @Inject
    lateinit var retailService: BizApiService

    //请求规格
    fun loadFormatTypeDetail(id: String) {
        if (!checkNetworkAndHideLoading()) return
        // The id string is passed through without validation.
        retailService.getFormatType(id).executeWithLifecycle(object : BaseSubscriber<FormatTypeBean>(view) {
            override fun onNext(t: FormatTypeBean) {
                super.onNext(t)
                view.showFormatType(t)
            }
        }, lifecycleProvider)
    }

}

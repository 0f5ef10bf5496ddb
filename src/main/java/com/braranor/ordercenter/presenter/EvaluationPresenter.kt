/*
 * Lists evaluations page by page and handles replies, appeals and image uploads for EvalListView.
 * Each method returns early when checkNetworkAndHideLoading() is false and sends one OrderApi
 * request. It forwards success to a single view callback after super.onNext, and none overrides
 * onError. The reply and appeal callbacks pass nothing from their EvalListBean response to the
 * view.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.CommentAppealRequst
import com.braranor.baselibrary.data.beans.CommentReplyRequst
import com.braranor.baselibrary.data.beans.EvalListBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.view.EvalListView
import javax.inject.Inject
import okhttp3.MultipartBody

class EvaluationPresenter : BasePresenter<EvalListView>() {

    @Inject
    lateinit var orderService: OrderApi

    /**
     * type may be null and is passed through as is. page goes to the request unchanged, so its
     * numbering follows whatever getEvalList expects.
     */
    fun loadEvaluationList(type: String?, page: Int){
        if (!checkNetworkAndHideLoading()) return
        // 20 items per page
        orderService.getEvalList(type, page, 20).executeWithLifecycle(object : BaseSubscriber<EvalListBean>(view){
            override fun onNext(t: EvalListBean) {
                super.onNext(t)
                view.showEvalList(t)
            }
        }, lifecycleProvider)
    }

    fun replyComment(request: CommentReplyRequst){
        if (!checkNetworkAndHideLoading()) return
        orderService.replyComment(request).executeWithLifecycle(object : BaseSubscriber<EvalListBean>(view){
            override fun onNext(t: EvalListBean) {
                super.onNext(t)
                view.showEvalStart()
            }
        }, lifecycleProvider)
    }

    fun uploadImage(file: MultipartBody.Part){
        if (!checkNetworkAndHideLoading()) return
        orderService.uploadFile(file).executeWithLifecycle(object : BaseSubscriber<String>(view){
            override fun onNext(t: String) {
                super.onNext(t)
                view.showEvalError(t)
            }
        }, lifecycleProvider)
    }

    /**
     * Calls getAppealResult on the service rather than appealComment. On success it only calls
     * clearEvalList, without using the response.
     */
    fun appealComment(request: CommentAppealRequst) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getAppealResult(request).executeWithLifecycle(object : BaseSubscriber<EvalListBean>(view){
            override fun onNext(t: EvalListBean) {
                super.onNext(t)
                view.clearEvalList()
            }
        }, lifecycleProvider)
    }
}

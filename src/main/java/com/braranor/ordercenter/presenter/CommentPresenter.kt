/*
 * Loads paged order comments and submits appeals and replies for OrderCommentView. Each method
 * returns early when checkNetworkAndHideLoading() is false; otherwise it subscribes through the
 * aliased execute helper with lifecycleProvider. Appeals and replies end in refreshComments rather
 * than showing their response. They also refresh after an error whose BaseException status is 200.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.beans.CommentAppealRequst
import com.braranor.baselibrary.data.beans.CommentReplyRequst
import com.braranor.baselibrary.data.beans.EvalListBean
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.data.protocol.ListReq
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.data.protocol.OrderCommentInfo
import com.braranor.ordercenter.view.OrderCommentView
import javax.inject.Inject

class CommentPresenter : BasePresenter<OrderCommentView>() {

    @Inject
    lateinit var orderService: OrderApi

    fun loadCommentList(listReq: ListReq) {
        if (!checkNetworkAndHideLoading()) return
        orderService.getOrderCommentList(listReq).executeWithLifecycle(object : BaseSubscriber<ListData<OrderCommentInfo>>(view) {
            override fun onNext(t: ListData<OrderCommentInfo>) {
                super.onNext(t)
                view.showOrderComments(t)
            }
        }, lifecycleProvider)
    }

    fun submitCommentAppeal(request: CommentAppealRequst){
        if (!checkNetworkAndHideLoading()) return
        // The EvalListBean result is never displayed; success only triggers refreshComments.
        orderService.appealComment(request).executeWithLifecycle(object : BaseSubscriber<EvalListBean>(view){
            override fun onNext(t: EvalListBean) {
                super.onNext(t)
                view.refreshComments()
            }

            // super.onError runs first. A BaseException carrying status 200 is then treated like
            // success and refreshes the list. Any other error, including a non-BaseException
            // throwable or null, stops after super.onError.
            override fun onError(e: Throwable?) {
                super.onError(e)
                if (e is BaseException && e.status == 200) {
                    view.refreshComments()
                }
            }
        }, lifecycleProvider)
    }

    fun submitCommentReply(request: CommentReplyRequst){
        if (!checkNetworkAndHideLoading()) return
        orderService.getReplyResult(request).executeWithLifecycle(object : BaseSubscriber<EvalListBean>(view){
            override fun onNext(t: EvalListBean) {
                super.onNext(t)
                view.refreshComments()
            }

            // Same rule as for appeals: after the base error handling, refresh only for a
            // BaseException with status 200.
            override fun onError(e: Throwable?) {
                super.onError(e)
                if (e is BaseException && e.status == 200) {
                    view.refreshComments()
                }
            }
        }, lifecycleProvider)
    }
}

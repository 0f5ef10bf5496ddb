/*
 * Fetches a text reply for the given tempvar and url through orderService and shows it as a
 * message on MessageView. Unlike the other presenters here, it sends the request with no network
 * or loading check first.
 */
package com.braranor.ordercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.ordercenter.api.OrderApi
import com.braranor.ordercenter.view.MessageView

class TemplateUrlPresenter : BasePresenter<MessageView>() {
    lateinit var orderService: OrderApi

    fun fetchTemplateUrl(tempvar: String, url: String) {

        orderService.getShop7Eleven(tempvar, url).executeWithLifecycle(
                object : BaseSubscriber<String>(view){
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // The safe call skips showing the message when view is null.
                        view?.showMessage(t)
                    }
                }, lifecycleProvider
        )
    }
}

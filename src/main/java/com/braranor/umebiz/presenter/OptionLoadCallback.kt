/*
 * Subscriber for the option-loading call that forwards each NewOptionVo, paired with the
 * OptionRequest that produced it, to the presenter's view.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest

/**
 * The request is kept so the view can match a result to its query; presenter.view is read when the
 * result arrives, not when the callback is built.
 */
class OptionLoadCallback(
    view: BaseView,
    private val presenter: OptionPresenter2,
    private val request: OptionRequest
) : BaseSubscriber<NewOptionVo>(view) {
    override fun onNext(t: NewOptionVo) {
        super.onNext(t)
        presenter.view.submitOptionWithResult(request, t)
    }
}

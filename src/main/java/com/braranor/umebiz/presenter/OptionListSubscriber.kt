/*
 * After BaseSubscriber's own onNext, this subscriber passes each NewOptionVo to showOption on the
 * given presenter's view.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.NewOptionVo

class OptionListSubscriber(view: BaseView, private val presenter: OptionPresenter3) : BaseSubscriber<NewOptionVo>(view) {

    override fun onNext(t: NewOptionVo) {
        super.onNext(t)
        presenter.view.showOption(t)
    }
}

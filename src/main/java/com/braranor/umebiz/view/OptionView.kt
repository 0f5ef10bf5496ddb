/*
 * Extends BaseView with the three callbacks OptionPresenter calls, each given the request's
 * optionType string first.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.NewOptionVo

interface OptionView : BaseView {
    fun showOption(type: String, option: NewOptionVo)
    fun showOptionValue(type: String, code: String)
    fun showOptionError(type: String, message: String)
}

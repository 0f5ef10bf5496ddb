/*
 * Declares the same three callbacks as OptionResultView in a different order, with the error
 * parameter named code.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.NewOptionVo

interface OptionTextView : BaseView {
    fun showOptionError(code: String)
    fun showOptionValue(value: String)
    fun showOption(option: NewOptionVo)
}

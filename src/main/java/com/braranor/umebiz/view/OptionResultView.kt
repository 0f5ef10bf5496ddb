/*
 * Extends BaseView with callbacks for a NewOptionVo, an error message and a value string. Unlike
 * in OptionView, none of them carries a type.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.NewOptionVo

interface OptionResultView : BaseView {
    fun showOption(option: NewOptionVo)
    fun showOptionError(message: String)
    fun showOptionValue(value: String)
}

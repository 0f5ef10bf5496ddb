/*
 * Passes a single text result to a BaseView implementer.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.mvp.view.BaseView

interface ErrorTextCallback : BaseView {
    fun onTextResult(text: String)
}

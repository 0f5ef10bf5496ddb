/*
 * Passes one loaded text string to a BaseView implementer.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.mvp.view.BaseView

interface TextCallback : BaseView {
    fun onTextLoaded(text: String)
}

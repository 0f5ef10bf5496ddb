/*
 * Declares one callback that gives an implementer a message as a plain string.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.mvp.view.BaseView

interface MessageView : BaseView {

    /**
     * 展示留言
     *
     * @param message
     */
    fun showMessage(message: String)
}

/*
 * Extends BaseView with callbacks for a BookkeepingBean, for a plain message string and for an
 * error message string.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.BookkeepingBean

interface BookkeepingView : BaseView {
    fun showBookkeeping(data: BookkeepingBean)
    fun showBookkeepingMessage(message: String)
    fun showBookkeepingError(message: String)
}

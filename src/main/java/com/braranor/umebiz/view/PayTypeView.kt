/*
 * Only showError must be implemented. showLoading7 and showPayTypes have empty default bodies, so
 * an implementer may leave them out.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.mvp.view.BaseView

interface PayTypeView : BaseView {
    fun showLoading7() {}
    fun showPayTypes(list: MutableList<CustomPayTypeBean>) {}
    fun showError(msg: String)
}

/*
 * Has the same callbacks as QRCodeListView, except that the first string of showQrCodes is
 * nullable here.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.QRCodeBean
import com.braranor.baselibrary.mvp.view.BaseView

interface QRCodeView : BaseView {
    fun showQrCodes(code: String?, codes: List<QRCodeBean>)
    fun showQrCode(url: String)
    fun showQrError(code: String)
}

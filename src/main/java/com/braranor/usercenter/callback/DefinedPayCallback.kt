/*
 * Delivers two separate results to a BaseView: the DefinedPayInfo list and a text string.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface DefinedPayCallback : BaseView {
    fun onDefinedPayListLoaded(list: List<DefinedPayInfo>)
    fun onPayTextLoaded(text: String)
}

/*
 * Receives a RegisterInfo after registration and, separately, a text string, on top of BaseView.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.RegisterInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface RegisterCallback : BaseView {
    fun onRegisterTextLoaded(text: String)
    fun onRegistered(info: RegisterInfo)
}

/*
 * Extends BaseView with one callback that receives an AppUpdateMsgInfo.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.AppUpdateMsgInfo

interface AppUpdateView : BaseView {
    fun showAppUpdate(info: AppUpdateMsgInfo)
}

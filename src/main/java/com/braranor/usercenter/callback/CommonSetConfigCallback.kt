/*
 * Receives the single CommonSetConfigInfo object once loaded, alongside the BaseView contract.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.CommonSetConfigInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface CommonSetConfigCallback : BaseView {
    fun onCommonSetConfigLoaded(info: CommonSetConfigInfo)
}

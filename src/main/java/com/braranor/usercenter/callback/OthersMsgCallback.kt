/*
 * Delivers call-service entries as a plain list and OthersMsgInfo entries wrapped in ListData,
 * plus a no-argument signal that the messages were refreshed.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.usercenter.data.protocol.CallServiceInfo
import com.braranor.usercenter.data.protocol.OthersMsgInfo

interface OthersMsgCallback : BaseView {
    fun onCallServicesLoaded(services: List<CallServiceInfo>)
    fun onOthersMsgLoaded(data: ListData<OthersMsgInfo>)
    fun onOthersMsgRefreshed()
}

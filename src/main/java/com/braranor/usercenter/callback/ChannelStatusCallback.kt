/*
 * Receives the loaded ChannelStatusInfo list, and implementers must also meet everything BaseView
 * declares.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.usercenter.data.protocol.ChannelStatusInfo

interface ChannelStatusCallback : BaseView {
    fun onChannelStatusLoaded(statuses: List<ChannelStatusInfo>)
}

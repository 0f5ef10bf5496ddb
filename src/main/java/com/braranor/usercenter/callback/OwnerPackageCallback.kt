/*
 * Delivers an OwnerPackageInfo and a ProcessInfo as separate results, with a no-argument hook
 * signalling that the owner package was refreshed.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.usercenter.data.protocol.OwnerPackageInfo
import com.braranor.usercenter.data.protocol.ProcessInfo

interface OwnerPackageCallback : BaseView {
    fun onOwnerPackageLoaded(info: OwnerPackageInfo)
    fun onOwnerPackageRefreshed()
    fun onProcessLoaded(info: ProcessInfo)
}

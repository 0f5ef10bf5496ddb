/*
 * Declares callbacks that give an implementer of BaseView a clear-zero request and a common
 * configuration.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.CommonSetConfigInfo
import com.braranor.ordercenter.data.protocol.ClearZeroSetReq
import com.braranor.baselibrary.mvp.view.BaseView

interface ClearZeroSetView: BaseView {

    fun showClearZeroRequest(clearZeroSetRequest: ClearZeroSetReq)

    fun showClearZeroConfig(commonSetConfig: CommonSetConfigInfo)

}

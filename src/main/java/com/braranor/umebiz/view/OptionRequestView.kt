/*
 * Extends BaseView with a callback taking an OptionRequest and another taking that request
 * together with a NewOptionVo result.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest

interface OptionRequestView : BaseView {
    fun submitOption(request: OptionRequest)
    fun submitOptionWithResult(request: OptionRequest, result: NewOptionVo)
}

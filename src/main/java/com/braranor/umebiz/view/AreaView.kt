/*
 * Extends BaseView with callbacks for a mutable ZoonDivisionBean list and for an error code
 * string.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.baselibrary.mvp.view.BaseView

interface AreaView : BaseView {
    fun showAreas(data: MutableList<ZoonDivisionBean>)
    fun showError(errCode: String)
}

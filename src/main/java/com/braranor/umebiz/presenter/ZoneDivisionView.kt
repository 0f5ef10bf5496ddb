/*
 * View contract that receives the zone division list loaded by ZoneDivisionListPresenter.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.baselibrary.mvp.view.BaseView

interface ZoneDivisionView : BaseView {
    fun showZoneDivisionList(list: List<ZoonDivisionBean>)
}

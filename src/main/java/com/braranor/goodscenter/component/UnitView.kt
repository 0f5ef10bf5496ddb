/*
 * Callbacks for a view showing UnitInfo entries, with its own loading indicator and empty state.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.goodscenter.data.protocol.UnitInfo

interface UnitView : BaseView {
    fun showUnits(units: List<UnitInfo>)
    fun showUnitLoading()
    fun hideUnitLoading()
    fun showUnitEmpty()
}

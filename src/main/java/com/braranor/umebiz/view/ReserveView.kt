/*
 * Extends BaseView with callbacks for a reservation count and for time and option lists. A save
 * callback takes the OptionRequest with a message, and errors and failures each get a separate
 * string callback.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.ReserveTimeBean
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest

interface ReserveView : BaseView {
    fun showReserveCount(count: Int)
    fun showReserveError(message: String)
    fun saveReserve(request: OptionRequest, message: String)
    fun showReserveTimes(list: MutableList<ReserveTimeBean>)
    fun showOptions(list: MutableList<NewOptionVo>)
    fun showReserveFailure(message: String)
}

/*
 * Receives the list of WeekDayTimeSetInfo entries, extending the BaseView contract.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.usercenter.data.protocol.WeekDayTimeSetInfo

interface WeekDayTimeCallback : BaseView {
    fun onWeekDayTimesLoaded(times: List<WeekDayTimeSetInfo>)
}

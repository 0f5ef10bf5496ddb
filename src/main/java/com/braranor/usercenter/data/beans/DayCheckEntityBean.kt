/*
 * Section-list entries for shift daily details: a header showing text, or a content row that
 * carries a detail bean.
 */
package com.braranor.usercenter.data.beans

import com.chad.library.adapter.base.entity.SectionEntity
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.ShiftDailyDetailBoBean
import com.braranor.usercenter.R

class DayCheckEntityBean :
    SectionEntity<ShiftDailyDetailBoBean> {
    constructor(headerStr: String) : super(true, headerStr)
    /**
     * Starts as an empty header through this(""), then clears isHeader and header so the entry
     * becomes a content row.
     */
    constructor(leftMenuBean: ShiftDailyDetailBoBean) : this("") {
        t = leftMenuBean
        isHeader = false
        header = null
    }
    /**
     * Wraps the amount in a detail bean labelled with the localized "change" string, which needs
     * BaseApplication.context to be ready.
     */
    constructor(amount:Double) : this(""){
        val change = BaseApplication.context.getString(R.string.change)
        t = ShiftDailyDetailBoBean(change,amount)
        isHeader = false
        header = null
    }
}

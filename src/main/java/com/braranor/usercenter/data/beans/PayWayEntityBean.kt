/*
 * Section-list entries for pay ways: a header showing text, or a content row holding a PayWayBean.
 */
package com.braranor.usercenter.data.beans

import com.chad.library.adapter.base.entity.SectionEntity
import com.braranor.baselibrary.data.beans.PayWayBean

class PayWayEntityBean :
    SectionEntity<PayWayBean> {
    constructor(headerStr: String) : super(true, headerStr)
    constructor(leftMenuBean: PayWayBean) : this("") {
        t = leftMenuBean
        isHeader = false
        header = null
    }
}

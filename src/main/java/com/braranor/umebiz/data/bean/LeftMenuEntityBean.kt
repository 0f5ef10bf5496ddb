/*
 * Rows for a sectioned list: a header built from text, or an item that wraps a LeftMenuBean.
 */
package com.braranor.umebiz.data.bean

import com.chad.library.adapter.base.entity.SectionEntity
import com.braranor.memberCenter.data.protocol.LeftMenuBean

class LeftMenuEntityBean : SectionEntity<LeftMenuBean> {
    constructor(headerStr: String) : super(true, headerStr)
    /**
     * Reuses the header constructor, then unsets the header state so the row counts as an item.
     */
    constructor(leftMenuBean: LeftMenuBean) : this("") {
        this.t = leftMenuBean
        this.isHeader = false
        this.header = null
    }
}

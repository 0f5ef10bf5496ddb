/*
 * Wraps a FormatTypeItemBean as a section-list entry, either a titled header or an item row.
 */
package com.braranor.ordercenter.data.protocol

import com.chad.library.adapter.base.entity.SectionEntity
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean

/**
 * 描述：分组
 */

class PropertyEntityBean : SectionEntity<FormatTypeItemBean> {

    constructor(headerStr: String) : super(true, headerStr)

    /**
     * Item rows start as a header with an empty title, then the header flags are reset.
     */
    constructor(leftMenuBean: FormatTypeItemBean) : this("") {
        t =  leftMenuBean
        isHeader = false
        header = null
    }
}

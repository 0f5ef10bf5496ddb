/*
 * Serializable record list result with a total count, zero by default.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.beans.RecordListItemBean
import java.io.Serializable

class OrderRecordListBean : Serializable {
    var total:Int = 0
    /**
     * Stays null until the list is assigned.
     */
    var recordList : List<RecordListItemBean>? = null
}

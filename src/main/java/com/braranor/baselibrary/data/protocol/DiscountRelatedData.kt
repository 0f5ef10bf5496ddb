/*
 * Serializable, mutable page of discount-related records with daily time bounds and counts.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.beans.DicountRelatedItemBean
import java.io.Serializable

class DiscountRelatedData : Serializable{
    var endDailyTime: String? = null
    var noPayOrderCount : Int = 0
    /**
     * Null until assigned, so callers must handle null as well as empty.
     */
    var recordList: MutableList<DicountRelatedItemBean>? = null
    var size: Int = 0
    var startDailyTime: String? = null
    var total: Int = 0
}

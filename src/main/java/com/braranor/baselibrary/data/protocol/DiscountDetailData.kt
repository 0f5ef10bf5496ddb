/*
 * total counts the lines of the whole record, so it can be larger than the size of recordList;
 * recordList starts as null.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.beans.DicountDetailItemBean
import java.io.Serializable

/** One page of a discount record's product lines, with the total line count. */
class DiscountDetailData : Serializable {
    var total: Int = 0
    var recordList: List<DicountDetailItemBean>? = null
}

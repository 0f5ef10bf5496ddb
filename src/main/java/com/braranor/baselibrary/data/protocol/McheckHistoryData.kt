/*
 * Mutable holder for a time range, a nullable record list and a total size.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.beans.CheckDataForCatering

class McheckHistoryData {

    var beginTime: Long =0
    var endTime: Long =0
    var recordList: List<CheckDataForCatering>? = null
    var totalSize: Int= 0
}

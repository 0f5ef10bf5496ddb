/*
 * Same shape as McheckHistoryData, but its record list holds CheckDataForCatering2 items, and that
 * list stays null until assigned.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.beans.CheckDataForCatering2

/**
 * description : 审核记录分页
 */
class McheckHistoryData2 {

    var beginTime: Long =0
    var endTime: Long =0
    var recordList: List<CheckDataForCatering2>? = null
    var totalSize: Int= 0
}

/*
 * Serializable daily check record list, possibly null, with its total count.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.beans.CheckDataForCatering
import java.io.Serializable

class DailyRecordHistory :Serializable{
    var total:Int = 0
    var recordList: List<CheckDataForCatering>? = null
}

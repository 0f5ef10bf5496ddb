/*
 * Serializable holder pairing a nullable list of handover records with two integer counters.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import java.io.Serializable

class ShiftHistory : Serializable {
    var recordList: List<HandOverDataForCatering>? = null
    var total: Int = 0
    var noPayOrderCount: Int = 0
}

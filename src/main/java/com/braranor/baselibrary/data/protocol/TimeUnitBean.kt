/*
 * Holds one start and end hour-minute pair, with no day attached.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class TimeUnitBean : Serializable {
    var startHour: Int = 0
    var startMinute: Int = 0
    var endHour: Int = 0
    var endMinute: Int = 0
}

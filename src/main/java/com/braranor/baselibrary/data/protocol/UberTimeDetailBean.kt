/*
 * Groups a day value with its nullable list of TimeUnitBean time windows.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class UberTimeDetailBean : Serializable {
    var day: Int = 0

    var timeslots: MutableList<TimeUnitBean>? = null
}

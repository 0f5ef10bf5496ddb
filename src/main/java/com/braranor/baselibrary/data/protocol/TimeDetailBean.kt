/*
 * Holds one day value with a start and end hour and minute, plus a selection flag.
 */
package com.braranor.baselibrary.data.protocol

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class TimeDetailBean : Serializable {
    var day: Int = 0
    var startHour: Int = 0
    var startMinute: Int = 0
    var endHour: Int = 0
    var endMinute: Int = 0

    /**
     * fastjson leaves isSelected out of serialized output.
     */
    @JSONField(serialize = false)
    var isSelected: Boolean = false
}

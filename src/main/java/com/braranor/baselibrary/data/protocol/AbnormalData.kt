/*
 * Holds a begin and end time as doubles, with an optional list of abnormal order items.
 */
package com.braranor.baselibrary.data.protocol

class AbnormalData {
    var beginTime = 0.0
    var endTime = 0.0
    var orderList: List<AbnormalItem>? = null

}

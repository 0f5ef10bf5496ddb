/*
 * Serializable dish list with begin and end times held as doubles.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class DishData : Serializable {
    var beginTime:Double = 0.0
    var endTime:Double = 0.0
    var productList: MutableList<DishItem>? = null
}

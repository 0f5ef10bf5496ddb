/*
 * Holds a product name and quantity, defaulting to null and 0.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class SummaryGoodBean : Serializable {
    var productName: String? = null
    var productQuantity = 0
}

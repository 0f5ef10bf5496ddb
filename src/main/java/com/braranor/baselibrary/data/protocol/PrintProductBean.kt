/*
 * Serializable category-to-products entry with an integer selected flag.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class PrintProductBean : Serializable {
    var productCategoryId: String? = null
    var productIds: String? = null
    var selected = 0
}

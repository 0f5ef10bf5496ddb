/*
 * Category query with fixed values: a null name, and category and status both 1.
 */
package com.braranor.goodscenter.data.protocol

class ChooseCategoryReq {
    val categoryName: String? = null
    val category: Int = 1
    val status: Int = 1
}

/*
 * Serializable category record with a product list, audit strings and selection flags, built
 * either empty or from a name and an id.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class CategoryInfo : Serializable {
    var isAllselected = false
    var categoryName = ""
    var categoryId: String? = null
    var productList: List<ProductInfo>? = null
    var id: Int? = null
    var index = 0
    var createdBy = ""
    var createdTime = ""
    var updatedBy = ""
    var updatedTime = ""
    var sortNum = ""
    var name = ""
    var merId = ""
    var braId = ""
    var selected = false

    constructor() {}
    /**
     * Delegates to the empty constructor, so every other field keeps its default.
     */
    constructor(categoryName: String, categoryId: String?) : this() {
        this.categoryName = categoryName
        this.categoryId = categoryId
    }

}

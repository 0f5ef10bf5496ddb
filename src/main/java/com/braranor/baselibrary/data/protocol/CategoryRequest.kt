/*
 * Request body with the shared optional ids plus name filters and requestAll; every field starts
 * as null, the Int included, so an unset requestAll is null rather than 0.
 */
package com.braranor.baselibrary.data.protocol

/**
 * Request body naming the record an operation applies to; only the ids the call needs are set.
 */
class CategoryRequest {
    var categoryId: String? = null
    var menuId: String? = null
    var roleId: String? = null
    var userId: String? = null
    var optionId: String? = null
    var customPayId: String? = null
    var partitionId: String? = null
    var tasteCategoryId: String? = null
    var tasteItemId: String? = null
    var categoryName: String? = null
    var productName: String? = null
    var requestAll: Int? = null
}

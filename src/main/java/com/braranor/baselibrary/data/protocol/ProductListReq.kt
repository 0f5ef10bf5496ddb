/*
 * Request parameters for a paged product list filtered by category, keyword and status.
 */
package com.braranor.baselibrary.data.protocol

data class ProductListReq(
    val categoryId: String?,
    val keyWord: String?,
    val pageNo: Int,
    val goodsStatus: String
)

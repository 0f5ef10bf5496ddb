/*
 * Holds one page of items of any type, with paging counters and totals.
 */
package com.braranor.umebiz.data.protocol

data class BaseNewListResponse<T>(
    val currentPageNo: Int,
    val pageList: List<T>,
    val pageNo: Int,
    val pageSize: Int,
    val start: Int,
    val totalCount: Int,
    val totalPages: Int
)

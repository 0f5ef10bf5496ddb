/*
 * One page of cash box records, with paging counters: page number, size, start offset and totals.
 */
package com.braranor.umebiz.data.bean

data class OpenCashBoxListResponse(
        val currentPageNo: Int,
        val pageList: List<CashBoxItem>,
        val pageNo: Int,
        val pageSize: Int,
        val start: Int,
        val totalCount: Int,
        val totalPages: Int
)

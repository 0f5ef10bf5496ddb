/*
 * Paged result wrapper holding Page rows plus paging counters; pageList cannot be null.
 */
package com.braranor.umebiz.data.protocol

data class PageBean(
    val currentPageNo: Int,
    val pageList: List<Page>,
    val pageNo: Int,
    val pageSize: Int,
    val start: Int,
    val totalCount: Int,
    val totalPages: Int
)

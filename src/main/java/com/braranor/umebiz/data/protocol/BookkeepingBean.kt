/*
 * Groups integer balance, income and expense totals with a string time range and nested paging
 * data.
 */
package com.braranor.umebiz.data.protocol

data class BookkeepingBean(
    val balance: Int,
    val dailyTimeEnd: String,
    val dailyTimeStart: String,
    val expendAmount: Int,
    val incomeAmount: Int,
    val pageBean: PageBean,
    val recordId: Any,
    val tempBalance: Int
)

/*
 * Immutable record of one period's income, expense and balance amounts, all held as whole-number
 * Ints.
 */
package com.braranor.umebiz.data.protocol

data class IncomeAndExpenditureRecordItem(
    val balance: Int,
    val dailyTimeEnd: String,
    val dailyTimeStart: String,
    val expendAmount: Int,
    val incomeAmount: Int,
    val recordId: String,
    val tempBalance: Int
)

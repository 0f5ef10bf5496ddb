/*
 * One cash box log entry: time, operator and an integer status.
 */
package com.braranor.umebiz.data.bean

data class CashBoxItem(
        val operateTime: String,
        val operator: String,
        val status: Int
)

/*
 * Merge request naming the operator, table and orders to merge; no field is nullable, but orderIds
 * may still be empty.
 */
package com.braranor.ordercenter.data.protocol

data class MergeOrderRequest(
    val braId: String,
    val operatorCode: String,
    val orderIds: List<String>,
    val tableCode: String
)

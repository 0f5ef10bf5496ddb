/*
 * Groups consume record entries with their total count, total consume amount and consume
 * frequency; every field must be supplied.
 */
package com.braranor.memberCenter.data.protocol

data class OrderConsumeRecordData(
    val totalSize: Int,
    val totalConsumeAmount: Double,
    val totalConsumeFrequency: Int,
    val recordList: List<OrderConsumeRecordInfo>
)

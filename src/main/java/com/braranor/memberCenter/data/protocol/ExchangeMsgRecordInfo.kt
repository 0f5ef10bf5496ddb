/*
 * Immutable record holding the counts addBefore, lastNum and smsNum with creator, time and
 * platform fields.
 */
package com.braranor.memberCenter.data.protocol

data class ExchangeMsgRecordInfo(
    val addBefore: Int,
    val braId: Double,
    val createdBy: String,
    val createdTime: String,
    val lastNum: Int,
    val merId: String,
    val platform: String,
    val searchName: String,
    val smsNum: Int
)

/*
 * Serializable data class holding one shift's daily summary: identifiers, dates and times as
 * strings, amounts as Double, counts as Int, and a list of detail beans.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class ShiftInfo(
    val braId: String,
    val createdBy: String,
    val createdDate: String,
    val createdTime: String,
    val merId: String,
    val recordType: String,
    val shiftDailyDetailBoList: List<ShiftDailyDetailBoBean>,
    val shiftDailyId: String,
    val startTime: String,
    val totalCashAmt: Double,
    val totalCashNum: Int,
    val totalReturnAmt: Double,
    val couponAmt: Double,
    val cashReturnAmt: Double,
    val totalReturnNum: Int,
    val cashReturnNum: Int,
    val actualCashNum: Int,
    val actualCashAmt: Double,
    val cashChangeAmt: Double,
    val totalSaleAmt: Double,
    val totalActualAmt: Double,
    val totalSaleNum: Int,
    val updatedBy: String,
    var isShift: Boolean,
    val updatedTime: String
) : Serializable

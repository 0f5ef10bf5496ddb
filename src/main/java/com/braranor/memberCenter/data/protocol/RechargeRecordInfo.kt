/*
 * Holds one recharge record as an immutable value; both amounts are Doubles, while the time and
 * notify flag stay Strings.
 */
package com.braranor.memberCenter.data.protocol

data class RechargeRecordInfo(
    val braId: String,
    val giftAmount: Double,
    val isSendNotify: String,
    val memberId: String,
    val merId: String,
    val operatorCode: String,
    val rechargeAmount: Double,
    val rechargeId: String,
    val rechargeTime: String,
    val remark: String,
    val sellerCode: String) {
}

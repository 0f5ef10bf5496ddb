/*
 * Bundles recharge records with a total count and total amount.
 */
package com.braranor.memberCenter.data.protocol

data class RechargeRecordData(val totalSize: Int, val totalAmount: Double, val data: List<RechargeRecordInfo>)

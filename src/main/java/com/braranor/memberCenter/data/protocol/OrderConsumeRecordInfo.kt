/*
 * Holds one order consumption record, splitting the spend into balance, cash and integral parts.
 */
package com.braranor.memberCenter.data.protocol

/**
 * Being a data class, equality and copy use all eight fields.
 */
data class OrderConsumeRecordInfo(val braId: String,
                                  val consumeBalance: Double,
                                  val consumeCash: Double,
                                  val consumeIntegral: Int,
                                  val consumeTime: String,
                                  val memberId: String,
                                  val operatorCode: String,
                                  val orderId: String)

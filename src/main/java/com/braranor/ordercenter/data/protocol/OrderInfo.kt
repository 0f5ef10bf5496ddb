/*
 * Immutable order summary with twelve required fields; being a data class, it gets value equality,
 * copy and componentN from them.
 */
package com.braranor.ordercenter.data.protocol

data class OrderInfo(
    val createdTime: String,
    val goodsSaleNum: Int,
    val orderFrom: String,
    val orderFromDesc: String,
    val orderNo: String,
    val orderPayAmt: Double,
    val orderStatus: String,
    val orderExpressDesc: String,
    val orderExpress: String,
    val orderStatusDesc: String,
    val sevenElevenLogistics: String,
    val expressNo:String
)

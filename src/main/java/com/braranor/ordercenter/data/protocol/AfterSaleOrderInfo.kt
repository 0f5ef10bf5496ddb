/*
 * Serializable record of one after-sale order, with every property mutable and an empty or zero
 * default.
 */
package com.braranor.ordercenter.data.protocol

import java.io.Serializable

/**
 * As a data class, two instances are equal when all seven fields match.
 */
data class AfterSaleOrderInfo(
    //创建时间
    var createdTime: String = "",
    //退货金额
    var returnAmt: Double = 0.0,
    //售后单号
    var returnNo: String = "",
    //售后单状态码
    var returnStatus: String = "",
    //售后单状态描述
    var returnStatusDesc: String = "",
    //售后单类型
    var returnType: String = "",
    //售后单类型描述
    var returnTypeDesc: String = ""

) : Serializable

package com.braranor.ordercenter.data.protocol

/**
 * All three values are fixed at construction and never reassigned.
 */
data class UpdateMarkNoReq (
    //叫号码订单id  前台收银机端显示的订单id
    val orderId:String,
    //叫号码  前台收银机端显示的叫号码
    val orderMenuNumber:String,
    // 取餐台码-》tableCode
    val tableCode:String
    )

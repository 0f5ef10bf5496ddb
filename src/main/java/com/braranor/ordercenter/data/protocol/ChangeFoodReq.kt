package com.braranor.ordercenter.data.protocol

/**
 * 转菜实体
 */
data class ChangeFoodReq(
    /**
     * tableCode
     */
    val tableCode: String,
    /**
     * 选中菜的Id
     */
    val detailIdList: List<String>,
    /**
     * 菜组的订单ID
     */
    val oldOrderId: String,
    /**
     * 商家号
     */
    val operatorCode: String,
    /**
     * 选中菜的订单Id
     */
    var newOrderId: String? = null)

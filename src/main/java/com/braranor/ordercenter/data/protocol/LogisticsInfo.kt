package com.braranor.ordercenter.data.protocol

import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import java.io.Serializable

/**
 * 物流信息
 */
data class LogisticsInfo(
    /**
     * 配送时间
     */
    val createdTime: String,

    /**
     * 配送信息Ids
     */
    val detailIdStr: String,

    /**
     * 物品信息
     */
    val detailList: List<ProductInOrderInfo>,

    /**
     * 配送公司
     */
    val expressCompany: String,

    /**
     * 配送Id
     */
    val expressId: String,

    /**
     * 配送日志
     */
    val expressLogVoList: List<ExpressLogVo>,

    /**
     * 配送单号
     */
    val expressNo: String,

    /**
     * 修改数量
     */
    val modifyNum: String,

    /**
     * 订单号
     */
    val orderId: String,

    /**
     * 发送方式
     */
    val sendWay: String,

    /**
     * 发送 描述
     */
    val sendWayDesc: String,

    /**
     * 7-11 物流
     */
    val sevenElevenLogistics: String
): Serializable

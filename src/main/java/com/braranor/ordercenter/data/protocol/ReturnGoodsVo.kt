package com.braranor.ordercenter.data.protocol

import java.io.Serializable

/**
 * One returned product of an after-sale order (AfterSaledOrderDetailInfo.returnGoodsList).
 */
data class ReturnGoodsVo(
    var productName: String = "",
    var productLogo: String = "",
    var skuName: String = "",
    var goodsReturnNum: Int = 0,
    var totalAmt: Double = 0.0
) : Serializable

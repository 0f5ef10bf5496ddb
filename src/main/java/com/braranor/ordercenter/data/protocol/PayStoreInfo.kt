package com.braranor.ordercenter.data.protocol

/**
 * 描述：点外卖的支付信息
 */
class PayStoreInfo {
    /**
     * 商户id
     */
    var braId: String? = null

    /**
     * 商户密钥
     */
    var braSecret: String? = null
}

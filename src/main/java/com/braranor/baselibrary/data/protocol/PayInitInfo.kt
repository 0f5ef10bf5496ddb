package com.braranor.baselibrary.data.protocol

/**
 * 支付初始化信息
 */
data class PayInitInfo(
    /**
     * 终端号
     */
    val terNo: String,
    /**
     * mainKey(主密钥)
     */
    val mainKey: String,
    /**
     * 商户名
     */
    val merName: String,
    /**
     * 门店电话
     */
    val storeTel: String,
    /**
     * 门店地址
     */
    val storeAddress: String
)

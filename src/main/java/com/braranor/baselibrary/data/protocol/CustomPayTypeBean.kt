package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * Des:自定义的支付类型
 */
data class CustomPayTypeBean(
    var customPayId: String? = null,
    var payName: String? = null,
    var cashOpen: Int = 0
) : Serializable

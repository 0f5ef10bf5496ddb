package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * 支付通道数据
 */
class PayChannelInfo : Serializable {
    /**
     * 支付通道编码
     */
    var channelCode = ""

    /**
     * 支付通道名称
     */
    var channelName = ""
}

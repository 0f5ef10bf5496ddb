package com.braranor.usercenter.data.protocol

/**
 * chnStatus is a string code, so compare it with "0" to "4" as strings, not integers.
 */
data class ChannelStatusInfo (
    /**
     * 渠道名称
     */
    var chnName:String,
    /**
     * 渠道开通状态 0,开通 1,关闭 2,待开通 3,审核中 4,审核失败
     */
    var chnStatus:String

)

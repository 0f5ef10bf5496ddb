package com.braranor.baselibrary.data.protocol

/**
 * 优化/药商备注参数
 */
data class OptionReq(
    val optionValue: String?,
    val braId: String,//药店ID
    val optionType: String?,
    var optionId: String? = null
)

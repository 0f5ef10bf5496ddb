package com.braranor.goodscenter.data.protocol

/**
 * 规格信息
 */
data class SpecInfo(
    val specName:String
)

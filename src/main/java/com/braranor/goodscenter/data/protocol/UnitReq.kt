package com.braranor.goodscenter.data.protocol

/**
 * 单位信息
 */
data class UnitReq(
    val unitId: String,
    val unitName: String,
    val sortNum: Int
)

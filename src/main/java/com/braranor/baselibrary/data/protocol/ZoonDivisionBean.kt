package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * 分区
 */

data class ZoonDivisionBean(
    val braId: String,
    val createTime: String,
    val ext1: String,
    val ext2: Any,
    val name: String,
    val partitionId: String,
    val sort: Int,
    val updateTime: String,
    var isSelected:Boolean = false// 是否选中过这个分区
) : Serializable

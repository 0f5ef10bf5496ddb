package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * 分区管理Bean
 */
data class TableAreaInfo (
    var partitionId: String,
    var braId: String = "",
    var name: String = "",
    var sort: Int= 0,
    var createTime: String = "",
    var ext1:String = "",
    var ext2:String = "",
    var updateTime: String = "")
 : Serializable

package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * 标签实体类
 */
data class NoteInfo(
    val noteCode: String,
    val noteId: Int,      //标签id
    val noteName: String,   //标签名称
    val noteStatus: String,
    var isSelected:Boolean //是否选中
) : Serializable

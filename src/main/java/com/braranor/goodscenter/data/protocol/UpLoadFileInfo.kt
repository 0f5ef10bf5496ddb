package com.braranor.goodscenter.data.protocol

/**
 * 上传文件返回信息
 */
data class UpLoadFileInfo(
    val goodName:String
)

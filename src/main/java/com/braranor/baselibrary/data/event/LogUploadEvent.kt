package com.braranor.baselibrary.data.event

/**
 * @description 上传日志
 */
data class LogUploadEvent(val filePath:String) {
}

package com.braranor.baselibrary.data.protocol

/**
 * @description: 通用返回格式
 */
open class BaseResp <T>(val code: Int, val message: String, val data: T)

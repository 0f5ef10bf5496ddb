package com.braranor.baselibrary.data.protocol

/**
 * @description: 通用list返回格式
 */
open class BaseListResp <T>(val rspCod: String, val rspMsg: String, val rspList: List<T>?)

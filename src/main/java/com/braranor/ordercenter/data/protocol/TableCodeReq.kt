package com.braranor.ordercenter.data.protocol

/**
 *
 * 桌台编码
 */

data class TableCodeReq (
    var tableCode:String )

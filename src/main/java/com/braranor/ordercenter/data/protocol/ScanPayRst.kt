package com.braranor.ordercenter.data.protocol

/**
 * Wraps one ScanPayMsg with a return code and message.
 */
data class ScanPayRst(val data : ScanPayMsg ,val return_code : String ,val return_message :String)

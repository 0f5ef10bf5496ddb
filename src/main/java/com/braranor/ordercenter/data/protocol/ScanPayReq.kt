package com.braranor.ordercenter.data.protocol

/**
 * Pairs a store_id with a data string; both are var.
 */
data class ScanPayReq(var store_id : String,var data : String)

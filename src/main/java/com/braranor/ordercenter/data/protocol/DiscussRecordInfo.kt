package com.braranor.ordercenter.data.protocol

/**
 * The discussion record of an after-sale order, oldest message first.
 */
data class DiscussRecordInfo(var orderReturnRecordBoList: List<OrderReturnRecordBo> = emptyList())

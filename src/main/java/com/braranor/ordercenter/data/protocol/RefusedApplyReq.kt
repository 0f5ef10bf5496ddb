package com.braranor.ordercenter.data.protocol

/**
 * Refusal of a buyer's after-sale application, with the reason the merchant typed.
 */
data class RefusedApplyReq(var refusedReason: String)

/*
 * Carries orderId, braId and status as read-only strings in a data class.
 */
package com.braranor.baselibrary.data.protocol

data class UpLoadOrderPrintReq(val orderId: String, val braId: String, val status: String)

/*
 * Immutable value that pairs a braId with a businessId. Equality compares both.
 */
package com.braranor.usercenter.data.protocol

data class BusinessTimeReq(
    val braId: String,
    val businessId: String
)

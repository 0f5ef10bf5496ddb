/*
 * Data class pairing a nullable product id with a Double amount.
 */
package com.braranor.baselibrary.data.protocol

data class SimpleGoodReq(
    val productId: String?,
    val productAmount: Double
)

/*
 * Result of validatePettyCash: a Boolean status plus a message string.
 */
package com.braranor.umebiz.data.protocol

data class ValidatePettyCashResponse(
    val msg: String,
    val status: Boolean,
)

/*
 * One immutable text and value string pair with value-based equality.
 */
package com.braranor.usercenter.data.protocol

data class ManageTypeInfo(
    val text: String,
    val value: String,
)

/*
 * Immutable response pairing a code and message with a required PayInitInfo.
 */
package com.braranor.baselibrary.data.protocol

data class PayInitData(val code: String, val data: PayInitInfo, val msg: String)

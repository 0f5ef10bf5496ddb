/*
 * Request body that holds a push id together with its push type.
 */
package com.braranor.baselibrary.data.protocol

data class PushResponseReq(
    val pushId: String,
    val pushType: String
)

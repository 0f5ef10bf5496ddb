/*
 * Token upload request carrying only the required token string.
 */
package com.braranor.umebiz.data.protocol

data class UploadTokenReq2(
    val token: String
)

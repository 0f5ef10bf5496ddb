/*
 * Immutable request holding a file name and a file key, both required and non-null.
 */
package com.braranor.umebiz.data.protocol

data class ExportDataReq(
    val fileName: String,
    val fileKey: String,
)

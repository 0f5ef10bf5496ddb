/*
 * Immutable holder of three required, non-null string package fields.
 */
package com.braranor.umebiz.data.protocol

data class PackageSimpleInfo(
    val packageFlag: String,
    val packageLevel: String,
    val packageLevelCurrent: String
)

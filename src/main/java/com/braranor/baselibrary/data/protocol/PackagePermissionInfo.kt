/*
 * Serializable permission record; only remark is mutable, so it can change after construction.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class PackagePermissionInfo(
    val pId: String,
    val catalogue: String,
    val pName: String,
    val internalName: String,
    var remark: Boolean,
    val pro:String
):Serializable

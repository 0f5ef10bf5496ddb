/*
 * Holds one login permission entry made up only of string fields.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * Serializable lets instances pass through Java serialization, and every field defaults to an
 * empty string.
 */
data class LoginPermission(
    var catalogue: String = "",
    var catalogueCode: String = "",
    var internalName: String = "",
    var remark: String = "",
    var parentId: String = "",
    var pro: String = "",
    var typeId: String = "",
    var pid: String = "",
    var pname: String = "",) : Serializable

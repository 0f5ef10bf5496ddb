/*
 * An immutable record of a member id, its merIds list, and merchant and store counts.
 */
package com.braranor.baselibrary.data.protocol

data class RegisterInfo(
    val memberId: String,
    val merIds: List<String>,
    val merCount: Int,
    val storeCount: Int
)

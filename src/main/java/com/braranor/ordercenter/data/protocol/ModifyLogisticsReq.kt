/*
 * Immutable request value holding three required string fields; it implements
 * java.io.Serializable.
 */
package com.braranor.ordercenter.data.protocol

import java.io.Serializable

data class ModifyLogisticsReq(
    val expressCompany: String,
    val expressId: String,
    val expressNo: String,
) : Serializable

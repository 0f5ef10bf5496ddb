/*
 * Immutable payload of nine required strings; being a data class, it compares by value.
 */
package com.braranor.usercenter.data.protocol

data class CreateStoreReq(
    val braAddr: String,
    val braArea: String,
    val braMobile: String,
    val braMobileAreacode: String,
    val braName: String,
    val captcha: String,
    val managementType: String,
    val merId: String,
    val merName: String,
)

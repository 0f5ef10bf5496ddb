/*
 * Token upload request with four required strings; platform defaults to "firebase".
 */
package com.braranor.umebiz.data.protocol

data class UploadTokenReq(
    val braId: String,// 门店编号
    val merId: String,// 商户编号
    val token: String,// 不可为空
    val userNo: String,// 当前登陆号不可为空
    val platform: String = "firebase"
)

/*
 * Scan request: branch id and products, plus optional member, coupon and merchant.
 */
package com.braranor.baselibrary.data.protocol

data class ScanCodeReq(
    val memberNumber: String?,
    val braId: String,
    val myCouponId: String?,
    val productList: List<SimpleGoodReq>,
    val merId: String?
)

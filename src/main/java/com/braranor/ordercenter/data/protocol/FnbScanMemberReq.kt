/*
 * Member scan request where only orderId is non-null; all other fields may be null.
 */
package com.braranor.ordercenter.data.protocol

data class FnbScanMemberReq(
    val memberNumber: String?,
    val myCouponId: String?,
    val mobileNumber: String?,
    val orderId: String,
    val merId: String?
)

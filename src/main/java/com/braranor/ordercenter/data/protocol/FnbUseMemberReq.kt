/*
 * Member-use request where only orderId is non-null; userId and myCouponId may be null.
 */
package com.braranor.ordercenter.data.protocol

data class FnbUseMemberReq(
    val userId: String?,
    val myCouponId: String?,
    val orderId: String
)

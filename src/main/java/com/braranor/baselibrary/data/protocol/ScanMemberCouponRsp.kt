/*
 * Scan reply: optional member, their coupon list and one non-null coupon.
 */
package com.braranor.baselibrary.data.protocol

data class ScanMemberCouponRsp(
    val member: MemberInfo?,
    val myCouponList: List<CouponInfo>,
    val myCoupon: CouponInfo
)

/*
 * Describes a coupon as a mutable value; every field has a default, so an instance can be created
 * without arguments.
 */
package com.braranor.memberCenter.data.protocol

data class SimpleCoupon(
    var braId: String = "",
    var couponId: String = "",
    var couponName: String = "",
    var couponType: String = "",
    var discountValue: Double = 0.0,
    var merId: String = "",
    var packCouponId: String = "",
    var packId: String = "",
    var quantity: Int = 0,
    var useByAttainAmount: Double = 0.0)

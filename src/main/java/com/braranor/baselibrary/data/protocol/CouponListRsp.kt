/*
 * Response pairing a coupon list with a total size.
 */
package com.braranor.baselibrary.data.protocol

data class CouponListRsp (val totalSize :Int, val couponList:List<CouponInfo>)

package com.braranor.memberCenter.data.protocol

import java.io.Serializable

/**
 * Serializable so each coupon entry can travel inside AddNewerPresentReq; quantity defaults to
 * one.
 */
data class AddCouponForNewerPack(
        var braId:String?=null,//门店id 优惠券所在门店id
        var couponId:String?=null,//优惠券id  加入到新机礼包中的优惠券id
        var quantity:Int=1//优惠券数量
):Serializable

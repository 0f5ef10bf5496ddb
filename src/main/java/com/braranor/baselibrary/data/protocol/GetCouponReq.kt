package com.braranor.baselibrary.data.protocol

/**
 * 获取折扣数据请求参数
 */
data class GetCouponReq(
    val memberNumber: String?,
    val braId: String,//String	门店码
    val myCouponId: String?,//	String	用户选择的优惠券ID

    val productList: MutableList<SimpleGoodReq>,//	商品列表

    val merId: String?,//	String	商户码
    val plateform: String = "umepos"//	String    写死umepos
)

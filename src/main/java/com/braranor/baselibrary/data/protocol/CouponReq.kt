package com.braranor.baselibrary.data.protocol

/**
 * Des: 创建优惠券请求体
 */
class CouponReq (
    couponName: String,// 优惠券名称
    couponCode: String,// 优惠码
    issuedQuantity: Long,// 发行数量
    validStartTime: String,// 有效期开始时间
    validEndTime: String,// 有效期结束时间
    couponType:String//类型 满减券 折扣券
) {
    var couponName //	优惠券名称
            : String = ""
    var couponCode //	优惠码
            : String = ""
    var couponStatus //	优惠券状态 valid-有效 / expired-过期
            : String = "valid"
    var couponType //	优惠券类型 immediateudscount-每购买立减 / minus-每满减
            : String = ""
    var isPublic //	是否公开 Y-是 / N-否
            : String = "Y"

    var remark //	备注
            : String = ""

    var useByAttainAmount = 0.0 //	达到金额可用（满减券使用）

    var discountValue //	影响值（折扣券是多少折，满减是减多少）
            = 0.0

    var productUseIds //	购买商品id列表，每件商品用逗号区分（空表示所有商品）
            : String = ""

    var productUseType //	商品限制类型 all-不限制 / limit-限制购买
            : String = "all"

    var receiveType //	领取方式 member-会员领取 / open-公开
            : String = "member"

    var peopleReceiveQuantity //	每人领取数量
            = 0

    var validDays: Int //	有效期（单位：天）
            = 0

    var issuedPlatform //	发行平台
            : String = ""

    var plateform: String = "umepos"

    var issuedQuantity //	发行数量
            : Long = 0

    var validEndTime //	优惠券结束时间
            : String = ""

    var validStartTime //	优惠券开始时间
            : String = ""
    var validType :String = "absolute"  //有效类型类型（absolute 绝对时间），取validStartTime ，validEndTime；（relative 相对时间），取validDays

    /**
     * init runs after the property initializers, so these values replace the empty defaults. The
     * constructor parameters are not stored anywhere else.
     */
    init {
        this.couponName = couponName
        this.couponCode = couponCode
        this.issuedQuantity = issuedQuantity
        // The dates are expected without a time part. The start gets 00:00:00 and the end gets
        // 23:59:59, so the whole end day is included. A value that already has a time would end up
        // with two time parts.
        this.validStartTime = validStartTime+" 00:00:00"
        this.validEndTime = validEndTime +" 23:59:59"
        this.couponType = couponType
    }
}

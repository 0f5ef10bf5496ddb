package com.braranor.memberCenter.data.protocol

import java.io.Serializable

class AddNewerPresentReq :Serializable{
    var braId:String? = null //门店id
    var couponList:List<AddCouponForNewerPack>? = null //新机礼包优惠券信息
    var endValidTime:String? = null //有效截止时间
    var giftUmeIntegral:Int = 0 //赠送积分
    var issueNumber:Int = 0 //发行数量
    var merId:String? = null //商家id
    var packId:String? = null //新机礼包id
    var packName:String? = null //新机礼包名称
    var packStatus:String? = null //新机礼包状态
    /**
     * Pack type defaults to "S", so a caller that never sets it still sends a value.
     */
    var packType:String = "S" //新机礼包类型
    var startValidTime:String? = null //有效开始时间
}

package com.braranor.baselibrary.data.protocol

/**
 * 包括：
 *
 * 1.盘点设置
 * 2.交接班设置
 * 3.其他基础设置（优惠、商品价格、商品价格、零钱）*/

data class CommonSetConfigInfo(
    /*门店编号*/
    var braId: String,
    /*固定零钱是否生效 Y:是 N:否*/
    var changeSwitch: String,
    /*固定零钱类型 1:只看总金额 2:看分类金额*/
    var changeWay: String,
    /*商品打折是否生效 Y:是 N:否*/
    var couponDiscountSwitch: String,
    /*优惠券是否生效 Y:是 N:否*/
    var couponSwitch: String,
    /*优惠券不生效提醒 Y:是 N:否*/
    var couponWarnSwitch: String,
    /*是否开启日结 Y:是 N:否*/
    var dailySwitch: String,
    /*手续费比例*/
    var feeScale: Double,
    /*手续费是否生效 Y:是，N:否*/
    var feeSwitch: String,
    /*商户编号*/
    var merId: String,
    /*订单优惠是否生效 Y:是 N:否*/
    var orderDiscountSwitch: String,
    /*订单改价是否生效 Y:是 N:否*/
    var orderPriceSwitch: String,
    /*商品价上限*/
    var priceHighLimit: Double,
    /*商品价下限*/
    var priceLowLimit: Double,
    /*商品价上下限价格是否生效 Y:是 N:否*/
    var priceSwitch: String,
    /*交接班制度是否开启 Y:开启 N:不开启*/
    var shiftSwitch: String,
    /*库存销售开关*/
    var stockSaleSwitch: String,
    /*语音提醒开关*/
    var voiceRemindSwitch: String = ""
)

package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * Receipt print settings. Every flag defaults to "on", so each section prints until turned off,
 * and one copy prints by default.
 */
class TicketSetModel:Serializable {
    var memNameFlag:String="on"//会员名字
    var memMobileFlag:String="on"//会员手机号
    var remarkFlag:String="on"//备注
    var footerFlag:String="on"//页脚
    var memIntegralFlag:String="on"//会员积分
    var orderNoFlag:String="on"//单号
    var orderTimeFlag:String="on"//下单时间
    var cashierFlag:String="on"//收银员
    var orderBarcodeFlag:String="on"//条形码
    var saleEmpFlag:String="on"//服务员
    var eshopUrlFlag:String="on"//二维码
    var braNameFlag:String="on"//商户名称
    var braLogoFlag:String="on"//商户logo
    var braAddrFlag:String="on"//商户地址
    var braTelFlag:String="on"//商户电话
    var footerContent="" //页脚内容
    var printCount=1 //打印份数
}

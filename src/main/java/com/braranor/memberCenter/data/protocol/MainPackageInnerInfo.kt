/*
 * Mutable package order detail; detailMoney is a Double and validTimes a Long, the rest strings.
 */
package com.braranor.memberCenter.data.protocol

class MainPackageInnerInfo {
    var detailMoney = 0.00
    var orderType = ""
    var packageId = ""
            var packageType = ""
var payType  = ""//支付方式
    var productName = ""
    var typeCode = ""
    var validTimes = 0L //long 有效期

}

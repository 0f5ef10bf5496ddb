/*
 * Mutable package-order request holding merchant and member details, the order total and
 * MainPackageInfo line items.
 */
package com.braranor.memberCenter.data.protocol

class CommitMainPackageReq {
    var memberNum:String = ""
    var merId:String = ""
    var merMail:String = ""
    var merName:String = ""
    var orderMoney:Double = 0.0
    var packageOrderDetailVos:List<MainPackageInfo>? = null
    var orderName:String = ""
}

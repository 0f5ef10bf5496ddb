/*
 * Mutable record of one package order, with money fields as doubles and times kept as strings.
 */
package com.braranor.memberCenter.data.protocol

class PackageOrderItemInfo{
    var orderMoney = 0.0
    var payMoney = 0.0
    var createTime = ""
    var memberId = ""
    var merMail = ""
    var merName = ""
    var orderNo = ""
    var orderStatus = ""
    var packageTime = ""
    var payChannel = ""
    var payStatus = ""
    var payTime = ""
}

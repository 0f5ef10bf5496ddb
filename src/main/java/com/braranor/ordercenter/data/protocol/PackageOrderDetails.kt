/*
 * Holds one line of a package order: product, branch, quantity, amount and sort value.
 */
package com.braranor.ordercenter.data.protocol

class PackageOrderDetails {
    // 购买数量
    var amount: Double = 0.0
    // 分店ID
    var braId: String = ""
    // 营业部名称
    var braName: String = ""
    // 交易金额
    var detailMoney: Double = 0.0
    // 排序值
    var orderIndex: Double = 0.0
    // 商品名称
    var productName: String = ""
}

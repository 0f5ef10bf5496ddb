/*
 * total defaults to 0; list stays null until filled and is read-only.
 */
package com.braranor.memberCenter.data.protocol

/**
 * 套餐订单列表：total 为订单数，list 为订单项。
 */
class PackageOrderListReq {
    var total = 0
    var list: List<PackageOrderItemInfo>? = null
}

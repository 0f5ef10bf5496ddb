/*
 * Mutable product line built either by copying a ProductInOrderInfo or by synthesizing one custom
 * item, with rateType "TX", goodsType "custom", one unit and a temId from
 * InvoiceUtils.createTimeSuffix8().
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.utils.InvoiceUtils

class SimpleProductReq {
    var goodsId: String? = null

    /**
     * Copies ten fields one to one, and discount, detailRemark and temId keep their null defaults.
     */
    constructor(productInOrderInfo: ProductInOrderInfo) {
        this.goodsId = productInOrderInfo.goodsId
        this.productId = productInOrderInfo.productId
        this.productName = productInOrderInfo.productName
        this.skuId = productInOrderInfo.skuId
        this.goodsPayPrice = productInOrderInfo.goodsPayPrice
        this.goodsSaleNum = productInOrderInfo.goodsSaleNum
        this.goodsType = productInOrderInfo.goodsType
        this.goodsPrice = productInOrderInfo.goodsPrice
        this.rateType = productInOrderInfo.rateType
        this.productRate = productInOrderInfo.productRate
    }

    /**
     * Uses a fixed name and a fixed 0.05 rate, and sets goodsPrice equal to goodsPayPrice, so 80.0
     * gives a price and pay price of 80.0 for one unit.
     */
    constructor(goodsPayPrice: Double) {
        this.productName = "便當"
        this.rateType = "TX"
        this.productRate = 0.05
        this.goodsSaleNum = 1
        this.goodsPayPrice = goodsPayPrice
        this.goodsPrice = goodsPayPrice
        this.goodsType = "custom"
        this.temId = InvoiceUtils.createTimeSuffix8()
    }

    /**
     * The caller supplies the name and rate, and goodsPrice is also used as goodsPayPrice.
     */
    constructor(productName: String, productRate: Double, goodsPrice: Double) {
        this.productName = productName
        this.rateType = "TX"
        this.productRate = productRate
        this.goodsPrice = goodsPrice
        this.goodsSaleNum = 1
        this.goodsPayPrice = goodsPrice
        this.goodsType = "custom"
        this.temId = InvoiceUtils.createTimeSuffix8()
    }


    /**
     * These initializers run before any secondary constructor body, so the defaults never
     * overwrite the constructors' assignments.
     */
    var productId: String? = null
    var productName: String = ""
    var skuId: String? = null
    var goodsPayPrice: Double = 0.0
    var goodsSaleNum: Int = 0
    var goodsType: String? = null
    var goodsPrice: Double = 0.0
    var rateType: String = ""
    var productRate: Double = 0.0
    var discount: String? = null
    var detailRemark: String? = null
    var temId: String? = null
}

/*
 * Holds one already-ordered dish line of a table order as a Serializable record. The secondary
 * constructor builds such a line from a ProductInfo: it copies the ids, names, type and tax
 * fields, and derives the quantity, both prices and the total from the selected count and the
 * store price.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/***
 * 已经下单的、餐桌单中的菜品信息
 */
class ProductInOrderInfo : Serializable {
    var goodsId: String = ""
    var totalAmt: Double = 0.0
    var detailId: Int = 0
    var skuName: String = ""
    var productId: String = ""
    var skuId: String = ""
    //商品数量
    var goodsSaleNum: Int = 0
    var goodsPrice: Double = 0.0
    var goodsPayPrice: Double = 0.0
    var goodsReturnNum: Int = 0
    var createdTime: String = ""
    var productLogo: String = ""
    var productName: String = ""
    var updatedTime: String = ""
    var goodsType: String = ""
    var createdBy: String = ""
    var updatedBy: String = ""
    var attrSymbolPath: String = ""
    var discount: Double = 0.0
    var discountAmt: Double = 0.0
    var rateType: String = ""
    var productRate: Double = 0.0
    var commentVo: String = ""
    var barCode: String = ""
    var sendStatus: String = ""
    var productCode: String = ""
    var orderId: String = ""
    var unitName: String = ""
    var revision: String = ""
    var detailRemark: String = ""
    var isSelected:Boolean = true

    constructor() {

    }


    /**
     * Both prices start at the store price; fields that are not copied keep their defaults, for
     * example discount 0.0, empty strings and isSelected true.
     */
    constructor(productInfo: ProductInfo) : this() {
        goodsSaleNum = productInfo.selectNum
        goodsPrice = productInfo.storePrice
        goodsPayPrice = productInfo.storePrice
        // The total is the unit price times the count in Double arithmetic, for example 12.5 × 3
        // gives 37.5.
        totalAmt = productInfo.storePrice * productInfo.selectNum
        productId = productInfo.productId
        skuId = productInfo.skuId
        goodsType = productInfo.productType
        goodsId = productInfo.goodsId
        productName = productInfo.productName
        rateType = productInfo.rateType
        productRate = productInfo.productRate
        skuName = productInfo.skuName
    }
}

/*
 * Holds a variant's codes, store and website prices and stock counts, plus a selected quantity
 * starting at 1.
 */
package com.braranor.baselibrary.data.protocol

/**
 * Callers must pass the four Double prices, which lack defaults.
 */
data class SkuInfo(
    var attrSymbolPath:String="",
    var barCode:String="",
    var costPrice:String="",
    var goodsLogo:String="",
    var productId:String="",
    var skuId:String="",
    var skuName:String="",
    var specsIds:String="",
    var stockNum:Int=0,
    var storeMemberPrice:Double,
    var storePrice:Double,
    var storeStockNum:Int=0,
    var websiteMemberPrice:Double,
    var websitePrice:Double,
    var websiteStockNum:Int=0,
    var selectedNum: Int = 1
)

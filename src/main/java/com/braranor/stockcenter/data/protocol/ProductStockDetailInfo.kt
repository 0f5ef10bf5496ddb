package com.braranor.stockcenter.data.protocol

import java.io.Serializable

/**
 * stockNum  //商品库存量
 * productId  //商品标识
 * unitName  //商品单位
 * categoryName //商户商品分类
 * attrName  //商品款式属性名称
 * productCode //商品编号码
 * name //门店名称
 * specFlag //是否规格商品
 * productName  //商品名称
 * goodsLogo //商品图片路径
 */
data class ProductStockDetailInfo(
                                  var attrName:String="",
                                  var categoryName:String="",
                                  var productCode:String="",
                                  var productId:String="",
                                  var goodsLogo:String?=null,
                                  var name:String?=null,
                                  var productName:String="",
                                  var specFlag:Int=0,
                                  var stockNum:String="",
                                  var unitName:String?=null)
                                   :Serializable {


}

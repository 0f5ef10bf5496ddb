package com.braranor.stockcenter.data.protocol

import java.io.Serializable

/**
 * 库存商品数据实体类
 * attrName //商品款式属性名
 * productId //商品标识
 * productCode //商品编号序列
 * productName //商品名称
 * categoryName //商品分类
 * unitName //商品单位
 * stockNum //商品库存
 */
data class StockProductInfo(var attrName: String = "", var productId: String = "",
                            var productCode: String = "", var productName: String = "", var categoryName: String = "",
                            var unitName: String?=null, var stockNum: String = "", var specFlag:Int=0):Serializable {

}

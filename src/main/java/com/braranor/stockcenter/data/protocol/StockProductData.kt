package com.braranor.stockcenter.data.protocol

/**
 * 返回json里面包含代表总数等的其他返回信息
 */
class StockProductData(val list:MutableList<StockProductInfo>, val size:Int, val total:Int)

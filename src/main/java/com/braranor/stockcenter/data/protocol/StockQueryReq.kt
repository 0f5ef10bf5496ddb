/*
 * Holds the stock list query's keyword, page number and stock status, with status defaulting to 1.
 */
package com.braranor.stockcenter.data.protocol

data class StockQueryReq(val keyWord:String?,val pageNo:Int,val stockStatus:Int=1)

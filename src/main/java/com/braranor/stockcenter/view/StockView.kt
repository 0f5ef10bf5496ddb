/*
 * Display callbacks, extending BaseView, that receive one loaded page of the stock list or one
 * product's stock detail.
 */
package com.braranor.stockcenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import com.braranor.stockcenter.data.protocol.StockProductData

interface StockView:BaseView{
    fun showStockList(data:StockProductData)
    fun showStockDetail(data:ProductStockDetailInfo)
}

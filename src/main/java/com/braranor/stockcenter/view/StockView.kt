package com.braranor.stockcenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import com.braranor.stockcenter.data.protocol.StockProductData

interface StockView:BaseView{
    /**
     * Either argument may be null, so implementations must cope with a missing payload.
     */
    fun showStockList(data:StockProductData?)
    fun showStockDetail(data:ProductStockDetailInfo?)
}

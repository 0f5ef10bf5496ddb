/*
 * Shows the stock details of one product that arrives serialized in the launching intent under
 * "KEY_PRODUCT". onCreate sets the layout and header bar before loadProductDetail runs, so the
 * views it fills already exist.
 */
package com.braranor.stockcenter.ui.activity

import android.os.Bundle

import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.stockcenter.R
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo
import kotlinx.android.synthetic.main.activity_stock_detail.*

class StockDetailActivity : BaseActivity() {

    private var productInfo: ProductStockDetailInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_detail)
        val topBar = headerBar as HeaderBarForPad
        initTopBar(topBar)
        loadProductDetail()
    }

    fun loadProductDetail() {
        productInfo = intent.getSerializableExtra("KEY_PRODUCT") as ProductStockDetailInfo
        productInfo?.let { info ->
            ImageLoader.loadImage(this, info.goodsLogo, ivGoodImg)
            tvGoodName.text = info.productName
            // The spec, category and barcode lines each join a localized label string with the raw
            // value.
            tvGoodSpec.text = getString(R.string.spec_m) + info.attrName
            tvGoodCategory.text = getString(R.string.catory_m) + info.name
            tvGoodCode.text = getString(R.string.barcode_str2) + info.productCode
            // Stock count and unit are joined with no separator, and a null unit adds nothing: 12
            // with unit "box" shows "12box", and with no unit shows "12".
            tvTotalStock.text = "" + info.stockNum + (info.unitName ?: "")
        }
    }
}

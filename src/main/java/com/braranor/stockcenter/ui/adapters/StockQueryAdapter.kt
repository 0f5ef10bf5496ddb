/*
 * Binds each StockProductInfo into an item_stock_query row showing the name, the barcode-prefixed
 * code and the stock with its unit, and highlights the one row whose position equals
 * selectedPosition. setSelectedPosition moves that highlight by redrawing every row.
 */
package com.braranor.stockcenter.ui.adapters

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.stockcenter.R
import com.braranor.stockcenter.data.protocol.StockProductInfo
import kotlinx.android.synthetic.main.item_stock_query.view.*

class StockQueryAdapter : BaseQuickAdapter<StockProductInfo, BaseViewHolder>(R.layout.item_stock_query) {

    // Starts at 0, so the first row is highlighted before any call to setSelectedPosition.
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: StockProductInfo) {
        helper.itemView.tvProductName.text = item.productName
        helper.itemView.tvProductCode.text = mContext.getString(R.string.barcode_str2) + item.productCode
        // A null unitName adds nothing, so the row ends right after stockNum.
        helper.itemView.tvStock.text = "${mContext.getString(R.string.stock_m)}${item.stockNum}"+"${item.unitName ?: ""}"
        helper.itemView.llStockView.isSelected = helper.layoutPosition == selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full refresh rebinds the old row too, which clears its highlight.
        notifyDataSetChanged()
    }
}

/*
 * Binds each found dish's name and price into one row, with no selection or click handling of its
 * own.
 */
package com.braranor.umebiz.ui.goodManage.adapter

import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Dishes found by the dish search: name and price of each.
 */
class SearchFoodResultAdapter : WrapperQuickAdapter<CateringGoodInfo, BaseViewHolder>(R.layout.item_search_food_result) {
    override fun convert(holder: BaseViewHolder, item: CateringGoodInfo) {
        // A null name shows as empty text rather than the word null.
        holder.setText(R.id.tv_food_name, item.productName ?: "")
        holder.setText(R.id.tv_food_price, item.productPrice.toString())
    }
}

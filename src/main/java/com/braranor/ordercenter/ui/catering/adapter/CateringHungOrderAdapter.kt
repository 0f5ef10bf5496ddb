/*
 * Binds each HungOrderBean to a row showing the room name for its table code and a nested list of
 * its cateringGoodList. Taps on nested food items and on vEmpty become a click on the row itself,
 * so the outer adapter's item click handles them. The delete icon is reported as a child click
 * instead.
 */
package com.braranor.ordercenter.ui.catering.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_catering_hung_order.view.*

class CateringHungOrderAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_catering_hung_order) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        convertHungOrder(holder, item as HungOrderBean)
    }

    protected fun convertHungOrder(helper: BaseViewHolder, item: HungOrderBean) {
        helper.itemView.tvTableCode.text = CommonUtils.getRoomNameOrDefault(item.tableCode, mContext)
        // A new layout manager and FoodInHungAdapter are created on every bind, so nested lists
        // share nothing between recycled rows.
        helper.itemView.rvOrderFoods.layoutManager = LinearLayoutManager(mContext)
        val foodsAdapter = FoodInHungAdapter()

        foodsAdapter.setOnItemClickListener(HungOrderClickListener(helper))
        helper.itemView.vEmpty.setOnClickAction {
            helper.itemView.performClick()
        }
        helper.itemView.rvOrderFoods.adapter = foodsAdapter
        foodsAdapter.setNewData(item.cateringGoodList)

        helper.addOnClickListener(helper.itemView.ivDeleteIt.id)
    }
}

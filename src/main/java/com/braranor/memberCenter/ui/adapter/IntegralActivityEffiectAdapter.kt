/*
 * Binds IntegralActivityEffectInfo records to rows showing the record date, integral received,
 * order count and order amount. Items of any other type throw on the cast in convert.
 */
package com.braranor.memberCenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.IntegralActivityEffectInfo
import kotlinx.android.synthetic.main.item_integral_effect.view.*

class IntegralActivityEffiectAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_integral_effect) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindEffectView(helper, item as IntegralActivityEffectInfo)
    }

    protected fun bindEffectView(helper: BaseViewHolder, item: IntegralActivityEffectInfo) {
        helper.itemView.tvEffectDate.text = item.recordDate
        // receive_d_integral is a format string filled with incomeIntegralNum. The count and
        // amount lines below append their values to a plain prefix, with the amount passed through
        // formatTwdRounded first.
        helper.itemView.tvAddedIntegral.text = mContext.getString(R.string.receive_d_integral).format(item.incomeIntegralNum)
        helper.itemView.tvOrderCount.text = mContext.getString(R.string.order_count) + item.incomeOrderNum
        helper.itemView.tvOrderAmount.text = mContext.getString(R.string.order_amount) + item.incomeOrderAmount.formatTwdRounded()
    }
}

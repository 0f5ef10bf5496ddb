/*
 * Labels each LogisticsInfo row only by its position, as a package string followed by a number.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import kotlinx.android.synthetic.main.item_logistic.view.*

class LogisticListAdapter : BaseQuickAdapter<LogisticsInfo, BaseViewHolder>(R.layout.item_logistic) {

    override fun convert(helper: BaseViewHolder, item: LogisticsInfo) {
        // layoutPosition starts at zero, so the first row shows the package label followed by 1.
        helper.itemView.tvInfo.text = mContext.getString(R.string.package_s) + ((helper.layoutPosition + 1))
    }
}

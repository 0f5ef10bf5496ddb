/*
 * Supplies the payment-method choices for a catering order and draws each one as an icon and name
 * on a colored tile. buildPayWays builds the list in a fixed order and adds the YYCARD entry first
 * only when BaseApplication.context reports model "N5". bindPayWay then picks each tile's
 * background and text color by matching the bean's payWayChannel. The two share only the
 * CateringPayWay payChannel values, so a new entry in the list also needs a matching branch to be
 * styled.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.enums.CateringPayWay
import com.braranor.baselibrary.data.protocol.CateringPayWayBean
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_catering_pay_way.view.*

class OrderPayWayAdapter : BaseQuickAdapter<CateringPayWayBean,
        BaseViewHolder>(R.layout.item_catering_pay_way) {

    companion object {
        /**
         * Returns a new list on each call. The mContext parameter is used only for string lookups,
         * while the model check reads the application context.
         */
        fun buildPayWays(mContext: Context): MutableList<CateringPayWayBean> {
            val payWays = mutableListOf<CateringPayWayBean>()
            // On model "N5" the list has six entries with YYCARD first; on any other model it has
            // five, starting with LINE_SCAN.
            if(BaseApplication.context.model == "N5"){
                payWays.add(CateringPayWayBean(R.mipmap.icon_yyk, mContext.getString(R.string.yyk_pay),
                        CateringPayWay.YYCARD.channelType, CateringPayWay.YYCARD.payChannel))
            }
            payWays.add(CateringPayWayBean(R.mipmap.ic_linepay, mContext.getString(R.string.line_pay),
                    CateringPayWay.LINE_SCAN.channelType, CateringPayWay.LINE_SCAN.payChannel))
            payWays.add(CateringPayWayBean(R.mipmap.ic_shusk, mContext.getString(R.string.pay_way_swipe_card),
                    CateringPayWay.SWIPECARD.channelType, CateringPayWay.SWIPECARD.payChannel))
            payWays.add(CateringPayWayBean(R.mipmap.icon_xjin,mContext.getString(R.string.pay_way_cash),
                    CateringPayWay.CASH.channelType, CateringPayWay.CASH.payChannel))
            payWays.add(CateringPayWayBean(R.mipmap.ic_saomm, mContext.getString(R.string.scan_pay),
                    CateringPayWay.SCAN.channelType, CateringPayWay.SCAN.payChannel))
            payWays.add(CateringPayWayBean(R.mipmap.ic_qita, mContext.getString(R.string.others_pay),
                    CateringPayWay.OTHERS.channelType, CateringPayWay.OTHERS.payChannel))
            return payWays
        }
    }

    override fun convert(holder: BaseViewHolder, data: CateringPayWayBean) {
        bindPayWay(holder, data)
    }

    protected fun bindPayWay(helper: BaseViewHolder, item: CateringPayWayBean) {
        helper.itemView.ivPayImg.setImageResource(item.payWayIcon)
        helper.itemView.tvPayName.text = item.payWayName
        // A when stops at the first matching branch, so if two CateringPayWay entries share a
        // payChannel, the earlier branch styles both. A channel that matches no branch gets no
        // style call here and keeps the view's previous background and color.
        when(item.payWayChannel){
            CateringPayWay.YYCARD.payChannel->{
                // YYCARD and OTHERS share this neutral background with dark text, while the
                // colored tiles below all use white text.
                helper.itemView.llContain.setBackgroundResource(R.drawable.bg_search_for_catering)
                helper.itemView.tvPayName.setTextColor(ContextCompat.getColor(mContext, R.color.text_light_dark))
            }
            CateringPayWay.LINE_SCAN.payChannel->{
                helper.itemView.llContain.setBackgroundResource(R.drawable.bg_corner_4dp_green)
                helper.itemView.tvPayName.setTextColor(ContextCompat.getColor(mContext, R.color.common_white))

            }
            CateringPayWay.SCAN.payChannel->{
                helper.itemView.llContain.setBackgroundResource(R.drawable.bg_corner_4dp_red)
                helper.itemView.tvPayName.setTextColor(ContextCompat.getColor(mContext, R.color.common_white))

            }
            CateringPayWay.SWIPECARD.payChannel->{
                helper.itemView.llContain.setBackgroundResource(R.drawable.bg_corner_4dp_blue)
                helper.itemView.tvPayName.setTextColor(ContextCompat.getColor(mContext, R.color.common_white))

            }
            CateringPayWay.CASH.payChannel->{
                helper.itemView.llContain.setBackgroundResource(R.drawable.bg_corner_4dp_yellow)
                helper.itemView.tvPayName.setTextColor(ContextCompat.getColor(mContext, R.color.common_white))

            }
            CateringPayWay.OTHERS.payChannel->{
                helper.itemView.llContain.setBackgroundResource(R.drawable.bg_search_for_catering)
                helper.itemView.tvPayName.setTextColor(ContextCompat.getColor(mContext, R.color.text_light_dark))

            }
        }
    }
}

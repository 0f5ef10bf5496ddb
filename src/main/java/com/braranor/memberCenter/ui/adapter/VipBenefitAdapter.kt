/*
 * Shows one of two fixed groups of VIP benefits, each row a label and an icon. Both groups are
 * built once in init from string and mipmap resources through BaseApplication.context, so that
 * context must be ready before the adapter is created. No data is passed to the constructor.
 * showGroup chooses which group becomes the adapter's data, and convert binds whichever
 * LeftMenuBean rows are current.
 */
package com.braranor.memberCenter.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.LeftMenuBean

/**
 * vip 权益
 */
class VipBenefitAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_vip_benefit) {

    /**
     * Benefits shown when showGroup is called with true; init fills it with eight entries.
     */
    private val primaryItems = ArrayList<LeftMenuBean>()
    /**
     * Benefits shown when showGroup is called with false; init fills it with six entries.
     */
    private val secondaryItems = ArrayList<LeftMenuBean>()

    /**
     * Labels are resolved to strings here, so they keep the language in effect when the adapter
     * was built.
     */
    init {
        primaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.create_many_spec_pro), R.mipmap.duoguig))
        primaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.dependence_stock), R.mipmap.member_dl))
        primaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.defined_sale_way), R.mipmap.member_zd))
        primaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.advertisement_show), R.mipmap.ad))
        primaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.member_benefit_manage), R.mipmap.member_qy))
        primaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.coupon_remind), R.mipmap.member_yhq))
        primaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.bbs_analysis), R.mipmap.member_dl))
        primaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.data_out), R.mipmap.member_jy))

        secondaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.sku_gain), R.mipmap.member_sku))
        secondaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.pro_many_upload), R.mipmap.piliang))
        secondaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.voice_account_remind), R.mipmap.yuyindaozhang))
        secondaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.member_send_all), R.mipmap.member_sb))
        secondaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.integral_rules_setting), R.mipmap.jifen))
        secondaryItems.add(LeftMenuBean(BaseApplication.context.getString(R.string.pay_way_defined_way), R.mipmap.zdyfk))
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItem(helper, item as LeftMenuBean)
    }

    protected fun bindItem(helper: BaseViewHolder, item: LeftMenuBean) {
        val nameTV = helper.itemView.findViewById<TextView>(R.id.tvMenu)
        nameTV.text = item.menuStr

        val icon = helper.itemView.findViewById<ImageView>(R.id.ivMenuIcon)
        icon.setImageResource(item.menuIcon)
    }

    fun showGroup(isFirst: Boolean) {
        // Replaces the whole data set with the chosen list; calling it again with the other flag
        // switches groups.
        setNewData(if (isFirst) primaryItems else secondaryItems)
    }

}

/*
 * Shows a second sectioned menu using the same row and header layouts and the same binding as
 * LeftMenuAdapter, and offers a builder for its contents. getMenuItems lays out fixed sections in
 * display order, and every LeftMenuBean is built from a label alone, with no icon argument. Only
 * one entry depends on runtime state: the clock-in row, which is added only when the application
 * reports table mode. Nothing is read from saved preferences, so repeated calls give the same list
 * as long as the mode and string resources stay the same.
 */
package com.braranor.umebiz.ui.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.memberCenter.data.protocol.LeftMenuBean
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.LeftMenuEntityBean

/**
 * Rows use the first layout and section headers the second, exactly as in LeftMenuAdapter, so both
 * adapters rely on the same view ids.
 */
class MenusAdapter(data: List<LeftMenuEntityBean>) :
    //加载头部view和item的view
    BaseSectionQuickAdapter<LeftMenuEntityBean, BaseViewHolder>(R.layout.item_left_menu_pad
        , R.layout.item_left_menu_header_pad, data) {

    /**
     * Non-header entries are bound through bindItem.
     */
    override fun convert(helper: BaseViewHolder, item: LeftMenuEntityBean) {
        bindItem(helper, item)
    }

    /**
     * Header entries are bound through bindHeader.
     */
    override fun convertHead(helper: BaseViewHolder, item: LeftMenuEntityBean) {
        bindHeader(helper, item)
    }

    /**
     * 绑定头部数据
     */
    protected fun bindHeader(helper: BaseViewHolder, item: LeftMenuEntityBean) {
        // Sets only the title text; tvTitlePad must exist in the header layout, or setting the
        // text throws.
        helper.itemView.findViewById<TextView>(R.id.tvTitlePad).text = item.header
    }

    /**
     * 绑定数据项数据
     */
    protected fun bindItem(helper: BaseViewHolder, item: LeftMenuEntityBean) {
        // Only menuStr is shown; tvMenuPad must exist in the row layout.
        helper.itemView.findViewById<TextView>(R.id.tvMenuPad).text = item.t.menuStr
    }

    companion object {

        /**
         * 获取所有的侧滑菜单项
         */
        fun getMenuItems(mContext: Context): List<LeftMenuEntityBean> {
            // Entries are added in display order: a string entry opens a section, and the
            // LeftMenuBean entries after it are its rows, until the next string entry.
            val menuItems = ArrayList<LeftMenuEntityBean>()

            val tallyTitle = mContext.getString(R.string.menu_report_data)
            menuItems.add(LeftMenuEntityBean(tallyTitle))

            // These rows pass only a label, so LeftMenuBean must have a constructor that accepts
            // just the text.
            val handover = LeftMenuBean(mContext.getString(R.string.menu_handover))
            menuItems.add(LeftMenuEntityBean(handover))

            val dayCheck = LeftMenuBean(mContext.getString(R.string.day_check))
            menuItems.add(LeftMenuEntityBean(dayCheck))

            val statistical = LeftMenuBean(mContext.getString(R.string.menu_statistical_report))
            menuItems.add(LeftMenuEntityBean(statistical))

            val invoice = LeftMenuBean(mContext.getString(R.string.invoice_str))
            menuItems.add(LeftMenuEntityBean(invoice))

            val cashbox = LeftMenuBean(mContext.getString(R.string.cashbox_str))
            menuItems.add(LeftMenuEntityBean(cashbox))

            val sjdk = LeftMenuBean(mContext.getString(R.string.temp_income_and_expenditure_record_lable))
            menuItems.add(LeftMenuEntityBean(sjdk))

            val marketTitle = mContext.getString(R.string.market_str)
            menuItems.add(LeftMenuEntityBean(marketTitle))

            val coupon = LeftMenuBean(mContext.getString(R.string.coupon))
            menuItems.add(LeftMenuEntityBean(coupon))

            val market = LeftMenuBean(mContext.getString(R.string.operate_events))
            menuItems.add(LeftMenuEntityBean(market))

            val integral = LeftMenuBean(mContext.getString(R.string.ume_integral))
            menuItems.add(LeftMenuEntityBean(integral))

            //文字消息
            val shortMsg = LeftMenuBean(mContext.getString(R.string.short_msg))
            menuItems.add(LeftMenuEntityBean(shortMsg))

            //文字消息推送
            val textPush = LeftMenuBean(mContext.getString(R.string.short_msg_push))
            menuItems.add(LeftMenuEntityBean(textPush))

            //评论管理
            val evaluateItem = LeftMenuBean(mContext.getString(R.string.comment_manage))
            menuItems.add(LeftMenuEntityBean(evaluateItem))

            val memberTitle = mContext.getString(R.string.member_str)
            menuItems.add(LeftMenuEntityBean(memberTitle))

            val levelItem = LeftMenuBean(mContext.getString(R.string.member_level))
            menuItems.add(LeftMenuEntityBean(levelItem))

            // This section title is followed by five rows.
            val menusTitle = mContext.getString(R.string.menu_dishes_management)
            menuItems.add(LeftMenuEntityBean(menusTitle))

            val menuCatorgy = LeftMenuBean(mContext.getString(R.string.menu_dishes_management_catory))
            menuItems.add(LeftMenuEntityBean(menuCatorgy))

            val menuMeal = LeftMenuBean(mContext.getString(R.string.menu_dishes_management_meal))
            menuItems.add(LeftMenuEntityBean(menuMeal))

            val menuHot = LeftMenuBean(mContext.getString(R.string.menu_dishes_management_hot))
            menuItems.add(LeftMenuEntityBean(menuHot))

            val menuMake = LeftMenuBean(mContext.getString(R.string.menu_dishes_management_make))
            menuItems.add(LeftMenuEntityBean(menuMake))

            val menuTime = LeftMenuBean(mContext.getString(R.string.menu_dishes_management_time))
            menuItems.add(LeftMenuEntityBean(menuTime))

            // This section holds four rows, ending just before the last title.
            val stockTitle = mContext.getString(R.string.menu_setting)
            menuItems.add(LeftMenuEntityBean(stockTitle))

            val deviceItem = LeftMenuBean(mContext.getString(R.string.menu_setting_device))
            menuItems.add(LeftMenuEntityBean(deviceItem))

            val personItem = LeftMenuBean(mContext.getString(R.string.menu_setting_person))
            menuItems.add(LeftMenuEntityBean(personItem))

            val systemItem = LeftMenuBean(mContext.getString(R.string.menu_setting_system))
            menuItems.add(LeftMenuEntityBean(systemItem))


            val operation = LeftMenuBean(mContext.getString(R.string.menu_setting_operation))
            menuItems.add(LeftMenuEntityBean(operation))

            // The final section title is added inline, without a local variable.
            menuItems.add(LeftMenuEntityBean(mContext.getString(R.string.menu_other)))

            // The clock-in row appears only in table mode, so the rows after it sit one position
            // later in that mode than outside it. Any lookup by position must allow for this
            // shift.
            if (BaseApplication.context.isTableMode) {
                val clock = LeftMenuBean(mContext.getString(R.string.menu_other_clock_in))
                menuItems.add(LeftMenuEntityBean(clock))
            }

            val getAbout = LeftMenuBean(mContext.getString(R.string.menu_other_about))
            menuItems.add(LeftMenuEntityBean(getAbout))

            //更新新版本提示
            val newVersion = LeftMenuBean(mContext.getString(R.string.new_version_tip))
            // The new-version tip is always the last entry, whatever the mode.
            menuItems.add(LeftMenuEntityBean(newVersion))

            return menuItems
        }
    }
}

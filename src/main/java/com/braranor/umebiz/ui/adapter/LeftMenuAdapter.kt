/*
 * Shows a sectioned side menu in which each row displays only its label text, and provides a
 * companion builder that produces such a list. getLeftMenuItems assembles entries in a fixed
 * display order, wrapping plain string titles and LeftMenuBean rows in LeftMenuEntityBean. It then
 * reads favourites saved in SharedPrefs and, if there are any, places them at the top under their
 * own title. The section base class calls convertHead for header entries and convert for rows, and
 * each hands off to a bind method that sets a single TextView.
 */
package com.braranor.umebiz.ui.adapter

import android.content.Context
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.data.protocol.LeftMenuBean
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.LeftMenuEntityBean

/**
 * The first layout is used for rows and the second for section headers. The data list goes
 * straight to the base class, which holds it from then on.
 */
class LeftMenuAdapter(data: List<LeftMenuEntityBean>) :
    //加载头部view和item的view
    BaseSectionQuickAdapter<LeftMenuEntityBean, BaseViewHolder>(R.layout.item_left_menu_pad
        , R.layout.item_left_menu_header_pad, data) {

    /**
     * Non-header entries come here and are bound through bindItem, which reads the wrapped
     * LeftMenuBean via item.t.
     */
    override fun convert(helper: BaseViewHolder, item: LeftMenuEntityBean) {
        bindItem(helper, item)
    }

    /**
     * Header entries come here and are bound through bindHeader, which shows only the header text.
     */
    override fun convertHead(helper: BaseViewHolder, item: LeftMenuEntityBean) {
        bindHeader(helper, item)
    }

    /**
     * 绑定头部数据
     */
    protected fun bindHeader(helper: BaseViewHolder, item: LeftMenuEntityBean) {
        // The header layout must contain tvTitlePad; if findViewById returns null, setting text on
        // it throws.
        helper.itemView.findViewById<TextView>(R.id.tvTitlePad).text = item.header
    }

    /**
     * 绑定数据项数据
     */
    protected fun bindItem(helper: BaseViewHolder, item: LeftMenuEntityBean) {
        // Only the label is bound; the mipmap icon that LeftMenuBean carries is never set here.
        // The row layout must contain tvMenuPad.
        helper.itemView.findViewById<TextView>(R.id.tvMenuPad).text = item.t.menuStr
    }

    companion object {

        /**
         * 获取所有的侧滑菜单项
         */
        fun getLeftMenuItems(mContext: Context): List<LeftMenuEntityBean> {
            // Entries are added in display order: a string entry opens a section, and the
            // LeftMenuBean entries after it are that section's rows. Each row pairs a localized
            // label with a mipmap icon.
            val menuItems = ArrayList<LeftMenuEntityBean>()

            //获取全部菜单
            val uouItem = mContext.getString(R.string.order_str)
            // This is the first fixed section title; any favourites section is inserted above it
            // at the end of this method.
            menuItems.add(LeftMenuEntityBean(uouItem))

            val allStoreStr = LeftMenuBean(mContext.getString(R.string.shop_orders)
                , R.mipmap.all_stores)
            menuItems.add(LeftMenuEntityBean(allStoreStr))

            val allOnlineStore = LeftMenuBean(mContext.getString(R.string.net_orders)
                , R.mipmap.all_online_store)
            menuItems.add(LeftMenuEntityBean(allOnlineStore))

            val afterSaleStr = LeftMenuBean(mContext.getString(R.string.after_sale_orders)
                , R.mipmap.shouhou)
            menuItems.add(LeftMenuEntityBean(afterSaleStr))

            val linkOrder = LeftMenuBean(mContext.getString(R.string.link_order)
                , R.mipmap.link_order)
            menuItems.add(LeftMenuEntityBean(linkOrder))

            val manageEval = LeftMenuBean(mContext.getString(R.string.evaluation_management)
                , R.mipmap.manage_eval)
            menuItems.add(LeftMenuEntityBean(manageEval))

            // This next section title closes the previous group of five rows.
            val bgItem = mContext.getString(R.string.goods_str)
            menuItems.add(LeftMenuEntityBean(bgItem))

            val brandManage = LeftMenuBean(mContext.getString(R.string.brand_manage)
                , R.mipmap.brand_manage)
            menuItems.add(LeftMenuEntityBean(brandManage))

            val manageList = LeftMenuBean(mContext.getString(R.string.unit_manage)
                , R.mipmap.unit_manage)
            menuItems.add(LeftMenuEntityBean(manageList))

            val allGoods = LeftMenuBean(mContext.getString(R.string.shop_goods)
                , R.mipmap.store_goods)
            menuItems.add(LeftMenuEntityBean(allGoods))

            val allClass = LeftMenuBean(mContext.getString(R.string.manage_class_list)
                , R.mipmap.all_class)
            menuItems.add(LeftMenuEntityBean(allClass))

            val memberItem = mContext.getString(R.string.member_str)
            menuItems.add(LeftMenuEntityBean(memberItem))

            val manageMember = LeftMenuBean(mContext.getString(R.string.member_grade_manage)
                , R.mipmap.member_grade_manage)
            menuItems.add(LeftMenuEntityBean(manageMember))

            val marketItem = mContext.getString(R.string.market_str)
            menuItems.add(LeftMenuEntityBean(marketItem))

            val allCoupon = LeftMenuBean(mContext.getString(R.string.coupon)
                , R.mipmap.all_coupons)
            menuItems.add(LeftMenuEntityBean(allCoupon))

            val marketEvent = LeftMenuBean(mContext.getString(R.string.operate_event)
                , R.mipmap.market_activity)
            menuItems.add(LeftMenuEntityBean(marketEvent))

            val smsPush = LeftMenuBean(mContext.getString(R.string.short_msg_push)
                , R.mipmap.sms_push)
            menuItems.add(LeftMenuEntityBean(smsPush))

            val shortMsg = LeftMenuBean(mContext.getString(R.string.short_msg)
                , R.mipmap.newsletter)
            menuItems.add(LeftMenuEntityBean(shortMsg))

            var umeIntegral = LeftMenuBean(mContext.getString(R.string.ume_integral)
                , R.mipmap.ume_integral)
            menuItems.add(LeftMenuEntityBean(umeIntegral))

            // This section holds a single row, so its title and that one entry follow each other
            // directly.
            val astockItem = mContext.getString(R.string.stock_str)
            menuItems.add(LeftMenuEntityBean(astockItem))

            val stockQuery = LeftMenuBean(mContext.getString(R.string.stock_query)
                , R.mipmap.ventory_query)
            menuItems.add(LeftMenuEntityBean(stockQuery))

            // The last fixed section holds eleven rows and runs to the end of the built-in list.
            val settingItem = mContext.getString(R.string.setting_str)
            menuItems.add(LeftMenuEntityBean(settingItem))

            val mingjian = LeftMenuBean(mContext.getString(R.string.cut_little_setting)
                , R.mipmap.all_mling_set)
            menuItems.add(LeftMenuEntityBean(mingjian))

            val manageStaff = LeftMenuBean(mContext.getString(R.string.staff_manage)
                , R.mipmap.all_staff_manage)
            menuItems.add(LeftMenuEntityBean(manageStaff))

            val payMethod = LeftMenuBean(mContext.getString(R.string.pay_way)
                , R.mipmap.payment)
            menuItems.add(LeftMenuEntityBean(payMethod))

            val inteRule = LeftMenuBean(mContext.getString(R.string.integral_rules)
                , R.mipmap.integral_rules)
            menuItems.add(LeftMenuEntityBean(inteRule))

            val bascSet = LeftMenuBean(mContext.getString(R.string.basc_setting)
                , R.mipmap.basc_set)
            menuItems.add(LeftMenuEntityBean(bascSet))

            val setPrint = LeftMenuBean(mContext.getString(R.string.print_setting)
                , R.mipmap.print_setup)
            menuItems.add(LeftMenuEntityBean(setPrint))

            val setFapiao = LeftMenuBean(mContext.getString(R.string.invoice_set)
                , R.mipmap.membership_fapiaoa)
            menuItems.add(LeftMenuEntityBean(setFapiao))
            val succesion = LeftMenuBean(mContext.getString(R.string.change_shift)
                , R.mipmap.succession)
            menuItems.add(LeftMenuEntityBean(succesion))
            val dayCheck = LeftMenuBean(mContext.getString(R.string.day_check)
                , R.mipmap.all_daily)
            menuItems.add(LeftMenuEntityBean(dayCheck))

            val mine = LeftMenuBean(mContext.getString(R.string.mine)
                , R.mipmap.mine)
            menuItems.add(LeftMenuEntityBean(mine))

            val allPayment = LeftMenuBean(mContext.getString(R.string.receive_url)
                , R.mipmap.all_payment)
            menuItems.add(LeftMenuEntityBean(allPayment))

            //读取缓存中存放的我的常用功能
            val myUseList = loadSavedMenu()

            // isNullOrEmpty handles both a null result from loadSavedMenu and an empty saved
            // array; in either case the fixed menu is returned unchanged.
            if (!myUseList.isNullOrEmpty()) {
                //说明设置过我的常用功能
                for (index in myUseList.indices) {
                    // Each saved entry is inserted at index 0, so the saved order is reversed. For
                    // example, saved [A, B, C] ends up as C, B, A at the top, ahead of the fixed
                    // sections.
                    menuItems.add(0, LeftMenuEntityBean(myUseList[index]))
                }

                // This title is inserted at index 0 after the loop, so it sits above the
                // favourites. With saved [A, B, C] the list starts later_use title, C, B, A, then
                // the order title and the rest.
                menuItems.add(0, LeftMenuEntityBean(mContext.getString(R.string.later_use)))
            }

            return menuItems
        }

        /**
         * 读取保存的菜单
         */
        private fun loadSavedMenu(): List<LeftMenuBean>? {
            // The stored value is expected to be a JSON array of LeftMenuBean objects written
            // under this same key.
            val spStr: String? = SharedPrefs.getString("SP_CURRENT_MENU")
            // Fastjson maps each array element onto a LeftMenuBean. The nullable return type
            // passes a null result through to the caller's isNullOrEmpty check.
            return JSON.parseArray(spStr, LeftMenuBean::class.java)
        }
    }
}

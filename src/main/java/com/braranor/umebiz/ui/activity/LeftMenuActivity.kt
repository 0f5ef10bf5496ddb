/*
 * Shows every function as a four-column grid of menu entries. A tap first stores the entry in a
 * persisted list of recent entries, then picks a screen to open by comparing the entry's title
 * with string resources, logging an analytics event on the way. onCreate must call initAdapter
 * before initMenuList, because initMenuList reads the lateinit adapter. The only mutable state in
 * the activity is the adapter and the loadingMore flag, which the scroll listener uses so that its
 * end-of-list event fires at most once per visit to the bottom.
 */
package com.braranor.umebiz.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.goodscenter.ui.activity.ManageBrandActivity
import com.braranor.goodscenter.ui.activity.ManageClassActivity
import com.braranor.goodscenter.ui.activity.ManageUnitActivity
import com.braranor.goodscenter.ui.activity.StoreProductActivity
import com.braranor.invoicecenter.ui.activity.InvoiceSetActivity
import com.braranor.invoicecenter.ui.activity.PrinteSetActivity
import com.braranor.memberCenter.data.protocol.LeftMenuBean
import com.braranor.memberCenter.ui.activity.AddMemberFirstActivity
import com.braranor.memberCenter.ui.activity.IntegralRuleActivity
import com.braranor.memberCenter.ui.activity.ManageCouponsActivity
import com.braranor.memberCenter.ui.activity.ManageMember4PadActivity
import com.braranor.memberCenter.ui.activity.ManageMemberGradeActivity
import com.braranor.memberCenter.ui.activity.OperateEventActivity
import com.braranor.memberCenter.ui.activity.ShortMsgActivity
import com.braranor.memberCenter.ui.activity.ShortMsgPushActivity
import com.braranor.memberCenter.ui.activity.UmeIntegralActivity
import com.braranor.ordercenter.ui.activity.ClearZeroSetActivity
import com.braranor.ordercenter.ui.activity.EvaluationManagementActivity
import com.braranor.ordercenter.ui.activity.OrderListActivity
import com.braranor.stockcenter.ui.activity.StockQueryActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.LeftMenuEntityBean
import com.braranor.umebiz.ui.adapter.LeftMenuAdapter
import com.braranor.usercenter.ui.activity.BascSettingActivity
import com.braranor.usercenter.ui.activity.DayCheckActivity
import com.braranor.usercenter.ui.activity.ManagePayWayActivity
import com.braranor.usercenter.ui.activity.ManageStaffActivity
import com.braranor.usercenter.ui.activity.MineActivity
import com.braranor.usercenter.ui.activity.ShiftActivity
import kotlinx.android.synthetic.main.activity_left_menu.*
import org.jetbrains.anko.startActivity

class LeftMenuActivity : BaseActivity() {
    /**
     * Set to true when the end-of-list event is logged and cleared by any upward scroll, so the
     * event cannot repeat while the user keeps scrolling down at the bottom.
     */
    private var loadingMore = false
    /**
     * Assigned only in initAdapter, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftMenuAdapter: LeftMenuAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_left_menu)
        initTopBar(rlHeaderMenu)
        ivBackImg.setOnClickAction { finish() }
        // The order matters: initMenuList attaches a click listener to leftMenuAdapter and sets it
        // on rvMenu, so the adapter must already exist.
        initAdapter()
        initMenuList()
    }

    fun initAdapter() {
        // The grid's items come from LeftMenuAdapter.getLeftMenuItems, and the click handler below
        // treats every item in the adapter's data as a LeftMenuEntityBean.
        leftMenuAdapter = LeftMenuAdapter(LeftMenuAdapter.getLeftMenuItems(this))
        tvTitlePad.text = getString(R.string.all_func)
    }

    private fun initMenuList() {
        // initMenuList is called only from onCreate, so this event is logged once each time the
        // activity is created.
        AnalyticsUtils.getInstance().logEvent("Click_funcarea")
        // The span count of 4 sets the number of columns, and the scroll check below uses this
        // same layoutManager.
        val layoutManager = GridLayoutManager(this, 4)
        rvMenu.layoutManager = layoutManager
        rvMenu.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Logs once per downward scroll that reaches the end of the list
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The sum is at least itemCount only when the last item is on screen. For example,
                // with itemCount 20, first visible position 12 and 8 attached children, 12 + 8 =
                // 20 >= 20, so the event fires. dy > 0 limits the check to downward scrolling.
                if (!loadingMore && dy > 0 && (layoutManager.childCount + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.itemCount) {
                    loadingMore = true
                    AnalyticsUtils.getInstance().logEvent("Slide_funcdown")
                }
                // Any upward movement rearms the end-of-list event.
                if (dy < 0) {
                    loadingMore = false
                }
            }
        })
        // The position indexes leftMenuAdapter.data directly, and the cast fails with
        // ClassCastException if that data ever holds another item type.
        leftMenuAdapter.setOnItemClickListener { adapter, view, position ->
            (leftMenuAdapter.data[position] as LeftMenuEntityBean).t?.let { saveRecentMenu(it) }
            // If t is null, title is null and cannot equal any getString result, so nothing opens.
            val title = (leftMenuAdapter.data[position] as LeftMenuEntityBean).t?.menuStr
            // Branches are tested in order, calling getString until one matches. Dispatch works
            // only while menuStr equals the resource text in the current configuration, so
            // renaming a string or showing menu text in another language stops that entry from
            // opening anything.
            when {
                title == getString(R.string.shop_orders) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_offlineorder")
                    // The KEY_SHOW_NET_ORDER extra chooses the order list: 0 for shop orders, 1
                    // for net orders, 2 for after-sale orders and 3 for link orders.
                    startActivity<OrderListActivity>("KEY_SHOW_NET_ORDER" to 0)
                }

                title == getString(R.string.net_orders) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_onlineorder")
                    startActivity<OrderListActivity>("KEY_SHOW_NET_ORDER" to 1)
                }

                title == getString(R.string.after_sale_orders) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_afterpayorder")
                    startActivity<OrderListActivity>("KEY_SHOW_NET_ORDER" to 2)
                }

                title == getString(R.string.link_order) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_payofforder")
                    startActivity<OrderListActivity>("KEY_SHOW_NET_ORDER" to 3)
                }

                title == getString(R.string.brand_manage) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_brandmge")
                    startActivity<ManageBrandActivity>()
                }

                title == getString(R.string.unit_manage) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_unitmge")
                    startActivity<ManageUnitActivity>()
                }

                title == getString(R.string.shop_goods) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_shopgoods")
                    startActivity<StoreProductActivity>()
                }

                title == getString(R.string.add_member) -> {
                    // Without this permission the tap does nothing: no event is logged and no
                    // screen opens, although the entry was already saved as recent.
                    if (CommonUtils.hasPermission("UMEPOS_MEMBER_MANAGER")) {
                        // Unlike the other branches, this one attaches a clickPosition parameter
                        // to the event.
                        AnalyticsUtils.getInstance().logEventWithData("Click_addmember", "clickPosition", "funcmember")
                        startActivity<AddMemberFirstActivity>("isFromFunArea" to true)
                    }
                }

                title == getString(R.string.member_manage) -> {
                    if (CommonUtils.hasPermission("UMEPOS_MEMBER_MANAGER")) {
                        AnalyticsUtils.getInstance().logEvent("Click_membermge")
                        startActivity<ManageMember4PadActivity>()
                    }
                }

                title == getString(R.string.member_grade_manage) -> {
                    if (CommonUtils.hasPermission("UMEPOS_MEMBER_MANAGER")) {
                        AnalyticsUtils.getInstance().logEvent("Click_memberrank")
                        startActivity<ManageMemberGradeActivity>()
                    }
                }

                title == getString(R.string.coupon) -> {
                    // Coupons are gated by the marketing permission, not by the member permission
                    // that guards the three member entries above.
                    if (CommonUtils.hasPermission("UMEPOS_MARKETING_MANAGER")) {
                        AnalyticsUtils.getInstance().logEvent("Click_coupon")
                        startActivity<ManageCouponsActivity>()
                    }
                }

                title == getString(R.string.stock_query) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_querystock")
                    startActivity<StockQueryActivity>()
                }

                title == getString(R.string.cut_little_setting) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_roundzero")
                    startActivity<ClearZeroSetActivity>()
                }

                title == getString(R.string.staff_manage) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_staffmge")
                    startActivity<ManageStaffActivity>()
                }

                title == getString(R.string.pay_way) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_payway")
                    startActivity<ManagePayWayActivity>()
                }

                title == getString(R.string.integral_rules) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_pointsrule")
                    startActivity<IntegralRuleActivity>()
                }

                title == getString(R.string.basc_setting) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_basicset")
                    startActivity<BascSettingActivity>()
                }
                title == getString(R.string.print_setting) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_printset")
                    startActivity<PrinteSetActivity>()
                }
                title == getString(R.string.invoice_set) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_receiptset")
                    startActivity<InvoiceSetActivity>()
                }
                title == getString(R.string.change_shift) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_handover")
                    startActivity<ShiftActivity>()
                }
                title == getString(R.string.day_check) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_dailysum")
                    startActivity<DayCheckActivity>()
                }

                title == getString(R.string.mine) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_mine")
                    startActivity<MineActivity>()
                }

                title == getString(R.string.receive_url) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_poslink")
                    startActivity<PayUrlWebViewActivity>()
                }

                title == getString(R.string.manage_class_list) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_addCategory")
                    startActivity<ManageClassActivity>()
                }
                title == getString(R.string.evaluation_management) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_evaluationManagement")
                    startActivity<EvaluationManagementActivity>()
                }
                title == getString(R.string.operate_event) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_operateEvent")
                    startActivity<OperateEventActivity>()
                }
                title == getString(R.string.short_msg_push) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_msgPush")
                    startActivity<ShortMsgPushActivity>()
                }
                title == getString(R.string.short_msg) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_shortMsg")
                    startActivity<ShortMsgActivity>()
                }
                title == getString(R.string.ume_integral) -> {
                    AnalyticsUtils.getInstance().logEvent("Click_umeIntegral")
                    startActivity<UmeIntegralActivity>()
                }
            }
        }
        // The adapter is attached after its click listener is registered, so taps work from the
        // first layout.
        rvMenu.adapter = leftMenuAdapter
    }


    // Keeps the four most recently used menu entries, newest last
    private fun saveRecentMenu(bean: LeftMenuBean) {
        // A missing or empty stored value can parse to null, which the next check replaces with an
        // empty list.
        var beans: MutableList<LeftMenuBean>? = JSON.parseArray<LeftMenuBean>(SharedPrefs.getString("SP_CURRENT_MENU"), LeftMenuBean::class.java)?.toMutableList()
        if (beans == null) {
            beans = mutableListOf()
        }
        // contains and remove rely on LeftMenuBean equality to recognise an entry that is already
        // stored.
        if (!beans.contains(bean)) {
            beans.add(bean)
            // Each tap adds at most one entry, so trimming the oldest keeps four. For example,
            // [A,B,C,D] plus E gives five items, and subList(1, 5) leaves [B,C,D,E].
            beans = if (beans.size > 4) {
                beans.subList(1, 5)
            } else beans
        } else {
            // Re-tapping a stored entry moves it to the end without changing the size: tapping B
            // in [A,B,C,D] gives [A,C,D,B].
            beans.remove(bean)
            beans.add(bean)
        }
        // The whole list is serialized and overwrites the previous value under the same key that
        // was read above.
        val beanStr = JSON.toJSONString(beans)
        SharedPrefs.putString("SP_CURRENT_MENU", beanStr)
    }

}

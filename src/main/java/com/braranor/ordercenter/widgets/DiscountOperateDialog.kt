/*
 * A popup for one catering order that lets staff move it to another table, apply preset or custom
 * discounts, and print or reprint it. Every outcome goes to OrderOperateListener, and most actions
 * end by calling onDismiss so the owner closes the window. init wires every view once. show() must
 * run before any click, because it stores the order and total, picks the visible panel and reloads
 * the table and discount adapters. showPanel switches between panel 1 (table change) and panel 2
 * (preferences), and setTableChangeLocked makes the preference and print buttons only show a
 * toast.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.event.CateringPrintEvent
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.NumberKeyBoardView
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridLayoutManager
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridSnapHelper
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.OrderPreferenceAdapter
import com.braranor.ordercenter.ui.catering.adapter.TableAreasAdapter
import com.braranor.ordercenter.ui.catering.adapter.TablesAdapter
import org.greenrobot.eventbus.EventBus

/**
 * 售后操作dialog
 */
class DiscountOperateDialog(context: Activity) : BasePopupWindow(context) {

    /**
     * Receives every action. Until setListener is called it is null, and clicks change only the
     * local UI.
     */
    private var listener: OrderOperateListener? = null

    /**
     * Order total from show(). A preset discount cannot be newly selected while this is zero or
     * less, though selected presets can still be deselected.
     */
    private var amount = 0.0

    /**
     * Order from the latest show() call. The print branch reads it with !!, so a print click
     * before show() would throw.
     */
    private var orderDetail: CateringOrderDetailInfo? = null

    /**
     * While true, the preference and reprint buttons only show a toast. show() resets it to false
     * as its last step, so callers must call setTableChangeLocked after show(), not before.
     */
    private var tableChangeLocked = false
    /**
     * 折扣偏好列表
     */
    private val discountList = mutableListOf<CateringDiscountInfo>()
    //换桌
    private lateinit var tableStatusTab: SegmentTabLayout
    /**
     * Shows tables filtered by both the status tab and the selected area. Every refresh passes
     * both filters, so changing one keeps the other.
     */
    private lateinit var tablesAdapter: TablesAdapter
    private lateinit var tableAreasAdapter: TableAreasAdapter

    /**
     * Holds the preset discounts. Its item click toggles isSelect on the same entry objects that
     * submitDiscount later sends.
     */
    private lateinit var preferenceAdapter: OrderPreferenceAdapter

    init {
        // Tapping the blank area only asks the listener to dismiss. Nothing is submitted.
        contentView.findViewById<View>(R.id.llBlank).setOnClickAction {
            listener?.onDismiss()
        }
        contentView.findViewById<DrawableTextView>(R.id.tvExchangeTable)
            .setOnClickAction { showPanel(1) }
        // The table-change widgets sit inside stubExchangeTable and are looked up through it.
        val rvTables =
            contentView.findViewById<View>(R.id.stubExchangeTable).findViewById<RecyclerView>(R.id.rvTableList)
        val rvAreas =
            contentView.findViewById<View>(R.id.stubExchangeTable).findViewById<RecyclerView>(R.id.rvTableAreaList)
        tableStatusTab =
            contentView.findViewById<View>(R.id.stubExchangeTable).findViewById<SegmentTabLayout>(R.id.stlTableStatus)
        val btCancel = contentView.findViewById<View>(R.id.stubExchangeTable).findViewById<Button>(R.id.btTablesCancel)
        tablesAdapter = TablesAdapter()
        rvAreas.layoutManager = LinearLayoutManager(context)
        tableAreasAdapter = TableAreasAdapter()
        // Choosing an area marks it selected, then reloads tables using the current status tab and
        // the new area.
        tableAreasAdapter.setOnItemClickListener { _, _, position ->
            tableAreasAdapter.setSelectedPosition(position)
            tablesAdapter.setNewData(CommonUtils.getTableListByFilter(tableStatusTab.currentTab, tableAreasAdapter.getSelectedPartitionId()))
        }
        rvAreas.adapter = tableAreasAdapter

        // Status tab positions are passed directly to getTableListByFilter as its status filter.
        tableStatusTab.setTabData(context.resources.getStringArray(R.array.table_status))
        tableStatusTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tablesAdapter.setNewData(CommonUtils.getTableListByFilter(position, tableAreasAdapter.getSelectedPartitionId()))
            }

            override fun onTabReselect(position: Int) {

            }

        })

        // A vertically paged grid built with the arguments 4 and 3. The snap helper makes
        // scrolling settle on pages.
        val manager = PagerGridLayoutManager(4, 3, PagerGridLayoutManager.VERTICAL)
        rvTables.layoutManager = manager
        val snapHelper = PagerGridSnapHelper()
        snapHelper.attachToRecyclerView(rvTables)

        // Picking a table logs the analytics event and hands the table to notifyTableChosen, which
        // also dismisses.
        tablesAdapter.setOnItemClickListener { _, _, position ->
            tablesAdapter.getItem(position)?.run {
                AnalyticsUtils.getInstance().logEvent("pos_fo_altertable")
                notifyTableChosen(this)
            }
        }
        rvTables.adapter = tablesAdapter
        btCancel.setOnClickAction {
            listener?.onDismiss()
        }

        // Opening the preference panel is refused while tableChangeLocked is set.
        contentView.findViewById<DrawableTextView>(R.id.tvOrderPreference).setOnClickAction {
            if (tableChangeLocked) {
                ToastUtils.showShortToast(context.getString(R.string.range_order_pls_change_table))
                return@setOnClickAction
            }
            showPanel(2)
        }

        //定义偏好 偏好方式
        contentView.findViewById<SegmentTabLayout>(R.id.stlPreferenceWay)
            .setTabData(context.resources.getStringArray(R.array.preference_channel))
        // Position 0 shows the preset list and position 1 shows the custom form. submitDiscount
        // reads this same tab to decide which of the two to send.
        contentView.findViewById<SegmentTabLayout>(R.id.stlPreferenceWay)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    contentView.findViewById<LinearLayout>(R.id.llDefinedPreference)
                        .visibility = if (position == 1) View.VISIBLE else View.GONE
                    contentView.findViewById<RecyclerView>(R.id.rvOrderPreference)
                        .visibility = if (position == 0) View.VISIBLE else View.GONE
                }

                override fun onTabReselect(position: Int) {
                }

            })

        contentView.findViewById<SegmentTabLayout>(R.id.stlYourWay)
            .setTabData(context.resources.getStringArray(R.array.your_way))
        // Position 0 is a reduction shown with a minus sign, position 1 an addition shown with a
        // plus sign, and position 2 a percentage shown with the percent mark. submitDiscount maps
        // position 2 to discountType 1 and the others to 2.
        contentView.findViewById<SegmentTabLayout>(R.id.stlYourWay)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    contentView.findViewById<TextView>(R.id.tvSign).visibility =
                        if (position == 2) View.GONE else View.VISIBLE
                    contentView.findViewById<TextView>(R.id.tvPercentMark).visibility =
                        if (position == 2) View.VISIBLE else View.GONE
                    if (position == 0) {
                        contentView.findViewById<TextView>(R.id.tvSign).text = "-NT$"
                    } else if (position == 1) {
                        contentView.findViewById<TextView>(R.id.tvSign).text = "+NT$"
                    }
                }

                override fun onTabReselect(position: Int) {
                }
            })
        // The on-screen keypad writes into tvEditResult, whose text submitDiscount reads as the
        // custom value.
        contentView.findViewById<NumberKeyBoardView>(R.id.numKeyBoard)
            .bindDisplayView(contentView.findViewById(R.id.tvEditResult))
        contentView.findViewById<RecyclerView>(R.id.rvOrderPreference).layoutManager = GridLayoutManager(context, 2)
        preferenceAdapter = OrderPreferenceAdapter()
        preferenceAdapter.setOnItemClickListener { _, _, position ->
            preferenceAdapter.getItem(position)?.let {
                // Only selecting is guarded here. An already selected preset can always be
                // cleared.
                if (!it.isSelect && amount <= 0) {
                    ToastUtils.showShortToast(context.getString(R.string.no_amount_to_discount))
                    return@setOnItemClickListener
                }
                // When selecting a percent-based preset, the click is refused with a toast if
                // clearPercentSelection() returns true.
                if (!it.isSelect && it.isDiscountByPercent() && preferenceAdapter.clearPercentSelection()) {
                    ToastUtils.showShortToast(context.getString(R.string.discount_preference_only_one))
                    return@setOnItemClickListener
                }
                // Toggles the flag in place, then redraws the whole list.
                it.isSelect = !(it.isSelect)
                preferenceAdapter.notifyDataSetChanged()
            }
        }
        contentView.findViewById<RecyclerView>(R.id.rvOrderPreference).adapter = preferenceAdapter
        contentView.findViewById<Button>(R.id.btPreferenceCancel).setOnClickAction {
            listener?.onDismiss()
        }
        // Without the permission checked by CommonUtils.hasPermission, nothing is submitted and
        // the window stays open.
        contentView.findViewById<Button>(R.id.btPreferenceConfirm).setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("pos_fo_allfavor")
            if (CommonUtils.hasPermission("FNB_WHOLER_ORDER_COUPON")) {
                submitDiscount()
            }
        }

        // The button's label, set in show() from printStatus, chooses the branch. The re-print
        // label asks the listener to reprint. The other label posts a CateringPrintEvent for this
        // order and reports onPrinted. Both paths then dismiss.
        contentView.findViewById<DrawableTextView>(R.id.tvReprint).setOnClickAction {
            if (tableChangeLocked) {
                ToastUtils.showShortToast(context.getString(R.string.range_order_pls_change_table))
                return@setOnClickAction
            }
            AnalyticsUtils.getInstance().logEvent("pos_fo_freprint")
            // Compares the displayed text with the string resource, so this check and the labels
            // set in show() must stay in step.
            if (contentView.findViewById<DrawableTextView>(R.id.tvReprint).text == context.getString(R.string.re_print)) {
                listener?.onReprint()
            } else {
                ToastUtils.showShortToast(context.getString(R.string.already_send_print))
                EventBus.getDefault().post(CateringPrintEvent(orderDetail!!.orderId))
                notifyPrinted()
            }
            listener?.onDismiss()
        }
    }

    /**
     * Positions the window at the bottom-left of attachView, then resets all per-order state.
     */
    fun show(
        attachView: View,
        direction: Int,
        cateringDiscountInfo: List<CateringDiscountInfo>,
        cateringOrderDetailInfo: CateringOrderDetailInfo,
        totalAmount: Double
    ) {
        showAtBottomLeft(attachView, direction)
        amount = totalAmount
        this.orderDetail = cateringOrderDetailInfo
        // printStatus 1 gives the re-print label. Any other value gives the self-print label,
        // which later sends the print event.
        if (cateringOrderDetailInfo.printStatus == 1) {
            contentView.findViewById<DrawableTextView>(R.id.tvReprint).text =
                context.getString(R.string.re_print)
        } else {
            contentView.findViewById<DrawableTextView>(R.id.tvReprint).text =
                context.getString(R.string.self_print)
        }
        // The table-change tab and its divider appear only when isFirstEat is set. In that case
        // the table panel opens first, otherwise the preference panel does.
        contentView.findViewById<DrawableTextView>(R.id.tvExchangeTable).visibility =
            if (BaseApplication.context.isFirstEat) View.VISIBLE else View.GONE
        contentView.findViewById<View>(R.id.vLine).visibility =
            if (BaseApplication.context.isFirstEat) View.VISIBLE else View.GONE
        if (BaseApplication.context.isFirstEat) {
            showPanel(1)
        } else {
            showPanel(2)
        }
        // Refills the list on every show so no stale presets or selections remain. Each entry
        // passes through clone() before it is added.
        discountList.clear()
        if (cateringDiscountInfo.isNotEmpty()) {
            cateringDiscountInfo.forEach {
                val item = it.clone()
                discountList.add(item)
            }
        }
        preferenceAdapter.setNewData(discountList)
        tableAreasAdapter.setNewData(CommonUtils.getTableAreas())
        // The status tab keeps its previous position, and tables are filtered by it and the
        // selected area.
        tablesAdapter.setNewData(CommonUtils.getTableListByFilter(tableStatusTab.currentTab, tableAreasAdapter.getSelectedPartitionId()))
        tableChangeLocked = false
    }

    /**
     * Must be called after show(), which clears the flag.
     */
    fun setTableChangeLocked(locked: Boolean) {
        tableChangeLocked = locked
    }

    /**
     * 1 shows the table panel and 2 shows the preference panel. Any other value hides both and
     * deselects both tabs.
     */
    private fun showPanel(type: Int) {
        contentView.findViewById<DrawableTextView>(R.id.tvExchangeTable)
            .isSelected = type == 1
        contentView.findViewById<DrawableTextView>(R.id.tvOrderPreference)
            .isSelected = type == 2
        contentView.findViewById<View>(R.id.stubExchangeTable).visibility =
            if (type == 1) View.VISIBLE else View.GONE
        contentView.findViewById<LinearLayout>(R.id.llPreference).visibility =
            if (type == 2) View.VISIBLE else View.GONE

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_order_operate_after
    }

    /**
     * Reports the table, then asks to dismiss. With no listener nothing happens.
     */
    private fun notifyTableChosen(table: OrderTableInfo) {
        listener?.let {
            it.onTableChanged(table)
            it.onDismiss()
        }
    }

    /**
     * Does nothing without a listener. In preset mode it sends the whole discountList, unselected
     * entries included, each carrying its isSelect flag.
     */
    private fun submitDiscount() {
        listener?.run {
            val current = contentView.findViewById<SegmentTabLayout>(R.id.stlPreferenceWay).currentTab
            if (current == 0) {
                onDiscountsChanged(discountList)
            } else {
                val discount = contentView.findViewById<TextView>(R.id.tvEditResult).text.toString()
                val remark = contentView.findViewById<EditText>(R.id.etDiscountName).text.toString()
                // An empty value gets a separate toast for amount mode and percent mode. Both
                // return before onDismiss, so the window stays open for correction.
                if (discount.isEmpty() && contentView.findViewById<SegmentTabLayout>(R.id.stlYourWay).currentTab != 2) {
                    ToastUtils.showShortToast(context.getString(R.string.pls_input_del_value))
                    return
                }
                if (discount.isEmpty() && contentView.findViewById<SegmentTabLayout>(R.id.stlYourWay).currentTab == 2) {
                    ToastUtils.showShortToast(context.getString(R.string.pls_input_discount_value))
                    return
                }
                // A non-empty name longer than 12 by CommonUtils.getStrByteLength is refused.
                if (remark.isNotEmpty() && CommonUtils.getStrByteLength(remark) > 12) {
                    ToastUtils.showShortToast(context.getString(R.string.pealse_enter_discount_name))
                    return
                }
                val request = DiscountRequest()
                // Percent tab 2 gives discountType 1. Tabs 0 and 1 give 2.
                request.discountType = if (contentView.findViewById<SegmentTabLayout>(R.id.stlYourWay)
                        .currentTab == 2
                ) {
                    // 折扣
                    1
                } else {
                    // 减免
                    2
                }
                request.discountAmount = discount
                request.discountPercentage = discount.toDouble()
                if (remark.isEmpty()) {
                    request.discountName = context.getString(R.string.order_preference)
                } else {
                    request.discountName = remark
                }
                // Example: typing 50 on tab 0 gives discountAmount "-50", on tab 1 "50", and on
                // tab 2 "50" with discountPercentage 50.0.
                if (contentView.findViewById<SegmentTabLayout>(R.id.stlYourWay).currentTab == 0) {
                    request.discountAmount = "-$discount"
                }
                // Clears the custom form back to tab 0 defaults before reporting. The sign and
                // percent views are set by hand here to match tab 0 rather than left to the tab
                // listener.
                contentView.findViewById<EditText>(R.id.etDiscountName).text =
                    Editable.Factory.getInstance().newEditable("")
                contentView.findViewById<TextView>(R.id.tvEditResult).text = ""
                contentView.findViewById<SegmentTabLayout>(R.id.stlYourWay).currentTab = 0
                contentView.findViewById<TextView>(R.id.tvSign).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tvPercentMark).visibility = View.GONE
                contentView.findViewById<TextView>(R.id.tvSign).text = "-NT$"
                // The checkbox is read before it is cleared below.
                onDiscountSaved(contentView.findViewById<CheckBox>(R.id.cbSaveIt).isChecked, request)
                contentView.findViewById<CheckBox>(R.id.cbSaveIt).isChecked = false
            }
            // Reached for both modes. Only the validation returns above skip it.
            onDismiss()
        }
    }

    private fun notifyPrinted() {
        listener?.onPrinted()
    }

    /**
     * Returns this so it can be chained after construction.
     */
    fun setListener(onClickItemListener: OrderOperateListener): DiscountOperateDialog {
        this.listener = onClickItemListener
        return this
    }

    /**
     * Refresh only asks the owner to dismiss and reloads nothing.
     */
    override fun refresh() {
        listener?.onDismiss()
    }

    /**
     * Callbacks for every action. This class never closes itself: closing always goes through
     * onDismiss.
     */
    interface OrderOperateListener {
        fun onReprint()

        fun onTableChanged(table: OrderTableInfo)

        fun onDiscountsChanged(discountList: List<CateringDiscountInfo>)

        fun onDiscountSaved(checked: Boolean, discountRequest: DiscountRequest)

        fun onPrinted()

        fun onDismiss()
    }
}

/*
 * Lets the user move chosen catering goods to another table or return them with a reason. The
 * outer showGoodInfo positions the popup, clears the selection, picks a panel and adds the first
 * good. The inner showGoodInfo adds or removes goods and reloads the goods list, table areas and
 * tables. On the table panel, the area list and the status tab both filter tables through
 * CommonUtils.getTableListByFilter. Every action is passed to the OperateListener set by
 * setOnclickItemListener; until one is set, table and confirm clicks do nothing.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridLayoutManager
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridSnapHelper
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import com.braranor.ordercenter.ui.adapter.ChooseRefundReasonAdapter
import com.braranor.ordercenter.ui.catering.adapter.ReturnOrderAdapter
import com.braranor.ordercenter.ui.catering.adapter.TableAreasAdapter
import com.braranor.ordercenter.ui.catering.adapter.TablesAdapter

/**
 * Popup for one order's goods. The layout holds an exchange panel (stubExchangeFood) and a return
 * panel (stubReturnFood); only one is visible at a time.
 */
class ExchangeReturnPopup(context: Activity) : BasePopupWindow(context) {
    private lateinit var statusTab: SegmentTabLayout
    private lateinit var tablesAdapter: TablesAdapter
    private lateinit var tableAreasAdapter: TableAreasAdapter
    private lateinit var returnOrderAdapter: ReturnOrderAdapter
    private lateinit var reasonAdapter: ChooseRefundReasonAdapter
    /**
     * Cleared on each outer showGoodInfo. This same list object is given to returnOrderAdapter and
     * to the listener's exchangeTable and returnGoods calls.
     */
    private val selectedGoods = mutableListOf<CateringGoodInfo>()
    /**
     * Filled only by setReasons and read by containsReason and reasonAdapter. Saving or deleting a
     * reason goes through the listener, and this list does not change until setReasons is called
     * again.
     */
    private val reasonList = mutableListOf<ReturnGoodBean>()
    private var operateListener: OperateListener? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_pics_operate_after
    }

    /**
     * Exact, case-sensitive match on reasonConent. An empty list gives false, so the reason gets
     * saved.
     */
    fun containsReason(msg: String): Boolean {
        for (item in reasonList) {
            if (item.reasonConent == msg) {
                return true
            }
        }
        return false
    }

    /**
     * Runs once. It builds every adapter here, so the lateinit fields are set before either
     * showGoodInfo touches them.
     */
    init {
        contentView.findViewById<DrawableTextView>(R.id.tvExchangeFood).onClickAction {
            switchTab(1)
        }
        val tablesRecyclerView =
            contentView.findViewById<View>(R.id.stubExchangeFood).findViewById<RecyclerView>(R.id.rvTableList)
        val settingRecyclerView =
            contentView.findViewById<View>(R.id.stubExchangeFood).findViewById<RecyclerView>(R.id.rvTableAreaList)
        statusTab = contentView.findViewById<View>(R.id.stubExchangeFood).findViewById(R.id.stlTableStatus)
        val cancelTb = contentView.findViewById<View>(R.id.stubExchangeFood).findViewById<Button>(R.id.btTablesCancel)
        tablesAdapter = TablesAdapter()
        settingRecyclerView.layoutManager = LinearLayoutManager(context)
        tableAreasAdapter = TableAreasAdapter()
        // Selects the tapped area first, so getSelectedPartitionId returns the new area when the
        // tables are filtered by the current status tab.
        tableAreasAdapter.setOnItemClickListener { _, _, position ->
            tableAreasAdapter.setSelectedPosition(position)
            tablesAdapter.setNewData(
                CommonUtils.getTableListByFilter(
                    statusTab.currentTab, tableAreasAdapter.getSelectedPartitionId()
                )
            )
        }
        settingRecyclerView.adapter = tableAreasAdapter
        statusTab.setTabData(context.resources.getStringArray(R.array.table_status))
        // Tab labels come from R.array.table_status, and the tab index is the status passed to the
        // filter.
        statusTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tablesAdapter.setNewData(
                    CommonUtils.getTableListByFilter(position, tableAreasAdapter.getSelectedPartitionId())
                )
            }

            override fun onTabReselect(position: Int) {

            }

        })
        val layoutManager = PagerGridLayoutManager(4, 3, PagerGridLayoutManager.VERTICAL)
        tablesRecyclerView.layoutManager = layoutManager
        val mSnapHelper = PagerGridSnapHelper()
        mSnapHelper.attachToRecyclerView(tablesRecyclerView)
        // Fires only for a non-null item with a listener set. It logs the event, then sends every
        // selected good and the tapped table. The popup does not close itself here.
        tablesAdapter.setOnItemClickListener { _, _, position ->
            val item = tablesAdapter.getItem(position)
            item?.let {
                this.operateListener?.let {
                    val logger = AnalyticsUtils.getInstance()
                    logger.logEvent("pos_transbp")
                    it.exchangeTable(selectedGoods, item)
                }
            }
        }
        tablesRecyclerView.adapter = tablesAdapter
        cancelTb.onClickAction {
            operateListener?.onCancel()
        }

        contentView.findViewById<DrawableTextView>(R.id.tvReturnFood).onClickAction {
            switchTab(2)
        }

        val cancelFb = contentView.findViewById<Button>(R.id.btReturnFoodCancel)
        cancelFb.onClickAction {
            operateListener?.onCancel()
        }
        val confirmFb = contentView.findViewById<Button>(R.id.btReturnFoodConfirm)
        // Checks run in this order: listener present, log event, at least one good, non-empty
        // reason. isEmpty does not trim, so a reason of only spaces passes.
        confirmFb.onClickAction {
            if (null == operateListener) {
                return@onClickAction
            }
            val logger = AnalyticsUtils.getInstance()
            logger.logEvent("pos_returnbp")
            if (selectedGoods.isEmpty()) {
                ToastUtils.showShortToast(context.getString(R.string.pls_choose_products_for_operate))
                return@onClickAction
            }
            val etReason = contentView.findViewById<EditText>(R.id.etReturnReason)
            if (etReason.text.toString().isEmpty()) {
                ToastUtils.showShortToast(context.getString(R.string.pls_return_food_reason))
                return@onClickAction
            }
            // The stock radio button picks the mode: checked sends "return", unchecked sends
            // "cancel".
            operateListener!!.returnGoods(
                selectedGoods,
                if (contentView.findViewById<RadioButton>(R.id.rbStock).isChecked) {
                    "return"
                } else {
                    "cancel"
                },
                contentView.findViewById<EditText>(R.id.etReturnReason).text.toString()
            )
            // Saves only when the checkbox is ticked and the trimmed text is not already a reason.
            // For example, "Cold " is checked as "Cold", but the bean keeps the untrimmed text and
            // gets reasonType 1.
            val cbMultSave = contentView.findViewById<CheckBox>(R.id.cbMutSaveReason)
            if (cbMultSave.isChecked && !containsReason(
                    contentView.findViewById<EditText>(R.id.etReturnReason).
                    text.toString().trim()
                )
            ) {
                val bean = ReturnGoodBean()
                bean.reasonConent = contentView.findViewById<EditText>(R.id.etReturnReason).text.toString()
                bean.reasonType = 1
                operateListener!!.saveReason(bean)
            }
            // Clears the input before onCancel, so the next return starts with an empty reason and
            // the checkbox unticked.
            clearReasonInput()
            operateListener!!.onCancel()
        }
        returnOrderAdapter = ReturnOrderAdapter()
        contentView.findViewById<RecyclerView>(R.id.rvReturnGoods).layoutManager = LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.rvReturnGoods).adapter = returnOrderAdapter

        contentView.findViewById<RecyclerView>(R.id.rvMutReturnGoodList).layoutManager = GridLayoutManager(context, 2)
        reasonAdapter = ChooseRefundReasonAdapter()
        contentView.findViewById<RecyclerView>(R.id.rvMutReturnGoodList).adapter = reasonAdapter
        reasonAdapter.setNewData(reasonList)
        // The delete icon opens a confirm dialog. The position is captured when the icon is
        // tapped, and deletion is left to the listener.
        reasonAdapter.setOnItemChildClickListener { _, childView, position ->
            if (null != childView && childView.id == R.id.iv_del) {
                CommonDialog.Builder(context, 2)
                    .setMessage(context.resources.getString(R.string.return_reason_delete2))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            operateListener?.deleteReason(reasonAdapter.getItem(position)!!)
                        }
                    })
                    .create()
                    .show()
            }

        }
        // Tapping a reason copies its text into the input, replacing what was typed. Saving or
        // confirming happens only through the confirm button.
        reasonAdapter.setOnItemClickListener { adapter, view, position ->
            contentView.findViewById<EditText>(R.id.etReturnReason).setText(reasonAdapter.getItem(position)?.reasonConent)
        }
    }

    /**
     * Public, so the host can reset the reason input too. Selected goods and the stock radio
     * button are left as they are.
     */
    fun clearReasonInput() {
        val etReason = contentView.findViewById<EditText>(R.id.etReturnReason)
        etReason.setText(null)
        val cbMultSave = contentView.findViewById<CheckBox>(R.id.cbMutSaveReason)
        cbMultSave.isChecked = false
    }


    // type 1 shows the table exchange panel, type 2 the return goods panel
    private fun switchTab(type: Int) {
        // Header selection and panel visibility follow type. Any value other than 1 or 2 hides
        // both panels. onReturnSelected runs every time the return panel is shown, including when
        // the popup opens.
        contentView.findViewById<DrawableTextView>(R.id.tvExchangeFood).isSelected = type == 1
        contentView.findViewById<DrawableTextView>(R.id.tvReturnFood).isSelected = type == 2

        contentView.findViewById<View>(R.id.stubExchangeFood).visibility =
            if (type == 1) View.VISIBLE else View.GONE

        contentView.findViewById<RelativeLayout>(R.id.stubReturnFood).visibility =
            if (type == 2) View.VISIBLE else View.GONE
        if (type == 2) {
            operateListener?.onReturnSelected()
        }
    }

    /**
     * The order matters: the selection is cleared before the given good is added. If isFirstEat is
     * false, the exchange tab and divider are hidden and only the return panel shows, with
     * selectedGoods holding just this good.
     */
    override fun showGoodInfo(attachView: View, priceType: Int, cateringGoodInfo: CateringGoodInfo, isShowPriceInput: Boolean) {
        super.showToRightOf(attachView, priceType)
        selectedGoods.clear()
        contentView.findViewById<DrawableTextView>(R.id.tvExchangeFood).visibility =
            if (BaseApplication.context.isFirstEat) View.VISIBLE else View.GONE
        contentView.findViewById<View>(R.id.vLine).visibility =
            if (BaseApplication.context.isFirstEat) View.VISIBLE else View.GONE
        if (BaseApplication.context.isFirstEat) {
            switchTab(1)
        } else {
            switchTab(2)
        }
        showGoodInfo(cateringGoodInfo, true)
    }

    /**
     * Adds or removes one good, then reloads the goods list, the table areas and the filtered
     * tables. An added good is set to return its whole quantity until its stepper changes. With selected false, remove drops the first equal entry and ignores a good that is
     * not present.
     */
    override fun showGoodInfo(cateringGood: CateringGoodInfo, selected: Boolean) {
        if (selected) {
            // Resets the return amount to the full quantity each time a good is added. Adding the
            // same good twice gives two entries.
            cateringGood.wantReturnQuantity = cateringGood.productQuantity
            selectedGoods.add(cateringGood)
        } else {
            selectedGoods.remove(cateringGood)
        }
        returnOrderAdapter.setNewData(selectedGoods)
        // Table areas are reloaded on every add or remove. Tables are then filtered by the current
        // status tab and the selected area.
        tableAreasAdapter.setNewData(CommonUtils.getTableAreas())
        tablesAdapter.setNewData(
            CommonUtils.getTableListByFilter(
                statusTab.currentTab,
                tableAreasAdapter.getSelectedPartitionId()
            )
        )
    }

    /**
     * Fills the existing list in place, so reasonAdapter and containsReason see the new reasons.
     */
    fun setReasons(list: MutableList<ReturnGoodBean>) {
        reasonList.clear()
        reasonList.addAll(list)
        reasonAdapter.setNewData(reasonList)
    }

    fun setOnclickItemListener(onClickItemListener: OperateListener) {
        operateListener = onClickItemListener
    }

    /**
     * Only forwards to onCancel. Selected goods and the reason input are left unchanged.
     */
    override fun refresh() {
        operateListener?.onCancel()
    }

    /**
     * Callbacks for every action in the popup. returnGoods gets "return" or "cancel" as rulestr,
     * plus the raw reason text.
     */
    interface OperateListener {
        fun onCancel()
        fun saveReason(reason: ReturnGoodBean)
        fun exchangeTable(goodsList: List<CateringGoodInfo>, tableInfo: OrderTableInfo)
        fun returnGoods(goodsList: List<CateringGoodInfo>, rulestr: String, reason: String)
        fun onReturnSelected()
        fun deleteReason(reason: ReturnGoodBean)
    }

}

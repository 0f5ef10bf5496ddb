/*
 * Shows a popup of actions on one ordered dish: moving it to another table, returning it with a
 * reason, or changing its price. The outer showGoodInfo places the popup, chooses the first action
 * panel and calls the inner showGoodInfo, which stores the dish and refreshes the return counter
 * and table lists. The init block wires every control once, and most handlers read goodInfo with a
 * non-null assertion, so showGoodInfo must run before the user acts. All outcomes go out through
 * ActionListener, and returnGoodList holds the saved return reasons that setRefundReasons fills.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.NumberButtonForCatering
import com.braranor.baselibrary.widgets.NumberKeyBoardView
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridLayoutManager
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridSnapHelper
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import com.braranor.ordercenter.ui.adapter.ChooseRefundReasonAdapter
import com.braranor.ordercenter.ui.catering.adapter.TableAreasAdapter
import com.braranor.ordercenter.ui.catering.adapter.TablesAdapter

/**
 * 用途 : 点餐后的菜品操作窗口
 */
class FoodOperateDialog(context: Activity) : BasePopupWindow(context) {
    /**
     * Receiver of every user decision; while it is null, confirm and cancel buttons do nothing
     * except the price recalculation and the toasts.
     */
    private var listener: ActionListener? = null
    /**
     * Chosen status tab; it is read together with the selected area each time the table list is
     * filtered.
     */
    private lateinit var tableStatusTab: SegmentTabLayout
    private lateinit var tablesAdapter: TablesAdapter
    private lateinit var tableAreasAdapter: TableAreasAdapter
    private lateinit var reasonAdapter: ChooseRefundReasonAdapter
    /**
     * Dish being operated on, set by showGoodInfo; the price panel writes its new price straight
     * into this object.
     */
    private var goodInfo: CateringGoodInfo? = null
    /**
     * Same list instance is given to reasonAdapter and checked by containsReason, so
     * setRefundReasons refills it in place rather than replacing it.
     */
    private val returnGoodList = ArrayList<ReturnGoodBean>()

    override fun getLayoutId(): Int {
        return R.layout.dialog_single_operate_after
    }

    init {

        // Opens panel 1, the table list for moving the dish.
        val tvExchangeFood = contentView.findViewById<DrawableTextView>(R.id.tvExchangeFood)
        tvExchangeFood.setOnClickAction {
            updateTabViews(1)
        }

        // The table widgets all sit under the stubExchangeFood container, so each lookup goes
        // through it.
        val rvTableList = contentView.findViewById<View>(R.id.stubExchangeFood).findViewById<RecyclerView>(R.id.rvTableList)
        val rvTableAreaList = contentView.findViewById<View>(R.id.stubExchangeFood).findViewById<RecyclerView>(R.id.rvTableAreaList)
        val btTablesCancel = contentView.findViewById<View>(R.id.stubExchangeFood).findViewById<Button>(R.id.btTablesCancel)

        tablesAdapter = TablesAdapter()
        rvTableAreaList.layoutManager = LinearLayoutManager(context)
        tableAreasAdapter = TableAreasAdapter()
        // Picking an area marks it selected and then filters tables by the current status tab and
        // that area's partition id.
        tableAreasAdapter.setOnItemClickListener { _, _, position ->
            tableAreasAdapter.setSelectedPosition(position)
            tablesAdapter.setNewData(
                CommonUtils.getTableListByFilter(
                    tableStatusTab.currentTab,
                    tableAreasAdapter.getSelectedPartitionId()
                )
            )
        }
        rvTableAreaList.adapter = tableAreasAdapter
        // Assigned after the area click handler is set, but that handler only runs on a later
        // click, so tableStatusTab is initialised by then.
        tableStatusTab = contentView.findViewById<View>(R.id.stubExchangeFood).findViewById(R.id.stlTableStatus)
        tableStatusTab.setTabData(context.resources.getStringArray(R.array.table_status))
        tableStatusTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tablesAdapter.setNewData(
                    CommonUtils.getTableListByFilter(
                        position,
                        tableAreasAdapter.getSelectedPartitionId()
                    )
                )
            }

            override fun onTabReselect(position: Int) {
            }

        })

        // Tables are paged as 4 rows by 3 columns, and the snap helper makes scrolling stop on
        // whole pages.
        val manager = PagerGridLayoutManager(4, 3, PagerGridLayoutManager.VERTICAL)
        rvTableList.layoutManager = manager
        val helper = PagerGridSnapHelper()
        helper.attachToRecyclerView(rvTableList)
        // A table tap hands the current dish and the tapped table to the listener; a null item is
        // ignored.
        tablesAdapter.setOnItemClickListener { _, _, position ->
            val tableInfo = tablesAdapter.getItem(position)
            AnalyticsUtils.getInstance().logEvent("pos_transone")
            tableInfo?.let { listener?.onTableChosen(goodInfo!!, it) }
        }
        rvTableList.adapter = tablesAdapter

        btTablesCancel.setOnClickAction {
            listener?.onDismissed()
        }

        // Opens panel 2, which also notifies the listener through updateTabViews.
        val tvReturnFood = contentView.findViewById<DrawableTextView>(R.id.tvReturnFood)
        tvReturnFood.setOnClickAction {
            updateTabViews(2)
        }

        val nbReturnNum = contentView.findViewById<NumberButtonForCatering>(R.id.nbcReturnNum)
        // Keeps the return quantity at least 1: any change to zero or below, once a dish is
        // loaded, shows a toast and resets the counter to 1.
        nbReturnNum.setOnNumberChangeListener(object : NumberButtonForCatering.NumberChangeListener {
            override fun onNumberChanged(number: Int) {
                if (goodInfo != null) {
                    if (number <= 0) {
                        ToastUtils.showShortToast(context.getString(R.string.pls_input_bigger_0))
                        nbReturnNum.setNumber(1)
                    }
                }
            }

            override fun onNumberIncreased(id: Int) {
            }

        })

        val btReturnFoodCancel = contentView.findViewById<Button>(R.id.btReturnFoodCancel)
        btReturnFoodCancel.setOnClickAction {
            listener?.onDismissed()
        }
        val btReturnFoodConfirm = contentView.findViewById<Button>(R.id.btReturnFoodConfirm)

        // The click is logged before the permission check, so it is counted even when the user
        // lacks FNB_RETURN_FOOD and nothing else happens.
        btReturnFoodConfirm.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("pos_returnone")
            if (!CommonUtils.hasPermission("FNB_RETURN_FOOD")) return@setOnClickAction
            val reasonInput = contentView.findViewById<EditText>(R.id.etReturnReason)
            listener?.let {
                // An empty reason blocks the submit with a toast; text of only spaces passes this
                // check.
                if (reasonInput.text.toString().isEmpty()){
                    ToastUtils.showShortToast(context.getString(R.string.pls_return_food_reason))
                } else {
                    // The return type is "return" when rbStock is checked and "cancel" otherwise,
                    // sent with the dish's detailId and the counter's value.
                    it.onReturnSubmitted(
                        goodInfo?.detailId!!,
                        nbReturnNum.number,
                        if (contentView.findViewById<RadioButton>(R.id.rbStock).isChecked) "return" else "cancel",
                        reasonInput.text.toString()
                    )
                    // With "save reason" ticked, a new reason of type 1 goes to the listener only
                    // if containsReason finds no entry with the same trimmed text.
                    if (contentView.findViewById<CheckBox>(R.id.cbSaveReason).isChecked) {
                        if (!containsReason(reasonInput.text.toString().trim())) {
                            val newReason = ReturnGoodBean()
                            newReason.reasonConent = reasonInput.text.toString()
                            newReason.reasonType = 1
                            it.onReasonSaved(newReason)
                        }
                    }
                    // The input is cleared and the box unticked before closing, so the next
                    // opening starts empty.
                    resetReasonInput()
                    it.onDismissed()
                }
            }
        }

        val rvReturnGoodList = contentView.findViewById<RecyclerView>(R.id.rvReturnGoodList)
        rvReturnGoodList.layoutManager = GridLayoutManager(context, 2)
        reasonAdapter = ChooseRefundReasonAdapter()
        rvReturnGoodList.adapter = reasonAdapter
        reasonAdapter.setNewData(returnGoodList)
        // Only the delete icon is handled: after the user confirms in a dialog, the reason at that
        // position goes to the listener, and the dialog's own list changes only when
        // setRefundReasons is called again.
        reasonAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view != null){
                when(view.id){
                    R.id.iv_del -> {
                        CommonDialog.Builder(context, 2)
                            .setMessage(context.resources.getString(R.string.return_reason_delete2))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    listener?.apply {
                                        onReasonDeleted(reasonAdapter.getItem(position)!!)
                                    }
                                }
                            })
                            .create()
                            .show()
                    }
                }
            }
        }
        // Tapping a saved reason copies its text into the input, replacing what was typed.
        reasonAdapter.setOnItemClickListener { adapter, view, position ->
            val reasonInput = contentView.findViewById<EditText>(R.id.etReturnReason)
            reasonInput.setText(reasonAdapter.getItem(position)?.reasonConent)
        }

        val tvEditPrice = contentView.findViewById<DrawableTextView>(R.id.tvEditPrice)
        tvEditPrice.setOnClickAction {
            AnalyticsUtils.getInstance().logEvent("pos_alterprice")
            // Dishes that cannot change price show a toast and stay on the current panel instead
            // of opening panel 3.
            if (!goodInfo!!.isCanUpdatePrice) {
                ToastUtils.showShortToast(context.getString(R.string.this_pro_cant_change_price))
            } else {
                updateTabViews(3)
            }
        }

        val stlEditPriceWay = contentView.findViewById<SegmentTabLayout>(R.id.stlEditPriceWay)
        stlEditPriceWay.setTabData(context.resources.getStringArray(R.array.edit_price_way))
        stlEditPriceWay.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            // Tab 2 sets the price directly, so the amount/percent choice is hidden; the percent
            // mark shows only on tabs 0 and 1 with the percent button checked.
            override fun onTabSelect(position: Int) {
                val rgEditPriceType = contentView.findViewById<RadioGroup>(R.id.rgEditPriceType)
                val tvPercentMark = contentView.findViewById<TextView>(R.id.tvPercentMark)
                val rbEditPercent = contentView.findViewById<RadioButton>(R.id.rbEditPercent)
                rgEditPriceType.visibility = if (position == 2) View.GONE else View.VISIBLE
                tvPercentMark.visibility = if (position == 2 || rgEditPriceType.checkedRadioButtonId != rbEditPercent.id) View.INVISIBLE else View.VISIBLE
            }

        })

        // Updates the percent mark when the amount/percent choice changes, hiding it with GONE
        // where the tab handler uses INVISIBLE.
        contentView.findViewById<RadioGroup>(R.id.rgEditPriceType).setOnCheckedChangeListener { _, checkedId ->
            val tvPercentMark = contentView.findViewById<TextView>(R.id.tvPercentMark)
            val rbEditPercent = contentView.findViewById<RadioButton>(R.id.rbEditPercent)
            tvPercentMark.visibility = if (checkedId == rbEditPercent.id) View.VISIBLE else View.GONE
        }

        val tvEditResult = contentView.findViewById<TextView>(R.id.tvEditResult)
        // The on-screen number pad writes into tvEditResult, which validateEditPrice later reads.
        contentView.findViewById<NumberKeyBoardView>(R.id.numKeyBoard).bindDisplayView(tvEditResult)

        val btEditPriceCancel = contentView.findViewById<Button>(R.id.btEditPriceCancel)
        btEditPriceCancel.setOnClickAction {
            listener?.onDismissed()
        }
        val btEditPriceConfirm = contentView.findViewById<Button>(R.id.btEditPriceConfirm)
        // Both the FNB_SINGLE_PRODUCT_PRICE permission and validation must pass; validation has
        // already written the new price into goodInfo before onPriceConfirmed is called.
        btEditPriceConfirm.setOnClickAction {
            if (CommonUtils.hasPermission("FNB_SINGLE_PRODUCT_PRICE") && validateEditPrice()) {
                listener?.apply {
                    onPriceConfirmed()
                    onDismissed()
                }
            }
        }
    }

    /**
     * 判断原因列表中是否已存在相同的原因
     */
    private fun containsReason(reasonContent: String): Boolean {
        // Exact string match, case-sensitive, over the current saved reasons; an empty list gives
        // false.
        for (reason in returnGoodList) {
            if (reason.reasonConent == reasonContent) return true
        }
        return false
    }

    /**
     * tab: 1 换菜，2 退菜，3 改价
     */
    private fun updateTabViews(tab: Int) {
        // Exactly one of the three action labels is selected and one of the three panels shown;
        // any other tab value deselects and hides all of them.
        contentView.findViewById<DrawableTextView>(R.id.tvExchangeFood).isSelected = tab == 1
        contentView.findViewById<DrawableTextView>(R.id.tvReturnFood).isSelected = tab == 2
        contentView.findViewById<DrawableTextView>(R.id.tvEditPrice).isSelected = tab == 3
        contentView.findViewById<View>(R.id.stubExchangeFood).visibility = if (tab == 1) View.VISIBLE else View.GONE
        contentView.findViewById<RelativeLayout>(R.id.stubReturnFood).visibility = if (tab == 2) View.VISIBLE else View.GONE
        contentView.findViewById<LinearLayout>(R.id.stubPrice).visibility = if (tab == 3) View.VISIBLE else View.GONE
        // Only the return panel tells the listener it was opened, and it does so each time the
        // panel is shown.
        if (tab == 2) {
            listener?.onReturnSelected()
        }
    }

    override fun showGoodInfo(attachView: View, position: Int, cateringGoodInfo: CateringGoodInfo, isUpdate: Boolean) {
        super.showToRightOf(attachView, position)
        // The table-move option and its divider appear only when isFirstEat is true; otherwise the
        // popup opens on the return panel.
        contentView.findViewById<DrawableTextView>(R.id.tvExchangeFood).visibility = if (BaseApplication.context.isFirstEat) View.VISIBLE else View.GONE
        contentView.findViewById<View>(R.id.vLine).visibility = if (BaseApplication.context.isFirstEat) View.VISIBLE else View.GONE
        updateTabViews(if (BaseApplication.context.isFirstEat) 1 else 2)
        showGoodInfo(cateringGoodInfo, isUpdate)
    }

    /**
     * The return counter starts at the full ordered quantity and cannot go above it; e.g. a dish
     * ordered 3 times opens at 3 with a maximum of 3.
     */
    override fun showGoodInfo(cateringGood: CateringGoodInfo, isUpdate: Boolean) {
        goodInfo = cateringGood
        val nbcReturnNum = contentView.findViewById<NumberButtonForCatering>(R.id.nbcReturnNum)
        nbcReturnNum.setNumber(goodInfo!!.productQuantity)
        nbcReturnNum.setBuyMax(goodInfo!!.productQuantity)
        // Areas are reloaded on every display, and tables are filtered again with the
        // still-selected status tab and area.
        tableAreasAdapter.setNewData(CommonUtils.getTableAreas())
        tablesAdapter.setNewData(
            CommonUtils.getTableListByFilter(
                tableStatusTab.currentTab,
                tableAreasAdapter.getSelectedPartitionId()
            )
        )
    }

    /**
     * 验证价格修改
     */
    private fun validateEditPrice(): Boolean {
        // tvEditResult holds the raw text entered on the number pad; empty text stops here with a
        // toast.
        val inputResult = contentView.findViewById<TextView>(R.id.tvEditResult).text.toString()
        if (inputResult.isEmpty()) {
            ToastUtils.showShortToast(context.getString(R.string.pls_input_change_price_amount))
            return false
        }
        val isPercent = contentView.findViewById<RadioButton>(R.id.rbEditPercent).isChecked
        var oldPrice = goodInfo!!.productPrice
        // The existing comment marks any value other than -888888.0 as a price already changed in
        // this operation, so further changes build on that price and not on productPrice.
        if (goodInfo!!.updatePrice != -888888.0) { //本次操作已修改过，则把改过的值取出
            oldPrice = goodInfo!!.updatePrice
        }
        when (contentView.findViewById<SegmentTabLayout>(R.id.stlEditPriceWay).currentTab) {
            // Tab 0 lowers the price. Percent example: old 50.0 and input "20" give 50 − 20·50/100
            // = 40.0, and inputs above 100 are refused. An amount larger than the old price is
            // refused.
            0 -> {
                if (isPercent) {
                    if (inputResult.toInt() > 100) {
                        ToastUtils.showShortToast(context.getString(R.string.cut_amount_too_big))
                        return false
                    }
                    goodInfo!!.updatePrice = oldPrice - inputResult.toInt() * oldPrice / 100
                } else {
                    if (inputResult.toInt() > oldPrice) {
                        ToastUtils.showShortToast(context.getString(R.string.cut_amount_too_big))
                        return false
                    }
                    goodInfo!!.updatePrice = oldPrice - inputResult.toInt()
                }
            }
            // Tab 1 raises the price, and a result above 9999999 is refused. Examples with old
            // price 50.0: input "10" as percent gives 55.0, and input "10" as amount gives 60.0.
            1 -> {
                if (isPercent) {
                    if (oldPrice + inputResult.toInt() * oldPrice / 100 > 9999999) {
                        ToastUtils.showShortToast(context.getString(R.string.amount_too_big))
                        return false
                    }
                    goodInfo!!.updatePrice = oldPrice + inputResult.toInt() * oldPrice / 100
                } else {
                    if (oldPrice + inputResult.toInt() > 9999999) {
                        ToastUtils.showShortToast(context.getString(R.string.amount_too_big))
                        return false
                    }
                    goodInfo!!.updatePrice = oldPrice + inputResult.toInt()
                }
            }
            else -> {
                // Any other tab sets the entered value as the new price, capped at 9999999.
                if (inputResult.toInt() > 9999999) {
                    ToastUtils.showShortToast(context.getString(R.string.amount_too_big))
                    return false
                }
                goodInfo!!.updatePrice = inputResult.toDouble()
            }
        }
        // Every accepted result is rounded to a whole number, e.g. 33.3 becomes 33.0, and this
        // happens only when the method returns true.
        goodInfo!!.updatePrice = kotlin.math.round(goodInfo!!.updatePrice)
        return true
    }

    /**
     * Replaces the saved reasons and refreshes the grid; it uses the same list instance that
     * containsReason checks.
     */
    fun setRefundReasons(list: List<ReturnGoodBean>) {
        returnGoodList.clear()
        returnGoodList.addAll(list)
        reasonAdapter.setNewData(returnGoodList)
    }

    /**
     * Public so callers can also clear the input; it empties the reason text and unticks "save
     * reason".
     */
    fun resetReasonInput(){
        contentView.findViewById<EditText>(R.id.etReturnReason).setText(null)
        contentView.findViewById<CheckBox>(R.id.cbSaveReason).isChecked = false
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnclickItemListener(onClickItemListener: ActionListener) {
        listener = onClickItemListener
    }

    /**
     * onDismissed is used for every cancel and after each successful submit, so the host decides
     * how the popup closes.
     */
    interface ActionListener {
        fun onTableChosen(cateringGood: CateringGoodInfo, table: OrderTableInfo)
        fun onReturnSubmitted(dishId: String, number: Int, returnType: String, reason: String)
        fun onPriceConfirmed()
        fun onDismissed()
        fun onReasonDeleted(reason: ReturnGoodBean)
        fun onReasonSaved(reason: ReturnGoodBean)
        fun onReturnSelected()
    }

    /**
     * A refresh from the base window closes nothing itself; it asks the listener to dismiss.
     */
    override fun refresh() {
        listener?.onDismissed()
    }
}

/*
 * Drives the catering ordering screen as a presenter-backed view: clicks and dialog callbacks
 * build requests for mPresenter, and the presenter answers through the CateringTableView
 * overrides, most of which end in showCurrentOrder, showTablePage or a reload. Its state is the
 * current table, the current order, the cart list, the chosen discounts and diningWay. Cart lines
 * flagged isNewAdded are unsent and go out with sendOrder; the rest come from the server's order.
 * Every cart change passes through updateCart, which recomputes unit prices, redraws the cart and
 * its total, and posts the cart on EventBus. The table list and the ordering page are two layouts
 * switched by visibility.
 */
package com.braranor.ordercenter.ui.catering.fragment

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.beans.PrintTaskInfo
import com.braranor.baselibrary.data.beans.SecondScreenOrderInfo
import com.braranor.baselibrary.data.enums.CateringPayWay
import com.braranor.baselibrary.data.event.CateringPrintEvent
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.OrderTableInfo.OrderInTable
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.RangeOrderConfrimReq
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.TableAreaInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.base.BaseMvpFragment2
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChoosePrintTypeDialog
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.ChangeFoodReq
import com.braranor.ordercenter.data.protocol.CommitOrderReq
import com.braranor.ordercenter.data.protocol.MergeOrderRequest
import com.braranor.ordercenter.data.protocol.PayOrderForCateringReq
import com.braranor.ordercenter.data.protocol.ReturnFoodsReq
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import com.braranor.ordercenter.data.protocol.UpdateMarkNoReq
import com.braranor.ordercenter.presenter.CateringOrderPresenter2
import com.braranor.ordercenter.ui.catering.activity.CateringHungedOrdersActivity
import com.braranor.ordercenter.ui.catering.adapter.CateringCartAdapter
import com.braranor.ordercenter.ui.catering.adapter.CateringCategoryAdapter
import com.braranor.ordercenter.ui.catering.adapter.CateringProductsAdapter
import com.braranor.ordercenter.ui.catering.adapter.TableAreasAdapter
import com.braranor.ordercenter.ui.catering.adapter.TablesAdapter
import com.braranor.ordercenter.view.CateringTableView
import com.braranor.ordercenter.widgets.CateringGoodEditDialog
import com.braranor.ordercenter.widgets.ChangeOrderDialog
import com.braranor.ordercenter.widgets.ChooseTableCodeDialog
import com.braranor.ordercenter.widgets.DiscountOperateDialog
import com.braranor.ordercenter.widgets.ExchangeReturnPopup
import com.braranor.ordercenter.widgets.FoodOperateDialog
import com.braranor.ordercenter.widgets.PackageChooseDialog
import com.braranor.ordercenter.widgets.PicsOperateDialog
import com.braranor.ordercenter.widgets.PinTableDialog
import com.braranor.ordercenter.widgets.RemarkDialog
import com.braranor.ordercenter.widgets.SearchFoodDialog
import com.braranor.ordercenter.widgets.SeatNumPopup
import com.braranor.ordercenter.widgets.TasteSelectDialog
import kotlinx.android.synthetic.main.fragment_catering_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Table ordering, the first page of the catering main screen: pick an area and a table, give the
 * seats (SeatNumPopup), add dishes from the menu to the cart (tastes in TasteSelectDialog, the dishes
 * of a package in PackageChooseDialog), edit a new cart line (CateringGoodEditDialog), choose
 * discounts (DiscountOperateDialog) and the remark (RemarkDialog), send the order to the kitchen and
 * check it out (cash). A table that already has an order opens that order, whose new
 * dishes are sent as an update; one holding several lets one be picked (PinTableDialog), the table
 * code switches between them (ChangeOrderDialog). Dishes are found by name (SearchFoodDialog), chosen
 * several at once (PicsOperateDialog for new ones, ExchangeReturnPopup for sent ones), and sent ones
 * moved to another table or returned. The cart is mirrored on the customer display (SecondScreenOrderInfo).
 */
class CateringOrderFragment : BaseMvpFragment2<CateringOrderPresenter2>(), CateringTableView {

    /**
     * Adapters are created once with the fragment and reused; each reload replaces their data
     * through setNewData.
     */
    private val tableAreasAdapter = TableAreasAdapter()
    private val tablesAdapter = TablesAdapter()
    private val categoryAdapter = CateringCategoryAdapter()
    private val productsAdapter = CateringProductsAdapter()
    private val cartAdapter = CateringCartAdapter()

    /**
     * All tables from the last getAllTableList answer. They are filtered per area for display and
     * searched by tableCode when an order or a parked order is opened.
     */
    private var allTables: List<OrderTableInfo> = listOf()
    /**
     * The last menu from the presenter; null until the first load, so search gets no categories
     * before then.
     */
    private var menuFoods: MenuFoodsInfo? = null
    /**
     * The table of the ordering page; null on the table page, where sending, hanging and switching
     * orders return at once.
     */
    private var currentTable: OrderTableInfo? = null
    /** The order of the current table once it has been sent; null for a new order. */
    private var currentOrder: CateringOrderDetailInfo? = null
    /**
     * The lines shown in the cart: sent dishes of currentOrder plus new ones flagged isNewAdded.
     * They are changed in place and then redrawn through updateCart.
     */
    private val cart = mutableListOf<CateringGoodInfo>()
    /**
     * Discounts picked in DiscountOperateDialog and sent with the next order; cleared when the
     * table page or a new order opens.
     */
    private var discounts: List<CateringDiscountInfo> = listOf()
    /** 1 dine in, 2 take away (CommitOrderReq.diningWay). */
    private var diningWay = "1"
    /** Shows the shop's return reasons in the open return dialog (FoodOperateDialog or ExchangeReturnPopup). */
    private var showReasons: (List<ReturnGoodBean>) -> Unit = {}
    /** The dialog acting on the dishes chosen in choosing mode: new ones, sent ones. */
    private var picsDialog: PicsOperateDialog? = null
    /**
     * Kept so that later choices update the open popup instead of opening another one; endChoosing
     * sets both back to null.
     */
    private var exchangePopup: ExchangeReturnPopup? = null

    override val layoutId: Int
        get() = R.layout.fragment_catering_order

    /**
     * Builds the component and injects this fragment, which fills mPresenter. The presenter then
     * gets this fragment as its view, so its answers reach the overrides below.
     */
    override fun initParams() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectCateringOrderFragment(this)
        mPresenter.view = this
    }

    /**
     * Wires every list and button. A cart click chooses a line in choosing mode, and otherwise
     * edits a new line or returns a sent one.
     */
    override fun initView() {
        rvTableAreas.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvTableAreas.adapter = tableAreasAdapter
        tableAreasAdapter.setOnItemClickListener { _, _, position ->
            tableAreasAdapter.setSelectedPosition(position)
            showTablesOfSelectedArea()
        }
        rvTables.layoutManager = GridLayoutManager(activity, 4)
        rvTables.adapter = tablesAdapter
        tablesAdapter.setOnItemClickListener { _, _, position ->
            tablesAdapter.getItem(position)?.let { chooseTable(it) }
        }
        rvCategories.layoutManager = LinearLayoutManager(activity)
        rvCategories.adapter = categoryAdapter
        categoryAdapter.setOnItemClickListener { _, _, position ->
            categoryAdapter.setSelectedPosition(position)
            productsAdapter.setNewData(categoryAdapter.getSelectedProductList())
        }
        rvProducts.layoutManager = GridLayoutManager(activity, 3)
        rvProducts.adapter = productsAdapter
        productsAdapter.setOnItemClickListener { _, _, position ->
            productsAdapter.getItem(position)?.let { chooseProduct(it) }
        }
        rvCart.layoutManager = LinearLayoutManager(activity)
        rvCart.adapter = cartAdapter
        rvCart.addOnScrollListener(ScrollEventListener())
        cartAdapter.setOnItemClickListener { _, _, position -> if (cartAdapter.isEditMode()) chooseCartLine(position) else editCartLine(position) }
        tvTableCode.setOnClickListener { changeOrder() }
        btnSearchFood.setOnClickListener { searchFood() }
        // The choose button toggles choosing mode; leaving it goes through endChoosing, which also
        // clears the choices and closes the dialogs.
        btnChooseDishes.setOnClickListener { if (cartAdapter.isEditMode()) endChoosing() else cartAdapter.setEditMode(true) }
        btnBackToTables.setOnClickListener { showTablePage() }
        btnSendOrder.setOnClickListener { sendOrder() }
        btnCheckout.setOnClickListener { checkout() }
        btnRemark.setOnClickListener { chooseRemark() }
        // The discount list comes back through showCateringDiscounts, which opens the dialog.
        btnDiscount.setOnClickListener { mPresenter.getDiscountList(false) }
        btnHungOrder.setOnClickListener { hangOrder() }
        btnHungedOrders.setOnClickListener { startActivity(Intent(activity, CateringHungedOrdersActivity::class.java)) }
    }

    /**
     * Registers on EventBus before the first load, so parked orders that are taken back reach
     * onHungOrderBean.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        getTableAreaList(false)
    }

    /**
     * Unregisters before the super call, matching the registration in initData; EventBus would
     * otherwise keep a reference to this fragment after it is destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Parks the new dishes of the cart in the local database (CateringHungedOrdersActivity lists them). */
    private fun hangOrder() {
        val table = currentTable ?: return
        // Only unsent lines are parked; dishes already sent stay on the server's order.
        val newItems = cart.filter { it.isNewAdded }
        if (newItems.isEmpty()) {
            Toast.makeText(activity, R.string.please_choose_dishes, Toast.LENGTH_SHORT).show()
            return
        }
        val hungOrder = HungOrderBean()
        hungOrder.tableCode = table.tableCode ?: ""
        hungOrder.seatNum = etSeatNum.text.toString().trim()
        hungOrder.diningWay = diningWay
        hungOrder.hungRemark = etOrderRemark.text.toString()
        // The parked amount uses lineAmount, so an edited price counts. For example, lines of
        // 12.00 × 2 and 5.50 × 1 give 29.50.
        hungOrder.orderAmount = newItems.sumByDouble { lineAmount(it) }
        hungOrder.createTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")
        hungOrder.cateringGoodList = newItems
        // Saved locally only, with nothing sent to the server; the page then returns to the
        // tables, which clears the cart.
        RoomDbManager.INSTANCE.saveCateringHungOrder(hungOrder)
        Toast.makeText(activity, R.string.hung_order_success, Toast.LENGTH_SHORT).show()
        showTablePage()
    }

    /** A parked order taken back in CateringHungedOrdersActivity fills the cart of its table again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderBean(hungOrder: HungOrderBean) {
        // An event flagged for deletion is ignored here.
        if (hungOrder.isDeleteIt) return
        // A table no longer in allTables still gets a bare OrderTableInfo carrying the parked
        // code, so sending can go ahead.
        val table = allTables.firstOrNull { it.tableCode == hungOrder.tableCode } ?: OrderTableInfo().apply { tableCode = hungOrder.tableCode }
        currentTable = table
        // currentOrder is cleared, so the restored lines go out as a new order rather than an
        // update.
        currentOrder = null
        cart.clear()
        // Every line is flagged new again, so sendOrder and hangOrder pick it up.
        hungOrder.cateringGoodList.forEach { it.isNewAdded = true; cart.add(it) }
        etSeatNum.setText(hungOrder.seatNum)
        etOrderRemark.setText(hungOrder.hungRemark)
        // An empty stored value falls back to dine-in, "1".
        diningWay = hungOrder.diningWay.ifEmpty { "1" }
        tvTableCode.text = table.tableCode
        updateCart()
        // Switches pages directly instead of through openTable, so no seat popup appears and the
        // restored cart is kept.
        llTables.visibility = View.GONE
        llOrdering.visibility = View.VISIBLE
        loadCategories(false)
    }

    /** Reloads the areas, then the tables (a page not made yet loads them when it is). */
    fun getTableAreaList(hideLoading: Boolean) {
        // Does nothing while the fragment has no view.
        if (view != null) mPresenter.getTableAreaList(hideLoading)
    }

    /** Reloads the menu of the ordering page. */
    fun loadCategories(hideLoading: Boolean) {
        // A new order asks for the menu with an empty order id.
        mPresenter.loadMenuFoods(currentOrder?.orderId ?: "", hideLoading)
    }

    /** Opens the given order on this page, as when a table with that order is picked. */
    fun showOrder(orderId: String) {
        // Only asks the presenter; the page changes when its answer arrives.
        mPresenter.showTableMessage(orderId)
    }

    /** Reloads the order being taken, or the tables when none is open. */
    fun refreshOrder() {
        // The id is read first, so a new, unsent order only reloads the tables.
        val orderId = currentOrder?.orderId
        if (orderId != null) showOrder(orderId) else refreshTables()
    }

    /** Shows the whole menu again: the first category with its dishes. */
    fun refreshShowAllMenu() {
        // Does nothing before the first menu arrives.
        menuFoods?.let { showMenuFoods(it) }
    }

    /** Goes back to the table page as it is when the screen opens. */
    fun restoreSwitchStates() {
        showTablePage()
    }

    /**
     * Resets the whole ordering state (table, order, cart, discounts, dining way, remark) before
     * showing the tables, so the next table starts clean. updateCart also posts the now empty cart
     * to the customer display.
     */
    private fun showTablePage() {
        currentTable = null
        currentOrder = null
        cart.clear()
        discounts = listOf()
        diningWay = "1"
        etOrderRemark.setText("")
        updateCart()
        llOrdering.visibility = View.GONE
        llTables.visibility = View.VISIBLE
        refreshTables()
    }

    private fun showTablesOfSelectedArea() {
        // With no areas loaded, every table is shown. Otherwise only the selected area's tables
        // are shown, and an empty partition id also means all.
        val partitionId = if (tableAreasAdapter.data.isEmpty()) "" else tableAreasAdapter.getSelectedPartitionId()
        tablesAdapter.setNewData(allTables.filter { partitionId.isEmpty() || it.partitionId == partitionId }.toMutableList())
    }

    /** A table holding several orders has one picked, a new one started or some combined (PinTableDialog). */
    private fun chooseTable(table: OrderTableInfo) {
        // A null orderList counts as no orders.
        val tableOrders = table.orderList.orEmpty()
        // Zero or one order opens directly. One order opens that order; none gives "" and a new
        // order.
        if (tableOrders.size < 2) {
            openTable(table, tableOrders.firstOrNull()?.orderId ?: "")
            return
        }
        PinTableDialog(requireActivity(), table).setOrderActionListener(object : PinTableDialog.OrderActionListener {
            override fun onOrderPicked(tableCode: String, orderId: String) = openTable(table, orderId)

            override fun onOrdersConfirmed(pinDialog: PinTableDialog, orders: List<OrderInTable>, combineMode: Boolean) {
                pinDialog.dismiss()
                // The chosen orders are merged at this table, sent with the stored SP_BARID and
                // SP_USER_NO values.
                mPresenter.mergeOrder(MergeOrderRequest(SharedPrefs.getString("SP_BARID"), SharedPrefs.getString("SP_USER_NO"),
                                                        orders.map { it.orderId }, table.tableCode ?: ""))
            }
        }).show()
    }

    /** Opens the table's order orderId, or a new order ("") whose seats are asked for. */
    private fun openTable(table: OrderTableInfo, orderId: String) {
        // The cart and currentOrder are cleared before either path, so the page never keeps the
        // previous table's lines or order id.
        currentTable = table
        cart.clear()
        currentOrder = null
        if (orderId.isNotEmpty()) {
            // An existing order is loaded and shown when the presenter answers.
            showOrder(orderId)
        } else {
            etSeatNum.setText("")
            discounts = listOf()
            diningWay = "1"
            etOrderRemark.setText("")
            updateCart()
            // Seats are asked for only on a new order; an existing order brings its own seatNum.
            chooseSeats()
        }
        tvTableCode.text = table.tableCode
        llTables.visibility = View.GONE
        llOrdering.visibility = View.VISIBLE
        // currentOrder is still null at this point, so the menu is requested with an empty order
        // id.
        loadCategories(false)
    }

    /**
     * Dialogs are sized to the full screen width in pixels.
     */
    private fun dialogWidth(): Int = resources.displayMetrics.widthPixels

    private fun chooseSeats() {
        // Skipping leaves the seat field empty (openTable cleared it), so sendOrder refuses to
        // send until seats are typed.
        val popup = SeatNumPopup(requireActivity())
        popup.setOnclickItemListener(object : SeatNumPopup.OnSeatNumSelectedListener {
            override fun onSkip() {}

            override fun onConfirm(seatNum: String) {
                etSeatNum.setText(seatNum)
            }
        })
        popup.showAt(llOrdering, dialogWidth())
    }

    /** A package has its dishes chosen first, a dish with tastes its tastes; others go in at once. */
    private fun chooseProduct(good: CateringGoodInfo) {
        // Works on a copy, so options chosen in the dialogs do not change the menu's own item;
        // when clone gives null, the menu item itself is used.
        val item = good.clone() ?: good
        // Each pick starts at quantity 1.
        item.productQuantity = 1
        when {
            "P" == good.productType -> {
                val dialog = PackageChooseDialog(requireActivity(), item)
                dialog.setOnConfirmListener(object : PackageChooseDialog.OnConfirmListener {
                    override fun onConfirm() {
                        // Passed with merge false, so each configured package is a cart line of
                        // its own.
                        addToCart(dialog.getGoodInfo(), false)
                    }
                })
                dialog.showToRightOf(rvCategories, dialogWidth())
            }
            !good.tasteCategoryList.isNullOrEmpty() -> {
                val dialog = TasteSelectDialog(requireActivity(), item)
                dialog.setOnConfirmClickListener(object : TasteSelectDialog.OnConfirmClickListener {
                    override fun onConfirm() {
                        addToCart(item, false)
                    }
                })
                dialog.showToRightOf(rvCategories, dialogWidth())
            }
            else -> addToCart(item, true)
        }
    }

    /** A plain dish already in the cart as a new line gets one more; a chosen one is a line of its own. */
    private fun addToCart(item: CateringGoodInfo, merge: Boolean) {
        // Merging looks only at unsent lines with the same productId, so sent lines are never
        // incremented. Adding a plain dish twice gives one new line with quantity 2.
        val inCart = if (merge) cart.firstOrNull { it.productId == item.productId && it.isNewAdded } else null
        if (inCart != null) {
            inCart.productQuantity++
        } else {
            // This flag is what sendOrder, hangOrder and checkout check to tell unsent lines.
            item.isNewAdded = true
            cart.add(item)
        }
        updateCart()
    }

    /** New lines can be edited or deleted; dishes already sent can be returned (some or all). */
    private fun editCartLine(position: Int) {
        // Positions past the end of the cart are ignored.
        val item = cart.getOrNull(position) ?: return
        if (!item.isNewAdded) {
            returnSentDish(item)
            return
        }
        val dialog = CateringGoodEditDialog(requireActivity())
        dialog.setOnclickItemListener(object : CateringGoodEditDialog.OnEditListener {
            override fun onDelete() {
                cart.remove(item)
                updateCart()
            }

            override fun onConfirm(isBackCar: Boolean) {
                // Only redraws, so whatever the dialog changed must already be on the item it was
                // given.
                updateCart()
            }
        })
        dialog.showGoodInfo(rvCart, dialogWidth(), item, false)
    }

    /** FoodOperateDialog's return page: how many of a sent dish go back, why, and whether to stock. */
    private fun returnSentDish(item: CateringGoodInfo) {
        // Returns need a sent order; without currentOrder the dialog never opens.
        val order = currentOrder ?: return
        val dialog = FoodOperateDialog(requireActivity())
        dialog.setOnclickItemListener(object : FoodOperateDialog.ActionListener {
            override fun onTableChosen(cateringGood: CateringGoodInfo, table: OrderTableInfo) {
                // Moving a single dish uses the same request as moving several.
                moveDishes(listOf(cateringGood), table)
                dialog.dismiss()
            }

            override fun onReturnSubmitted(dishId: String, number: Int, returnType: String, reason: String) {
                // Dishes go back to stock only when returnType is exactly "return"; any other
                // value sends false.
                mPresenter.returnFoods(ReturnFoodsReq(order.orderId, listOf(ReturnFoodsReq.ReturnFood(dishId, number)),
                                                      reason, returnType == "return"))
            }

            override fun onPriceConfirmed() = updateCart()

            override fun onDismissed() {
                dialog.dismiss()
            }

            override fun onReasonDeleted(reason: ReturnGoodBean) = mPresenter.showCheckoutError(reason.id ?: "")

            override fun onReasonSaved(reason: ReturnGoodBean) = mPresenter.submitReturnGood(reason)

            override fun onReturnSelected() = loadReasons()
        })
        // Points showReasons at this dialog, so the list that loadReasons fetches lands here; it
        // stays pointed here until another return dialog replaces it.
        showReasons = { dialog.setRefundReasons(it) }
        dialog.showGoodInfo(rvCart, dialogWidth(), item, false)
    }

    /** The shop's own return reasons (type 1), for the open return dialog. */
    private fun loadReasons() = mPresenter.getReasonList(SharedPrefs.getString("SP_BARID"), "1")

    /** Moves sent dishes to another table: to its (first) order there, or a new one. */
    private fun moveDishes(goods: List<CateringGoodInfo>, table: OrderTableInfo) {
        // Needs a sent order. The target table's first existing order is passed, or null when that
        // table has none.
        val order = currentOrder ?: return
        mPresenter.changeFoods(ChangeFoodReq(table.tableCode ?: "", goods.map { it.detailId }, order.orderId,
                                             SharedPrefs.getString("SP_USER_NO"), table.orderList?.firstOrNull()?.orderId))
    }

    /** Choosing mode: the chosen new dishes are acted on in PicsOperateDialog, the sent ones in ExchangeReturnPopup. */
    private fun chooseCartLine(position: Int) {
        // Positions past the end of the cart are ignored.
        val item = cart.getOrNull(position) ?: return
        val mode = cartAdapter.getSelectMode()
        // A non-zero mode limits choosing to one kind of line: mode 1 accepts only new lines,
        // other non-zero modes only sent ones, and 0 accepts either. With mode 1, a tap on a sent
        // line does nothing.
        if (mode != 0 && item.isNewAdded != (mode == 1)) return
        cartAdapter.toggleItemSelected(position)
        // Copied to a local val so that the non-null check can smart-cast it in the branch below,
        // which a mutable property does not allow.
        val popup = exchangePopup
        when {
            // New lines open PicsOperateDialog only once; later picks just toggle, because the
            // dialog reads the selection at the moment it acts.
            item.isNewAdded -> if (picsDialog == null) picsDialog = operateNewDishes(item)
            // An open popup for sent lines is told about each toggle, with the line's new selected
            // state.
            popup != null -> popup.showGoodInfo(item, item.isSelected)
            else -> exchangePopup = operateSentDishes(item)
        }
    }

    /**
     * Evaluated at each action, so it reflects every toggle made while the dialog is open.
     */
    private fun chosenDishes() = cart.filter { it.isSelected }

    private fun operateNewDishes(first: CateringGoodInfo) = PicsOperateDialog(requireActivity()).apply {
        setOnclickItemListener(object : PicsOperateDialog.PicsOperateListener {
            override fun onDeleteClick() {
                // Deletes every selected line; endChoosing then redraws the cart.
                cart.removeAll { it.isSelected }
                endChoosing()
            }

            override fun onRemarkConfirm(remark: String) {
                chosenDishes().forEach { it.remark = remark }
                endChoosing()
            }

            // A checked "no print" stores 0 in isWantPrint, an unchecked one 1.
            override fun onNoPrintChanged(isChecked: Boolean) = chosenDishes().forEach { it.isWantPrint = if (isChecked) 0 else 1 }

            override fun onRemarkCancel() = endChoosing()

            // A checked pack stores isTakeout 1, an unchecked one 0.
            override fun onPacketItChanged(isChecked: Boolean) = chosenDishes().forEach { it.isTakeout = if (isChecked) 1 else 0 }
        })
        // The dialog opens showing the first chosen dish's takeout flag and whether the whole
        // order is take away (diningWay "2").
        showWithState(rvCart, dialogWidth(), first.isTakeout, diningWay == "2")
    }

    private fun operateSentDishes(first: CateringGoodInfo) = ExchangeReturnPopup(requireActivity()).apply {
        setOnclickItemListener(object : ExchangeReturnPopup.OperateListener {
            override fun onCancel() = endChoosing()

            override fun saveReason(reason: ReturnGoodBean) = mPresenter.submitReturnGood(reason)

            override fun exchangeTable(goodsList: List<CateringGoodInfo>, tableInfo: OrderTableInfo) {
                moveDishes(goodsList, tableInfo)
                endChoosing()
            }

            override fun returnGoods(goodsList: List<CateringGoodInfo>, rulestr: String, reason: String) {
                val order = currentOrder ?: return
                // Each line sends the wantReturnQuantity set in the popup; the dishes go back to
                // stock only when rulestr is "return".
                mPresenter.returnFoods(ReturnFoodsReq(order.orderId, goodsList.map { ReturnFoodsReq.ReturnFood(it.detailId, it.wantReturnQuantity) },
                                                      reason, rulestr == "return"))
            }

            override fun onReturnSelected() = loadReasons()

            override fun deleteReason(reason: ReturnGoodBean) = mPresenter.showCheckoutError(reason.id ?: "")
        })
        // Routes the reason list to this popup as a mutable copy.
        showReasons = { setReasons(it.toMutableList()) }
        showGoodInfo(rvCart, dialogWidth(), first, true)
    }

    /** Leaves choosing mode: its dialog closes, nothing stays chosen. */
    private fun endChoosing() {
        // Both dialogs are dismissed and forgotten, so the next choice opens a fresh one.
        picsDialog?.dismiss()
        exchangePopup?.dismiss()
        picsDialog = null
        exchangePopup = null
        // Clearing isSelected on every line keeps a later chosenDishes from acting on old choices.
        cart.forEach { it.isSelected = false }
        cartAdapter.setEditMode(false)
        updateCart()
    }

    private fun searchFood() {
        val dialog = SearchFoodDialog(requireActivity())
        dialog.setOnConfirmClickListener(object : SearchFoodDialog.SearchFoodListener {
            // A found dish goes through chooseProduct, so packages and dishes with tastes get
            // their dialogs as they do from a menu tap.
            override fun onFoodSelected(foodInfo: CateringGoodInfo) = chooseProduct(foodInfo)
        })
        // Search works on the loaded categories and gets an empty list before the menu arrives.
        dialog.showWithCategories(rvCategories, dialogWidth(), menuFoods?.categoryList.orEmpty())
    }

    /** The table code switches to another order of the table, or starts a new one there (ChangeOrderDialog). */
    private fun changeOrder() {
        val table = currentTable ?: return
        // Only a sent order on a table can switch; on a new order a tap on the table code does
        // nothing.
        val order = currentOrder ?: return
        ChangeOrderDialog(requireActivity(), table, order.orderId).setOrderSelectListener(object : ChangeOrderDialog.OrderSelectListener {
            override fun onOrderSelected(orderId: String) = showOrder(orderId)

            // Starting a new order reuses openTable with an empty id, which clears the cart and
            // asks for seats.
            override fun onPinTable() = openTable(table, "")

            override fun onCancel() {}
        }).show()
    }

    /** A new order just takes the table; a sent one is moved there, a queued one confirmed on it. */
    private fun changeTable(table: OrderTableInfo) {
        val order = currentOrder
        when {
            // A new order has nothing on the server yet, so only the local table changes.
            order == null -> {
                currentTable = table
                tvTableCode.text = table.tableCode
            }
            // An order whose table code CommonUtils.isRangeOrder accepts is confirmed on the
            // chosen table rather than moved.
            CommonUtils.isRangeOrder(order.tableCode) -> mPresenter.confirmRangeOrder(RangeOrderConfrimReq(order.orderId, table.tableCode ?: ""))
            else -> mPresenter.changeTable(order.orderId, table.tableCode ?: "")
        }
    }

    /** Pay first: the sent order gets the number called at pick-up or the table it is brought to. */
    private fun chooseTableCode(order: CateringOrderDetailInfo) {
        val dialog = ChooseTableCodeDialog(requireActivity())
        dialog.setOnclickItemListener(object : ChooseTableCodeDialog.OnTableCodeSelectListener {
            override fun onSkip() {}

            // Choosing a table keeps the order's current menu number and replaces its table code.
            override fun onTableConfirmed(code: String) = mPresenter.updateMarkNo(UpdateMarkNoReq(order.orderId, order.orderMenuNumber ?: "", code))

            // Choosing a number keeps the order's current table code.
            override fun onMarkNoConfirmed(markNo: String) = mPresenter.updateMarkNo(UpdateMarkNoReq(order.orderId, markNo, order.tableCode ?: ""))
        })
        dialog.showAt(llOrdering, dialogWidth())
    }

    private fun chooseRemark() {
        val dialog = RemarkDialog(requireActivity())
        dialog.setOnConfirmClickListener(object : RemarkDialog.RemarkListener {
            // the popup closes only through this (confirm calls it after onConfirm)
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onConfirm(remark: String, packageChecked: Boolean) {
                // Nothing is sent here; sendOrder and hangOrder read the remark and dining way
                // later.
                etOrderRemark.setText(remark)
                // A checked package means take away, "2"; unchecked means dine in, "1".
                diningWay = if (packageChecked) "2" else "1"
            }
        })
        dialog.showAt(btnRemark, dialogWidth(), etOrderRemark.text.toString(), diningWay, false)
    }

    /** A line's unit price with its tastes (a set's: with its dishes' surcharges and tastes). */
    private fun priceWithOthers(item: CateringGoodInfo): Double = item.productPrice + item.tasteList.orEmpty().sumByDouble { it.price } +
            item.productPackages.orEmpty().sumByDouble { p ->
                p.packageDetails.orEmpty().sumByDouble { d -> d.adjustPrice + d.quantity * d.tasteList.orEmpty().sumByDouble { it.price } }
            }

    /** A line's amount: its edited unit price, if any, times its count. */
    private fun lineAmount(item: CateringGoodInfo): Double =
            (if (item.updatePrice != CateringGoodInfo.DEFAULT_NEW_PRICE) item.updatePrice else item.singlePriceWithOthers) * item.productQuantity

    /**
     * The sum of lineAmount over every line, sent and new. A sent 20.00 × 1 and a new 8.50 × 2
     * give 37.00.
     */
    private fun cartAmount(): Double = cart.sumByDouble { lineAmount(it) }

    private fun updateCart() {
        // Unit prices are recomputed before drawing. A 10.00 dish with tastes of 1.00 and 0.50
        // becomes 11.50; a 30.00 set holding a dish adjusted by +2.00, with quantity 2 and a 1.00
        // taste, becomes 34.00.
        cart.forEach { it.singlePriceWithOthers = priceWithOthers(it) }
        // The adapter gets a copy of the list but shares the line objects.
        cartAdapter.setNewData(cart.toMutableList())
        val amount = cartAmount()
        // Formats to two decimals in the default locale, so 37.0 shows as 37.00.
        tvCartTotal.text = String.format("%.2f", amount)
        // The customer display gets a snapshot of the list, the total number of dishes and the
        // cart amount.
        EventBus.getDefault().post(SecondScreenOrderInfo(cart.toList(), 0.0, amount,
                                                         cart.sumBy { it.productQuantity }, amount))
    }

    private fun sendOrder() {
        val table = currentTable ?: return
        // Only new lines are sent, whether the order is new or an update.
        val newItems = cart.filter { it.isNewAdded }
        if (newItems.isEmpty()) {
            Toast.makeText(activity, R.string.please_choose_dishes, Toast.LENGTH_SHORT).show()
            return
        }
        val seats = etSeatNum.text.toString().trim()
        if (seats.isEmpty()) {
            Toast.makeText(activity, R.string.please_input_seat_num, Toast.LENGTH_SHORT).show()
            return
        }
        // The request amount covers the whole cart, sent lines included, while orderItemList holds
        // only the new lines.
        val request = CommitOrderReq(cartAmount(), diningWay, seats, table.tableCode ?: "", etOrderRemark.text.toString())
        request.orderItemList = newItems.toMutableList()
        request.discountList = discounts.toMutableList()
        // isDiscountSrv is 1 when any discount is chosen, otherwise 0.
        request.isDiscountSrv = if (discounts.isEmpty()) 0 else 1
        request.operatorCode = SharedPrefs.getString("SP_USER_NO")
        val order = currentOrder
        // An existing order is updated, carrying its id and isOrderUpdate 1; a new order is
        // committed.
        if (order != null) {
            request.orderId = order.orderId
            request.isOrderUpdate = 1
            mPresenter.updateOrder(request)
        } else {
            mPresenter.commitOrder(request)
        }
    }

    private fun checkout() {
        val order = currentOrder
        // Checkout is refused while any line is unsent, so the amount paid is the server's order
        // as shown.
        if (order == null || cart.any { it.isNewAdded }) {
            Toast.makeText(activity, R.string.please_send_order_first, Toast.LENGTH_SHORT).show()
            return
        }
        // Pays the server's nopayAmount in cash, formatted to two decimals: 37.5 becomes "37.50".
        val request = PayOrderForCateringReq(order.orderId, String.format("%.2f", order.nopayAmount), CateringPayWay.CASH.payChannel)
        request.operatorCode = SharedPrefs.getString("SP_USER_NO")
        mPresenter.payOrderForCatering(request)
    }

    /** The order as the server holds it, on the ordering page of its table: its dishes fill the cart as already sent. */
    private fun showCurrentOrder(order: CateringOrderDetailInfo) {
        currentOrder = order
        // The table is looked up by code in allTables; failing that, a bare one with the order's
        // code is made.
        currentTable = allTables.firstOrNull { it.tableCode == order.tableCode } ?: OrderTableInfo().apply { tableCode = order.tableCode }
        cart.clear()
        // Every server line is rebuilt as a cart line; new lines still in the cart were dropped by
        // the clear above.
        order.orderItemList?.forEach { cart.add(CateringGoodInfo(it, false, false)) }
        tvTableCode.text = order.tableCode
        // Seats come from the order, and a null seatNum leaves the field empty.
        etSeatNum.setText(order.seatNum ?: "")
        updateCart()
        // The page switches and the menu loads only when coming from the table page, so reloading
        // an open order leaves the menu as it is.
        if (llOrdering.visibility != View.VISIBLE) {
            llTables.visibility = View.GONE
            llOrdering.visibility = View.VISIBLE
            loadCategories(false)
        }
    }

    /**
     * The areas are also kept in CommonUtils.tableAreas. The first area is selected before the
     * tables are fetched, so showOrderTables filters by it.
     */
    override fun showTableAreas(tableAreas: List<TableAreaInfo>) {
        CommonUtils.tableAreas = tableAreas
        tableAreasAdapter.setNewData(tableAreas.toMutableList())
        if (tableAreas.isNotEmpty()) tableAreasAdapter.setSelectedPosition(0)
        mPresenter.getAllTableList()
    }

    /**
     * Stored here and in CommonUtils.tables, then filtered by the selected area.
     */
    override fun showOrderTables(orderTableList: List<OrderTableInfo>) {
        allTables = orderTableList
        CommonUtils.tables = orderTableList
        showTablesOfSelectedArea()
    }

    override fun refreshTables() {
        mPresenter.getAllTableList()
    }

    override fun showMenuFoods(menuFoods: MenuFoodsInfo) {
        this.menuFoods = menuFoods
        // With categories, the first is selected and its dishes shown; with none, the hot-sale
        // list fills the dish grid.
        categoryAdapter.setNewData(menuFoods.categoryList.toMutableList())
        if (menuFoods.categoryList.isNotEmpty()) {
            categoryAdapter.setSelectedPosition(0)
            productsAdapter.setNewData(categoryAdapter.getSelectedProductList())
        } else {
            productsAdapter.setNewData(menuFoods.hotSaleList.toMutableList())
        }
    }

    override fun showCateringOrder(cateringOrder: CateringOrderDetailInfo) {
        // Shows the sent order and reloads the tables. When BaseApplication.context.isFirstEat is
        // false, it then asks for a pick-up number or a table.
        Toast.makeText(activity, R.string.order_sent, Toast.LENGTH_SHORT).show()
        showCurrentOrder(cateringOrder)
        refreshTables()
        if (!BaseApplication.context.isFirstEat) chooseTableCode(cateringOrder)
    }

    /**
     * These answers all redraw the order as the server returned it.
     */
    override fun showCateringBill(cateringOrder: CateringOrderDetailInfo) {
        showCurrentOrder(cateringOrder)
    }

    override fun showCateringRefund(cateringOrder: CateringOrderDetailInfo) {
        showCurrentOrder(cateringOrder)
    }

    override fun showCateringSettle(cateringOrder: CateringOrderDetailInfo) {
        showCurrentOrder(cateringOrder)
    }

    override fun showCateringStatus(cateringOrder: CateringOrderDetailInfo) {
        showCurrentOrder(cateringOrder)
    }

    override fun showCateringPrint(cateringOrder: CateringOrderDetailInfo) {
        showCurrentOrder(cateringOrder)
    }

    /**
     * A checked-out order closes the page: showTablePage resets the state and reloads the tables.
     */
    override fun showCateringCheckout(cateringOrder: CateringOrderDetailInfo) {
        Toast.makeText(activity, R.string.order_checked_out, Toast.LENGTH_SHORT).show()
        showTablePage()
    }

    override fun finishTableView() {
        showTablePage()
    }

    override fun refreshMenu() {
        loadCategories(false)
    }

    /**
     * Discount changes are shown by reloading the order.
     */
    override fun refreshDiscounts() {
        refreshOrder()
    }

    override fun showCateringGood(cateringGoodInfo: CateringGoodInfo) {
        // A dish from the presenter is added like a plain menu tap, merged into a matching new
        // line.
        addToCart(cateringGoodInfo, true)
    }

    override fun showCateringDiscounts(cateringDiscounts: List<CateringDiscountInfo>) {
        // Chosen discounts are only stored locally until sendOrder uses them, while a saved
        // discount goes straight to the presenter.
        val dialog = DiscountOperateDialog(requireActivity())
        dialog.setListener(object : DiscountOperateDialog.OrderOperateListener {
            override fun onReprint() = mPresenter.finishTableView()

            override fun onTableChanged(table: OrderTableInfo) = changeTable(table)

            override fun onDiscountsChanged(discountList: List<CateringDiscountInfo>) {
                discounts = discountList
            }

            override fun onDiscountSaved(checked: Boolean, discountRequest: DiscountRequest) {
                mPresenter.requestDiscount(discountRequest)
            }

            override fun onPrinted() = refreshOrder()

            // the popup closes only through this (confirm and cancel call it)
            override fun onDismiss() {
                dialog.dismiss()
            }
        })
        // A new order passes an empty CateringOrderDetailInfo together with the full cart amount.
        dialog.show(btnDiscount, dialogWidth(), cateringDiscounts, currentOrder ?: CateringOrderDetailInfo(), cartAmount())
        // Changing the table is locked when CommonUtils.isRangeOrder accepts the current order's
        // table code.
        dialog.setTableChangeLocked(CommonUtils.isRangeOrder(currentOrder?.tableCode))
    }

    override fun showOrderTable(orderTable: OrderTableInfo) {
        // A table sent by the presenter is opened as if it had been tapped.
        chooseTable(orderTable)
    }

    override fun showMemberCoupon(couponRsp: ScanMemberCouponRsp) {}

    override fun showCouponResult(couponRsp: ScanMemberCouponRsp?) {}

    override fun checkNetworkOptionalHide(dismiss: Boolean) {
        // Hides the loading indicator only when dismiss is true.
        if (dismiss) hideLoading()
    }

    /** The answer to moving dishes: the order without them is shown again. */
    override fun showTableError(tableErrorMessage: String) {
        // An empty message only reloads.
        if (tableErrorMessage.isNotEmpty()) Toast.makeText(activity, tableErrorMessage, Toast.LENGTH_SHORT).show()
        refreshOrder()
    }

    override fun showTableName(tableName: String) {
        // A renamed table shows by reloading the open order, or the tables when none is open.
        refreshOrder()
    }

    /** The printers to reprint the order on (after DiscountOperateDialog's reprint). */
    override fun showPrintItems(items: List<PrintInfoVo>) {
        // Needs an open order.
        val order = currentOrder ?: return
        ChoosePrintTypeDialog(requireActivity(), items, object : ChoosePrintTypeDialog.OnPrintInfoChosenListener {
            override fun onPrintInfosChosen(printerInfoList: List<PrintInfoVo>) {
                // Each printer becomes one character, "0" when selected and "1" otherwise. Three
                // printers with only the middle one chosen give "101".
                val chosen = printerInfoList.joinToString("") { if (it.selected) "0" else "1" }
                // Posted only when at least one printer is chosen.
                if (chosen.contains("0")) EventBus.getDefault().post(CateringPrintEvent(PrintTaskInfo(order), chosen))
            }
        }).show()
    }

    /** A return reason was deleted. */
    override fun showPrintError(msg: String) = loadReasons()

    /**
     * Sends the list to whichever return dialog set showReasons last; before any has, the default
     * does nothing.
     */
    override fun showReturnGoods(items: List<ReturnGoodBean>) = showReasons(items)

    /** A return reason was saved. */
    override fun showRefundError(msg: String) = loadReasons()

    override fun showCheckoutError(msg: String) {
        // Goes back to the table page, which drops the open order and any unsent cart lines.
        showTablePage()
    }
}

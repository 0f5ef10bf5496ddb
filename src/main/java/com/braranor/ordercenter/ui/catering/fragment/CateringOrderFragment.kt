package com.braranor.ordercenter.ui.catering.fragment

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.beans.SecondScreenOrderInfo
import com.braranor.baselibrary.data.enums.CateringPayWay
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.TableAreaInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.base.BaseMvpFragment2
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.CommitOrderReq
import com.braranor.ordercenter.data.protocol.PayOrderForCateringReq
import com.braranor.ordercenter.data.protocol.ReturnFoodsReq
import com.braranor.ordercenter.data.protocol.ReturnGoodBean
import com.braranor.ordercenter.presenter.CateringOrderPresenter2
import com.braranor.ordercenter.ui.catering.activity.CateringHungedOrdersActivity
import com.braranor.ordercenter.ui.catering.adapter.CateringCartAdapter
import com.braranor.ordercenter.ui.catering.adapter.CateringCategoryAdapter
import com.braranor.ordercenter.ui.catering.adapter.CateringProductsAdapter
import com.braranor.ordercenter.ui.catering.adapter.TableAreasAdapter
import com.braranor.ordercenter.ui.catering.adapter.TablesAdapter
import com.braranor.ordercenter.view.CateringTableView
import com.braranor.ordercenter.widgets.CateringGoodEditDialog
import com.braranor.ordercenter.widgets.DiscountOperateDialog
import com.braranor.ordercenter.widgets.FoodOperateDialog
import com.braranor.ordercenter.widgets.PackageChooseDialog
import com.braranor.ordercenter.widgets.RemarkDialog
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
 * dishes are sent as an update. The cart is mirrored on the customer display (SecondScreenOrderInfo).
 */
class CateringOrderFragment : BaseMvpFragment2<CateringOrderPresenter2>(), CateringTableView {

    private val tableAreasAdapter = TableAreasAdapter()
    private val tablesAdapter = TablesAdapter()
    private val categoryAdapter = CateringCategoryAdapter()
    private val productsAdapter = CateringProductsAdapter()
    private val cartAdapter = CateringCartAdapter()

    private var allTables: List<OrderTableInfo> = listOf()
    private var menuFoods: MenuFoodsInfo? = null
    private var currentTable: OrderTableInfo? = null
    /** The order of the current table once it has been sent; null for a new order. */
    private var currentOrder: CateringOrderDetailInfo? = null
    private val cart = mutableListOf<CateringGoodInfo>()
    private var discounts: List<CateringDiscountInfo> = listOf()
    /** 1 dine in, 2 take away (CommitOrderReq.diningWay). */
    private var diningWay = "1"

    override val layoutId: Int
        get() = R.layout.fragment_catering_order

    override fun initParams() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectCateringOrderFragment(this)
        mPresenter.view = this
    }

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
        cartAdapter.setOnItemClickListener { _, _, position -> editCartLine(position) }
        btnBackToTables.setOnClickListener { showTablePage() }
        btnSendOrder.setOnClickListener { sendOrder() }
        btnCheckout.setOnClickListener { checkout() }
        btnRemark.setOnClickListener { chooseRemark() }
        btnDiscount.setOnClickListener { mPresenter.getDiscountList(false) }
        btnHungOrder.setOnClickListener { hangOrder() }
        btnHungedOrders.setOnClickListener { startActivity(Intent(activity, CateringHungedOrdersActivity::class.java)) }
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        getTableAreaList(false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Parks the new dishes of the cart in the local database (CateringHungedOrdersActivity lists them). */
    private fun hangOrder() {
        val table = currentTable ?: return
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
        hungOrder.orderAmount = newItems.sumByDouble { it.productPrice * it.productQuantity }
        hungOrder.createTime = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss")
        hungOrder.cateringGoodList = newItems
        RoomDbManager.INSTANCE.saveCateringHungOrder(hungOrder)
        Toast.makeText(activity, R.string.hung_order_success, Toast.LENGTH_SHORT).show()
        showTablePage()
    }

    /** A parked order taken back in CateringHungedOrdersActivity fills the cart of its table again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderBean(hungOrder: HungOrderBean) {
        if (hungOrder.isDeleteIt) return
        val table = allTables.firstOrNull { it.tableCode == hungOrder.tableCode } ?: OrderTableInfo().apply { tableCode = hungOrder.tableCode }
        currentTable = table
        currentOrder = null
        cart.clear()
        hungOrder.cateringGoodList.forEach { it.isNewAdded = true; cart.add(it) }
        etSeatNum.setText(hungOrder.seatNum)
        etOrderRemark.setText(hungOrder.hungRemark)
        diningWay = hungOrder.diningWay.ifEmpty { "1" }
        tvTableCode.text = table.tableCode
        updateCart()
        llTables.visibility = View.GONE
        llOrdering.visibility = View.VISIBLE
        loadCategories(false)
    }

    /** Reloads the areas, then the tables. */
    fun getTableAreaList(hideLoading: Boolean) {
        mPresenter.getTableAreaList(hideLoading)
    }

    /** Reloads the menu of the ordering page. */
    fun loadCategories(hideLoading: Boolean) {
        mPresenter.loadMenuFoods(currentOrder?.orderId ?: "", hideLoading)
    }

    /** Opens the given order on this page, as when a table with that order is picked. */
    fun showOrder(orderId: String) {
        mPresenter.showTableMessage(orderId)
    }

    /** Reloads the order being taken, or the tables when none is open. */
    fun refreshOrder() {
        val orderId = currentOrder?.orderId
        if (orderId != null) showOrder(orderId) else refreshTables()
    }

    /** Shows the whole menu again: the first category with its dishes. */
    fun refreshShowAllMenu() {
        menuFoods?.let { showMenuFoods(it) }
    }

    /** Goes back to the table page as it is when the screen opens. */
    fun restoreSwitchStates() {
        showTablePage()
    }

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
        val partitionId = if (tableAreasAdapter.data.isEmpty()) "" else tableAreasAdapter.getSelectedPartitionId()
        tablesAdapter.setNewData(allTables.filter { partitionId.isEmpty() || it.partitionId == partitionId }.toMutableList())
    }

    private fun chooseTable(table: OrderTableInfo) {
        currentTable = table
        cart.clear()
        currentOrder = null
        val openOrder = table.orderList?.firstOrNull()
        if (openOrder != null) {
            etSeatNum.setText(openOrder.seatNum ?: "")
            showOrder(openOrder.orderId)
        } else {
            etSeatNum.setText("")
            updateCart()
            chooseSeats()
        }
        tvTableCode.text = table.tableCode
        llTables.visibility = View.GONE
        llOrdering.visibility = View.VISIBLE
        loadCategories(false)
    }

    private fun dialogWidth(): Int = resources.displayMetrics.widthPixels

    private fun chooseSeats() {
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
        val item = good.clone() ?: good
        item.productQuantity = 1
        when {
            "P" == good.productType -> {
                val dialog = PackageChooseDialog(requireActivity(), item)
                dialog.setOnConfirmListener(object : PackageChooseDialog.OnConfirmListener {
                    override fun onConfirm() {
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
        val inCart = if (merge) cart.firstOrNull { it.productId == item.productId && it.isNewAdded } else null
        if (inCart != null) {
            inCart.productQuantity++
        } else {
            item.isNewAdded = true
            cart.add(item)
        }
        updateCart()
    }

    /** New lines can be edited or deleted; dishes already sent can be returned (some or all). */
    private fun editCartLine(position: Int) {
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
                updateCart()
            }
        })
        dialog.showGoodInfo(rvCart, dialogWidth(), item, false)
    }

    /** FoodOperateDialog's return page: how many of a sent dish go back, why, and whether to stock. */
    private fun returnSentDish(item: CateringGoodInfo) {
        val order = currentOrder ?: return
        val dialog = FoodOperateDialog(requireActivity())
        dialog.setOnclickItemListener(object : FoodOperateDialog.ActionListener {
            override fun onTableChosen(cateringGood: CateringGoodInfo, table: OrderTableInfo) {}

            override fun onReturnSubmitted(dishId: String, number: Int, returnType: String, reason: String) {
                mPresenter.returnFoods(ReturnFoodsReq(order.orderId, listOf(ReturnFoodsReq.ReturnFood(dishId, number)),
                                                      reason, returnType == "return"))
            }

            override fun onPriceConfirmed() {}

            override fun onDismissed() {
                dialog.dismiss()
            }

            override fun onReasonDeleted(reason: ReturnGoodBean) {}

            override fun onReasonSaved(reason: ReturnGoodBean) {}

            override fun onReturnSelected() {}
        })
        dialog.showGoodInfo(rvCart, dialogWidth(), item, false)
    }

    private fun chooseRemark() {
        val dialog = RemarkDialog(requireActivity())
        dialog.setOnConfirmClickListener(object : RemarkDialog.RemarkListener {
            // the popup closes only through this (confirm calls it after onConfirm)
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onConfirm(remark: String, packageChecked: Boolean) {
                etOrderRemark.setText(remark)
                diningWay = if (packageChecked) "2" else "1"
            }
        })
        dialog.showAt(btnRemark, dialogWidth(), etOrderRemark.text.toString(), diningWay, false)
    }

    private fun cartAmount(): Double = cart.sumByDouble { it.productPrice * it.productQuantity }

    private fun updateCart() {
        cartAdapter.setNewData(cart.toMutableList())
        val amount = cartAmount()
        tvCartTotal.text = String.format("%.2f", amount)
        EventBus.getDefault().post(SecondScreenOrderInfo(cart.toList(), 0.0, amount,
                                                         cart.sumBy { it.productQuantity }, amount))
    }

    private fun sendOrder() {
        val table = currentTable ?: return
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
        val request = CommitOrderReq(cartAmount(), diningWay, seats, table.tableCode ?: "", etOrderRemark.text.toString())
        request.orderItemList = newItems.toMutableList()
        request.discountList = discounts.toMutableList()
        request.isDiscountSrv = if (discounts.isEmpty()) 0 else 1
        request.operatorCode = SharedPrefs.getString("SP_USER_NO")
        val order = currentOrder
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
        if (order == null) {
            Toast.makeText(activity, R.string.please_send_order_first, Toast.LENGTH_SHORT).show()
            return
        }
        val request = PayOrderForCateringReq(order.orderId, String.format("%.2f", order.nopayAmount), CateringPayWay.CASH.payChannel)
        request.operatorCode = SharedPrefs.getString("SP_USER_NO")
        mPresenter.payOrderForCatering(request)
    }

    /** The order as the server holds it: its dishes fill the cart as already sent. */
    private fun showCurrentOrder(order: CateringOrderDetailInfo) {
        currentOrder = order
        cart.clear()
        order.orderItemList?.forEach { item ->
            val good = CateringGoodInfo()
            good.productId = item.productId
            good.detailId = item.detailId
            good.productName = item.productName
            good.productPrice = item.productPrice
            good.productQuantity = item.productQuantity
            good.isNewAdded = false
            cart.add(good)
        }
        tvTableCode.text = order.tableCode
        updateCart()
    }

    override fun showTableAreas(tableAreas: List<TableAreaInfo>) {
        tableAreasAdapter.setNewData(tableAreas.toMutableList())
        if (tableAreas.isNotEmpty()) tableAreasAdapter.setSelectedPosition(0)
        mPresenter.getAllTableList()
    }

    override fun showOrderTables(orderTableList: List<OrderTableInfo>) {
        allTables = orderTableList
        showTablesOfSelectedArea()
    }

    override fun refreshTables() {
        mPresenter.getAllTableList()
    }

    override fun showMenuFoods(menuFoods: MenuFoodsInfo) {
        this.menuFoods = menuFoods
        categoryAdapter.setNewData(menuFoods.categoryList.toMutableList())
        if (menuFoods.categoryList.isNotEmpty()) {
            categoryAdapter.setSelectedPosition(0)
            productsAdapter.setNewData(categoryAdapter.getSelectedProductList())
        } else {
            productsAdapter.setNewData(menuFoods.hotSaleList.toMutableList())
        }
    }

    override fun showCateringOrder(cateringOrder: CateringOrderDetailInfo) {
        Toast.makeText(activity, R.string.order_sent, Toast.LENGTH_SHORT).show()
        showCurrentOrder(cateringOrder)
        refreshTables()
    }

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

    override fun refreshDiscounts() {
        refreshOrder()
    }

    override fun showCateringGood(cateringGoodInfo: CateringGoodInfo) {
        addToCart(cateringGoodInfo, true)
    }

    override fun showCateringDiscounts(cateringDiscounts: List<CateringDiscountInfo>) {
        val dialog = DiscountOperateDialog(requireActivity())
        dialog.setListener(object : DiscountOperateDialog.OrderOperateListener {
            override fun onReprint() {}

            override fun onTableChanged(table: OrderTableInfo) {}

            override fun onDiscountsChanged(discountList: List<CateringDiscountInfo>) {
                discounts = discountList
            }

            override fun onDiscountSaved(checked: Boolean, discountRequest: DiscountRequest) {
                mPresenter.requestDiscount(discountRequest)
            }

            override fun onPrinted() {}

            // the popup closes only through this (confirm and cancel call it)
            override fun onDismiss() {
                dialog.dismiss()
            }
        })
        dialog.show(btnDiscount, dialogWidth(), cateringDiscounts, currentOrder ?: CateringOrderDetailInfo(), cartAmount())
    }

    override fun showOrderTable(orderTable: OrderTableInfo) {
        chooseTable(orderTable)
    }

    override fun showMemberCoupon(couponRsp: ScanMemberCouponRsp) {}

    override fun showCouponResult(couponRsp: ScanMemberCouponRsp?) {}

    override fun checkNetworkOptionalHide(dismiss: Boolean) {
        if (dismiss) hideLoading()
    }

    override fun showTableError(tableErrorMessage: String) {
        if (tableErrorMessage.isNotEmpty()) Toast.makeText(activity, tableErrorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun showTableName(tableName: String) {
        refreshOrder()
    }

    override fun showPrintItems(items: List<PrintInfoVo>) {}

    override fun showPrintError(msg: String) {}

    override fun showReturnGoods(items: List<ReturnGoodBean>) {}

    override fun showRefundError(msg: String) {
        refreshOrder()
    }

    override fun showCheckoutError(msg: String) {
        showTablePage()
    }
}

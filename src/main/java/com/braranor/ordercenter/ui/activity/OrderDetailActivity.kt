/*
 * Shows one order's detail screen on a tablet layout and drives what staff can do next with that
 * order: cancel it, check out, ship, confirm pickup, return goods, print, and issue or void its
 * invoice. The presenter loads the order and calls back through OrderInvoiceView, and
 * showOrderInvoiceDetail rebuilds the list and the three action buttons from that order's source,
 * status and invoice flag. Button handlers read the stored order and start presenter requests or
 * other screens. Each result arrives in a later view callback, which refreshes, chains into
 * invoice voiding, or finishes the activity. EventBus carries print requests and mission events
 * out of this screen and send-success events into it.
 */
package com.braranor.ordercenter.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.enums.OrderFromEnum
import com.braranor.baselibrary.data.enums.OrderStatusEnum
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceCancelBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.InvoiceMissionEvent
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.SimpleDialog2
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.beans.OrderDetailItemEntity
import com.braranor.ordercenter.data.events.ReturnGoodSuccessEvent
import com.braranor.ordercenter.data.events.SendSuccessEvent
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.ReturnOrderReq
import com.braranor.ordercenter.data.protocol.SendProductReq
import com.braranor.ordercenter.presenter.OrderOperationPresenter
import com.braranor.ordercenter.ui.adapter.OrderDetailAdapter
import com.braranor.ordercenter.view.OrderInvoiceView
import com.braranor.ordercenter.widgets.VerifyPasswordDialog
import com.braranor.provide.helper.navigate
import com.braranor.provide.helper.navigateForResult
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Acts as the view for OrderOperationPresenter. Handlers that use orderInfo only work after the
 * first showOrderInvoiceDetail callback, because that callback is where orderInfo is first
 * assigned.
 */
class OrderDetailActivity : BaseMvpActivity<OrderOperationPresenter>(),OrderInvoiceView {

    /**
     * Holds the order from the latest showOrderInvoiceDetail callback. Every button handler, the
     * header print listener and the invoice callbacks read it, so touching it before the first
     * load throws an UninitializedPropertyAccessException.
     */
    private lateinit var orderInfo:OrderDetailInfo
    private lateinit var orderDetailAdapter: OrderDetailAdapter
    /**
     * Set from the launching intent and replaced in onNewIntent. Detail, logistics, invoice-detail
     * and cancel requests are keyed by it, while confirm-receipt, return and invoice-upload use
     * orderInfo.orderNo instead.
     */
    private var orderId = ""
    /**
     * Filled only when a return of an invoiced order succeeds. showInvoiceUploadResult later reads
     * it to open the return-success screen for that return.
     */
    private var returnOrderNo = ""
    /**
     * An empty value keeps the send-goods button in the unsent state; any non-empty "data" extra
     * hides that button.
     */
    private var activityData = ""

    /**
     * Builds the dagger component from the base activity component plus OrderServiceCaster and
     * injects mPresenter. The view link is set afterwards so the presenter can call back into this
     * activity.
     */
    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectOrderDetailActivity(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_order_detail

    /**
     * Reads the order id and optional extra, then wires the list and a default right-header
     * action. The header action posts the current order on EventBus after confirmation, and
     * showOrderInvoiceDetail may later replace it with the print-ticket listener.
     */
    override fun initView() {
        orderId = intent.getStringExtra("KEY_ORDER_ID")
        // The extra is read only when present, so activityData stays empty when the activity is
        // launched without it.
        if (intent.getStringExtra("data")!=null){
            activityData = intent.getStringExtra("data")
        }
        initTopBar(headerBar)
        rvOrderDetail.layoutManager = LinearLayoutManager(this)
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener{
            override fun onClick() {
                var mDialog = SimpleDialog.Builder(this@OrderDetailActivity,SimpleDialog.DIALOG_TYPE_MESSAGE)
                .setMessage(getString(R.string.sure_print_picking_check))
                    .setClickListener(object:SimpleDialog.OnInputConfirmListener{
                        override fun onConfirm(inputStr: String) {
                            EventBus.getDefault().post(orderInfo)
                        }
                    }).build()
                mDialog.show()
            }
        })
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    /**
     * Reloads on every resume, so the order is refreshed when staff come back from checkout,
     * shipping, invoice or return screens.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.loadOrderDetail(orderId)
    }

    /**
     * A reused instance switches to the newly passed order id and reloads it. A null intent leaves
     * the current order untouched.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            orderId = intent.getStringExtra("KEY_ORDER_ID")
            mPresenter.loadOrderDetail(orderId)
        }
    }

    /**
     * Each load stores the order, rebuilds the adapter and list, and reconfigures the buttons. The
     * header picking label is decided first, then the status-specific buttons, and last the
     * store-completed print override.
     */
    override fun showOrderInvoiceDetail(detail: OrderDetailInfo) {
        orderInfo = detail
        var entityList = mutableListOf<OrderDetailItemEntity>()
        // For website orders the picking label follows the 7-Eleven flag, matched
        // case-insensitively only for "y" and "Y". With the flag set it appears only when an
        // express number exists and the order is unsent. Without the flag it appears for both
        // unsent and sent orders.
        if (detail.orderFrom == OrderFromEnum.WEBSITE.orderFrom){
            if (detail.sevenElevenLogistics == "y" || detail.sevenElevenLogistics == "Y"){
                if (detail.expressNo?.isNotEmpty()==true && detail.orderStatus == OrderStatusEnum.UNSEND.orderStatus){
                    headerBar.setRightText(getString(R.string.order_detail_picking_title))
                }

            }else if (detail.orderStatus == OrderStatusEnum.UNSEND.orderStatus || detail.orderStatus == OrderStatusEnum.SEND.orderStatus){
                headerBar.setRightText(getString(R.string.order_detail_picking_title))
            }

        }

        // The list always has exactly three rows: a header chosen by order source, then content,
        // then footer. OrderDetailAdapter renders each from the same detail object.
        entityList.add(if (detail.orderFrom == OrderFromEnum.WEBSITE.orderFrom) OrderDetailItemEntity(OrderDetailItemEntity.NET_ORDER_HEADER) else OrderDetailItemEntity(OrderDetailItemEntity.ORDER_HEADER))
        entityList.add(OrderDetailItemEntity(OrderDetailItemEntity.ORDER_CONTENT))
        entityList.add(OrderDetailItemEntity(OrderDetailItemEntity.ORDER_FOOT))
        orderDetailAdapter = OrderDetailAdapter(detail,entityList)
        // Child clicks are routed by view id. The return-info row opens the return screen with the
        // order's returnNo. The logistics row asks the presenter for logistics, which later arrive
        // in showInvoiceLogistics.
        orderDetailAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter2: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when(view.id){
                    R.id.mmvReturnMsg ->{ // 退货信息
                        this@OrderDetailActivity.startActivity<OrderReturnSuccessActivity>(Pair("KEY_ORDER_ID",detail.returnNo))
                    }
                    R.id.cmvLogMsg ->{// 物流信息
                        mPresenter.loadOrderLogistics(orderId)
                    }
                }
            }
        })
        rvOrderDetail.adapter = orderDetailAdapter

        // Returned and cancelled orders hide the whole button bar. Every status not matched here,
        // not only COMPLETE, falls through to the completed-order buttons.
        when(detail.orderStatus){
            OrderStatusEnum.RETURN.orderStatus ->{ // 退货
                llBtn.visibility = View.GONE
            }
            OrderStatusEnum.CANCEL.orderStatus ->{ // 取消
                llBtn.visibility = View.GONE
            }
            OrderStatusEnum.UNPAY.orderStatus ->{ //待付款
                if (detail.orderFrom.equals("qrcode")){ //二维码订单
                    llBtn.visibility = View.GONE
                }else{
                    llBtn.visibility = View.VISIBLE
                    showUnpayButtons()
                }

            }
            OrderStatusEnum.SEND.orderStatus ->{ // 已发货
                showSendedButtons()
            }
            OrderStatusEnum.UNSEND.orderStatus ->{ // 待发货
                showUnsendButtons()
            }
            else ->{ // 已完成
                showCompleteButtons()
            }
        }
        // Runs after the status buttons, so for completed store orders the print-ticket action
        // replaces the right-header text and listener set earlier.
        if (detail.orderFrom == OrderFromEnum.STORE.orderFrom && detail.orderStatus == OrderStatusEnum.COMPLETE.orderStatus){
            headerBar.setRightTextAndListener(getString(R.string.print_ticket),OrderPrintClickListener(detail,this,detail))
        }
    }

    /**
     * Unpaid orders get a direct cancel after a message confirmation, without a password, and a
     * checkout button.
     */
    private fun showUnpayButtons(){
        btAction1.visibility = View.VISIBLE
        btAction1.text = getString(R.string.cancle_order)
        btAction1.setOnClickAction {
            var mSureDailog = SimpleDialog.Builder(
                this@OrderDetailActivity,
                SimpleDialog.DIALOG_TYPE_MESSAGE
            )
                .setMessage(getString(R.string.sure_cancel_order_and_invoice))
                .setConfirmText(getString(R.string.confirm))
                .setClickListener(object :SimpleDialog.OnInputConfirmListener{
                    override fun onConfirm(inputStr: String) {
                        mPresenter.cancelOrder(orderId)
                    }
                }).build()
            mSureDailog.show()

        }
        btAction2.text = getString(R.string.go_check_out)
        btAction2.setOnClickAction {
            // The three invoice preferences default to true when unset. The print flag maps true
            // to invoice type 1 and false to 5, and the bean travels to the pay-type screen with
            // the amount and order id.
            val isRecord = SharedPrefs.getBoolean("SP_IS_WRITE_INVOICE",true)
            val invoiceType =SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE",true)
            val hasDetail =SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE_DETAIL",true)
            val bean = InvoiceDescibeMsg()
            bean.isWriteIt = isRecord
            bean.invoiceType = if (invoiceType) 1 else 5
            bean.isPrintDetail = hasDetail
            ARouter.getInstance().build("/goodsCenter/selectPayType")
                .withDouble("KEY_ORDER_AMOUNT",orderInfo.orderPayAmt)
                .withString("KEY_ORDER_ID",orderId)
                .withSerializable("KEY_INVOICE_MSG",bean)
                .navigation()
        }

    }


    /**
     * Unsent orders show an invoice button whose label depends on invoiceFlag, a cancel button
     * that needs a staff password, and a send button.
     */
    private fun showUnsendButtons(){
        btAction0.visibility = View.VISIBLE
        btAction0.text = if (orderInfo.invoiceFlag == 1) getString(R.string.check_invoice) else getString(R.string.switch_write_invoice)
        btAction1.text =  getString(R.string.cancle_order)
        // Any non-empty activityData hides send-goods, but the click handler below is still
        // attached to the hidden button.
        if (activityData.isNotEmpty() && activityData.length>0){
            btAction2.visibility = View.GONE
        }else{
            btAction2.text = getString(R.string.send_good)
        }

        btAction0.setOnClickAction {handleInvoice()}
        btAction1.setOnClickAction {
            // Cancelling an invoiced order first needs a stored invoice token and an extra warning
            // dialog. Without an invoice it goes straight to password verification.
            if (orderInfo.invoiceFlag == 1){
                if (!InvoiceUtils.hasInvoiceToken()){
                    Toast.makeText(this, getString(R.string.login_first),Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                SimpleDialog2.SimpleDialogBuilder(this)
                    .setTitle(getString(R.string.wxts_lable))
                    .setMessage(getString(R.string.sure_cancel_order_and_invoice2))
                    .setConfirmListener(object : SimpleDialog2.ConfirmListener{
                        override fun onConfirm() {
                            confirmCancelOrder()
                        }
                    }).create().show()
            }else{
                confirmCancelOrder()
            }
        }
        btAction2.setOnClickAction {
                // Store-pickup orders are marked sent in place with sendWay "none" and every
                // detail line's id. Other delivery types open the product-selection screen with
                // the cart lines and buyer.
                if (orderInfo.orderExpress == "toStore"){
                    SimpleDialog2.SimpleDialogBuilder(this)
                        .setTitle(getString(R.string.ready_goods_complete))
                        .setMessage(getString(R.string.click_confirm_wait_take))
                        .setConfirmListener(object :SimpleDialog2.ConfirmListener{
                            override fun onConfirm() {
                                val sendReq = SendProductReq(getProductIds(),orderInfo.orderId)
                                sendReq.sendWay = "none"
                                mPresenter.sendProduct(sendReq)
                            }
                        })
                        .create().show()
                }else{
                    this@OrderDetailActivity.startActivity<ChooseProductToSendActivity>(
                        Pair("KEY_CART_LIST", orderInfo.orderDetailBos),
                        Pair("KEY_BUYER", orderInfo.orderBuyerVo))
                }
        }
    }

    /**
     * Sent orders branch on delivery type. Store pickup offers invoice, calling the member and
     * confirming pickup by orderNo. Other deliveries shift invoice to btAction1 and logistics to
     * btAction2, hiding btAction0.
     */
    private fun showSendedButtons(){

        if (orderInfo.orderExpress == "toStore"){ //到店自提
            btAction0.visibility  = View.VISIBLE
            btAction0.text = if (orderInfo.invoiceFlag == 1) getString(R.string.check_invoice) else getString(R.string.switch_write_invoice)
            btAction1.text = getString(R.string.connect_member)
            btAction2.text = getString(R.string.confirm_take)
            btAction0.setOnClickAction { handleInvoice() }
            btAction1.setOnClickAction {
                // Checks for a null or empty phone before the dial dialog, so dialPhone never
                // receives an empty number from here.
                if (orderInfo.customerPhone.isNullOrEmpty()){
                    Toast.makeText(this,getString(R.string.custom_phone_null),Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                var dialog = SimpleDialog.Builder(this,SimpleDialog.DIALOG_TYPE_MESSAGE)
                    .setMessage(orderInfo.customerPhone)
                    .setConfirmText(getString(R.string.call_phone))
                    .setClickListener(object : SimpleDialog.OnInputConfirmListener{
                        override fun onConfirm(inputStr: String) {
                            dialPhone(orderInfo.customerPhone)
                        }
                    })
                    .build()
                dialog.show()
            }
            btAction2.setOnClickAction {
                var dialog = SimpleDialog.Builder(this,SimpleDialog.DIALOG_TYPE_MESSAGE)
                    .setMessage(getString(R.string.confirm_take_m))
                    .setClickListener(object : SimpleDialog.OnInputConfirmListener{
                        override fun onConfirm(inputStr: String) {
                            mPresenter.confirmReceipt(orderInfo.orderNo)
                        }
                    })
                    .build()
                dialog.show()
            }
        }else{
            btAction0.visibility = View.GONE
            btAction1.text = if (orderInfo.invoiceFlag == 1) getString(R.string.check_invoice) else getString(R.string.switch_write_invoice)
            btAction2.text = getString(R.string.see_flow)
            btAction1.setOnClickAction {
                handleInvoice()
            }
            btAction2.setOnClickAction {
                mPresenter.loadOrderLogistics(orderId)
            }
        }
    }

    /**
     * Completed orders, and every status not matched above, get invoice on btAction1. btAction2's
     * role depends on source: call member for website pickup, hidden for other website orders, and
     * return for all other sources.
     */
    private fun showCompleteButtons(){
        btAction0.visibility = View.GONE
        // btAction2 gets the return text. The website branch below may replace that text or hide
        // the button.
        if (orderInfo.invoiceFlag == 1){
           btAction1.text = getString(R.string.check_invoice)
           btAction2.text = getString(R.string.return_product2)

        }else{
            btAction1.text = getString(R.string.switch_write_invoice)
            btAction2.text = getString(R.string.return_product2)
        }
        btAction1.setOnClickAction { handleInvoice() }

        if (orderInfo.orderFrom == OrderFromEnum.WEBSITE.orderFrom){ //官网订单
            if (orderInfo.orderExpress == "toStore"){ //到店自提
                btAction2.text = getString(R.string.connect_member)
                btAction2.setOnClickAction {
                    if (orderInfo.customerPhone.isNullOrEmpty()){
                        Toast.makeText(this,getString(R.string.custom_phone_null),Toast.LENGTH_SHORT).show()
                        return@setOnClickAction
                    }
                    var dialog = SimpleDialog.Builder(this,SimpleDialog.DIALOG_TYPE_MESSAGE)
                        .setMessage(orderInfo.customerPhone)
                        .setConfirmText(getString(R.string.call_phone))
                        .setClickListener(object :SimpleDialog.OnInputConfirmListener{
                            override fun onConfirm(inputStr: String) {
                                dialPhone(orderInfo.customerPhone)
                            }
                        })
                        .build()
                    dialog.show()
                }
            }else{
                btAction2.visibility  = View.GONE
            }
        }else{
            // Return flow for non-website orders: invoiced orders need an invoice token and a
            // warning confirmation before checkReturnStyle. Uninvoiced orders go there directly.
            btAction2.setOnClickAction {
                if (orderInfo.invoiceFlag == 1){
                    if (!InvoiceUtils.hasInvoiceToken()){
                        Toast.makeText(this, getString(R.string.login_first),Toast.LENGTH_SHORT).show()
                        return@setOnClickAction
                    }
                    SimpleDialog2.SimpleDialogBuilder(this)
                        .setTitle(getString(R.string.wxts_lable))
                        .setMessage(getString(R.string.sure_return_order_and_invoice2))
                        .setConfirmListener(object : SimpleDialog2.ConfirmListener {
                            override fun onConfirm() {

                                checkReturnStyle()
                            }
                        }).create().show()
                }else{
                    checkReturnStyle()
                }
            }
        }
    }

    /**
     * Routes the invoice button. An issued invoice opens its detail by order id. Otherwise the
     * checks run in order: a positive amount, then an invoice token, then a stored failed attempt.
     * Only then does it start a new invoice.
     */
    private fun handleInvoice(){
        if (orderInfo.invoiceFlag == 1){//开过票,进入发票详情
            ARouter.getInstance().build("/invoiceCenter/detail")
                .withString("KEY_ORDER_ID",orderId).navigation()
        }else{
            // Zero or negative amounts stop here, so no token check, database lookup or request
            // happens for them.
            if (orderInfo.orderPayAmt <= 0.00){
                Toast.makeText(this,getString(R.string.zero_order_dont_need_invoice),Toast.LENGTH_SHORT).show()
                return
            }

            if (!InvoiceUtils.hasInvoiceToken()){
                Toast.makeText(this,getString(R.string.login_first),Toast.LENGTH_SHORT).show()
                return
            }

            // A failed invoice saved in the local Room database under this orderNo reopens that
            // invoice by its number, instead of starting a new one.
            val failedInvoiceInfo = RoomDbManager.INSTANCE.getFailedInvoiceInfoByOrderId(orderInfo.orderNo)
            if (null != failedInvoiceInfo){
                ARouter.getInstance().build("/invoiceCenter/detail")
                    .withString("KEY_INVOICE_NUM",failedInvoiceInfo.invoiceNumber).navigation()
                return
            }

            // Store orders open the invoice modify screen, passing orderNo under the KEY_ORDER_ID
            // key. Other sources ask the presenter for the invoice description, answered in
            // showInvoiceDescribe.
            if (orderInfo.orderFrom == OrderFromEnum.STORE.orderFrom){
                ARouter.getInstance()
                    .build("/invoiceCenter2/modify")
                    .withString("KEY_ORDER_ID",orderInfo.orderNo)
                    .navigation()
            }else{
                mPresenter.loadInvoiceDescribe(orderInfo.orderNo)
            }

        }
    }

    /**
     * Finishes this screen whenever any InvoiceMissionEvent is posted. This includes the one
     * showInvoiceDescribe posts itself, which EventBus delivers on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceMissionEvent(invoiceMissionEvent: InvoiceMissionEvent){

        finish()
    }

    /**
     * Reloads the order after a send succeeds elsewhere, so the buttons move from the unsent to
     * the sent layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendSuccessEvent(sendSuccessEvent: SendSuccessEvent){
        mPresenter.loadOrderDetail(orderId)
    }

    /**
     * Requests invoice data by the current orderId. The return and cancel callbacks call it when
     * the order had an invoice.
     */
    private fun refreshInvoiceStatus(){
        mPresenter.loadInvoice(orderId)
    }
    /**
     * 检查退货方式
     */
    private fun checkReturnStyle(){
        // Cash-paid orders skip the style sheet and always return as "cash". Every other channel
        // lets staff choose.
        if (orderInfo.channelCode == PayWay.CASH.channelCode){// 现金支付,强制现金退货
            showReturnPasswordDialog("cash")
        }else{
            showReturnStyleDialog()
        }
    }
    /**
     * 退货方式
     */
    private fun showReturnStyleDialog(){
        // The sheet's items come from the returnStyle array. Position 0 maps to "cash" and 1 to
        // "wayBack", while the cancel entry and any other position do nothing.
        AlertView(getString(R.string.pls_choose_return_style),null,getString(com.braranor.baselibrary.R.string.cancel),
            null,resources.getStringArray(R.array.returnStyle),
            this, AlertView.Style.ActionSheet, object : OnItemClickListener{
                override fun onItemClick(o: Any?, position: Int) {
                    when(position){
                        0 ->{//现金退货
                            showReturnPasswordDialog("cash")
                        }
                        1 ->{// 原路退货
                            showReturnPasswordDialog("wayBack")
                        }
                    }
                }

            }).show()
    }
    /**
     * 输入密码
     */
    private fun showReturnPasswordDialog(returnStyle:String){
        // The second dialog argument is true only when the stored SP_USER_NO equals "1001".
        var verifyPasswordDialog = VerifyPasswordDialog(this,SharedPrefs.getString("SP_USER_NO") == "1001")
            .setClickListener(object : VerifyPasswordDialog.PasswordVerifyListener{
                override fun onVerify(stuffPsw: String, superManagePsw: String) {
                    // The request carries orderNo, the chosen style and both passwords, in the
                    // superManagePsw-then-stuffPsw order that ReturnOrderReq expects.
                    val req = ReturnOrderReq(orderInfo.orderNo,returnStyle,superManagePsw,stuffPsw)
                    mPresenter.submitReturnOrder(req)
                }
            })
        verifyPasswordDialog.show()
    }

    /**
     * After a return, an invoiced order keeps the returnNo and requests invoice data, leaving
     * navigation to the invoice upload result. An uninvoiced order broadcasts
     * ReturnGoodSuccessEvent, opens the return result and closes.
     */
    override fun showOrderInvoiceAfterSale(afterSaledOrderDetailInfo: AfterSaledOrderDetailInfo) {

         if (orderInfo.invoiceFlag == 1){ //开过票,退货成功 作废发票
            returnOrderNo = afterSaledOrderDetailInfo.returnNo
            refreshInvoiceStatus()
        }else{
            EventBus.getDefault().post(ReturnGoodSuccessEvent())
            this@OrderDetailActivity.startActivity<OrderReturnSuccessActivity>(
                Pair("KEY_IS_RESULE_RETURN",true),
                Pair("KEY_ORDER_ID",afterSaledOrderDetailInfo.returnNo))
            finish()
        }

    }

    /**
     * An empty list does nothing. Exactly one entry opens its detail directly, and two or more
     * open the list screen.
     */
    override fun showInvoiceLogistics(logisticsList: List<LogisticsInfo>) {
        if (logisticsList.isNotEmpty()) {
            if (logisticsList.size == 1) {
                this@OrderDetailActivity.startActivity<LogisticDetailActivity>(Pair("KEY_LOGISTIC_INFO", logisticsList[0]))
            } else {
                this@OrderDetailActivity.startActivity<LogisticsListActivity>(Pair("KEY_LOGISTIC", logisticsList))
            }
        }
    }

    /**
     * Only the literal status "success" counts. Website orders then show a cancel toast, while
     * other sources open the return-success screen with returnOrderNo; both broadcast
     * ReturnGoodSuccessEvent and finish. Any other status shows resultMsg and keeps the screen
     * open.
     */
    override fun showInvoiceUploadResult(invoiceUploadRsp: InvoiceUploadRsp) {
        if (invoiceUploadRsp.status == "success"){
            EventBus.getDefault().post(ReturnGoodSuccessEvent())
            if (orderInfo.orderFrom == OrderFromEnum.WEBSITE.orderFrom){ // 官网订单
                Toast.makeText(this,getString(R.string.cancel_success),Toast.LENGTH_SHORT).show()
                finish()
            }else{
                this@OrderDetailActivity.startActivity<OrderReturnSuccessActivity>(
                    Pair("KEY_IS_RESULE_RETURN",true),
                    Pair("KEY_ORDER_ID",returnOrderNo))
                finish()
            }

        }else{
              Toast.makeText(this,invoiceUploadRsp.resultMsg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 确认取消订单
     */
    private fun confirmCancelOrder(){
        // Cancels with password verification. Order number and return style go as null because the
        // order is identified by orderId in cancelReturnOrder.
        var verifyPasswordDialog = VerifyPasswordDialog(this,SharedPrefs.getString("SP_USER_NO") == "1001")
            .setClickListener(object : VerifyPasswordDialog.PasswordVerifyListener{
                override fun onVerify(stuffPsw: String, superManagePsw: String) {
                    mPresenter.cancelReturnOrder(orderId, ReturnOrderReq(null,null,superManagePsw,stuffPsw))
                }
            })
        verifyPasswordDialog.show()

    }

    /**
     * For an invoiced order the message is not shown and invoice data is reloaded instead.
     * Otherwise the message is shown as a toast and the screen closes.
     */
    override fun showInvoiceTip(msg: String) {

        if (orderInfo.invoiceFlag == 1){
            refreshInvoiceStatus()
        }else{
            Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    /**
     * Only when isWriteIt is true does it broadcast the mission with the order and description,
     * then move to the POS main screen. Otherwise it just reports that the order takes no invoice.
     */
    override fun showInvoiceDescribe(invoiceDescibeMsg: InvoiceDescibeMsg) {
        if (invoiceDescibeMsg.isWriteIt){
            EventBus.getDefault().post(InvoiceMissionEvent(orderInfo,invoiceDescibeMsg))
            Toast.makeText(this,getString(R.string.dealing_invoice),Toast.LENGTH_SHORT).show()
            navigate("/retail2/POSMain")
            finish()

        }else{
            Toast.makeText(this,getString(R.string.this_order_no_invoice),Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Any invoice error is shown briefly and closes this screen, so the order is reloaded only if
     * it is opened again.
     */
    override fun showInvoiceError(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        finish()
    }


    /**
     * Builds a one-item void request for the given invoice. Buyer id and remark default to empty
     * when null, and the reason is the return-money string.
     */
    override fun showNetInvoice(netInviceInfo: NetInvoiceInfo) {
        val canacelInvoiceReq = CanacelInvoiceReq()
        canacelInvoiceReq.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        canacelInvoiceReq.randomStr = InvoiceUtils.createTimeSuffix4()
        // The signature is the SHA-256 hex of invoice token, random suffix and app secret joined
        // by commas, in that order, so the server can recompute it from the same three values.
        canacelInvoiceReq.token = CommonUtils.sha256Hex(canacelInvoiceReq.invoiceToken + "," + canacelInvoiceReq.randomStr + "," + SharedPrefs.getString(
                "SP_APP_SECRET"))

        val cancelBeanic = InvoiceCancelBean()
        cancelBeanic.buyerId = netInviceInfo.buyerIdentifier?:""
        cancelBeanic.invoiceDate = netInviceInfo.invoiceDate
        cancelBeanic.invoiceNumber = netInviceInfo.invoiceNumber
        var currentDate = System.currentTimeMillis()
        val currentDateTime = DateUtils.convertTimeToString(currentDate,DateUtils.getDateTimeFormat())
        // The formatted time is split at its first space. For a 19-character value with the space
        // at index 10, cancelDate takes characters 0 to 9 and cancelTime characters 11 to 18.
        // Without a space the whole string becomes cancelDate and cancelTime is left unset.
        if (currentDateTime.isNotEmpty() && currentDateTime.contains(" ")){
            cancelBeanic.cancelDate = currentDateTime.substring(0,currentDateTime.indexOf(" "))
            cancelBeanic.cancelTime = currentDateTime.substring(currentDateTime.indexOf(" ")+1,currentDateTime.length)
        }else{
            cancelBeanic.cancelDate = currentDateTime
        }

        cancelBeanic.reason =  getString(R.string.return_money)
        cancelBeanic.remark = netInviceInfo.remark?:""
        cancelBeanic.returnTaxDocumentNumber = ""


        val list = mutableListOf<InvoiceCancelBean>()
        list.add(cancelBeanic)
        canacelInvoiceReq.invoiceData = list
        mPresenter.cancelInvoice(canacelInvoiceReq)

    }





    /**
     * Joins detail ids with commas by prefixing each with one and then dropping the first
     * character. For ids 11 and 12 the buffer holds ",11,12" and the result is "11,12".
     */
    private fun getProductIds():String{
        val buffer = StringBuilder()
        orderInfo.orderDetailBos.forEach {
            buffer.append(",${it.detailId}")
        }
        return buffer.toString().substring(1)
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed without
     * the user. ActivityNotFoundException is caught for devices with no dialer app.
     */
    fun dialPhone(phoneNum:String){
        val intent = Intent(Intent.ACTION_DIAL)
        val uri = Uri.parse("tel:$phoneNum")
        intent.data = uri
        try {
            startActivity(intent)
        }catch (e:ActivityNotFoundException){
            Toast.makeText(this,getString(R.string.your_phone_cant_phone),Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Header listener for completed store orders: after confirmation it posts the order object
     * given as info on EventBus for printing.
     */
    class OrderPrintClickListener(private val info: OrderDetailInfo, private val activity: OrderDetailActivity, private val detail:OrderDetailInfo): HeaderBarForPad.OnRightClickListener {
        override fun onClick() {
            var dialog = SimpleDialog.Builder(activity, SimpleDialog.DIALOG_TYPE_MESSAGE)
                .setMessage(activity.getString(R.string.sure_print_order))
                .setClickListener(object: SimpleDialog.OnInputConfirmListener{
                    override fun onConfirm(inputStr: String) {
                        EventBus.getDefault().post(info)
                    }
                }).build()
            dialog.show()
        }
    }


    /**
     * Unregisters before super.onDestroy so no event handler runs on a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}

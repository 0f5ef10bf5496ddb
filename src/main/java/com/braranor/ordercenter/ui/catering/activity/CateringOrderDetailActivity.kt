package com.braranor.ordercenter.ui.catering.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.request.PostRequest
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.beans.PrintTaskInfo
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.enums.CateringPayWay
import com.braranor.baselibrary.data.event.CateringPrintEvent
import com.braranor.baselibrary.data.event.InvoiceUnDeal
import com.braranor.baselibrary.data.event.SwitchTakeOrderEvent
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceCancelBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.CateringPayWayInfo
import com.braranor.baselibrary.data.protocol.GoodInfoForPay
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.OrderIdReq
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.RefreshReadEvent
import com.braranor.baselibrary.data.protocol.ReturnAllResultVo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChoosePrintTypeDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.beans.OrderDetailItemEntity
import com.braranor.ordercenter.data.protocol.DenyUberOrderRequest
import com.braranor.ordercenter.data.protocol.N5Response
import com.braranor.ordercenter.data.protocol.ReturnAllFoodReq
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.CateringOrderPresenter
import com.braranor.ordercenter.view.CateringOrderView
import com.braranor.ordercenter.ui.catering.adapter.CateringOrderDetailAdapter
import com.braranor.ordercenter.widgets.DeliveryCancelDialog
import com.braranor.ordercenter.widgets.ReturnAllResultDialog
import com.braranor.provide.helper.navigate
import com.braranor.provide.helper.navigateForResult
import kotlinx.android.synthetic.main.activity_catering_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class CateringOrderDetailActivity : BaseMvpActivity<CateringOrderPresenter>(), CateringOrderView {

    private var orderDetailInfo: CateringOrderDetailInfo? = null
    private lateinit var adapter: CateringOrderDetailAdapter
    private var orderId = ""
    private var cancelReason ="" //退菜原因


    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectCateringOrderDetailActivity(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_catering_order_detail

    override fun onResume() {
        super.onResume()
        mPresenter.loadCateringOrder(orderId)
    }

    override fun initView() {
        initTopBar(headerBar)
        val orderDetailEntity = ArrayList<OrderDetailItemEntity>()
        orderDetailEntity.add(OrderDetailItemEntity(OrderDetailItemEntity.ORDER_HEADER))
        orderDetailEntity.add(OrderDetailItemEntity(OrderDetailItemEntity.ORDER_FOOT))
        adapter = CateringOrderDetailAdapter(orderDetailEntity)

        rvOrderDetail.layoutManager = LinearLayoutManager(this)
        rvOrderDetail.adapter = adapter

        //重新打印
        btReprint.setOnClickAction {
            if (btReprint.text == getString(R.string.confirm_order)){
                if ("togoUber" == orderDetailInfo!!.diningWay){
                    mPresenter.markOrderDone(orderId)
                }else{
                    mPresenter.confirmOrder(OrderIdReq(orderId))
                }
            }else{
                mPresenter.loadPrintInfo()
            }
        }
        //重新下单
        btReOrderIt.setOnClickAction {
            if ("togoUber" != orderDetailInfo!!.diningWay) {
                CommonDialog.Builder(this, 2)
                    .setMessage(getString(R.string.is_new_a_order_by_old_data))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            EventBus.getDefault().post(SwitchTakeOrderEvent(true, "", "", orderId, true))
                            navigate("/retail2/cateringMain")
                        }
                    }).create().show()
            }
        }

        btInvoice.setOnClickAction {
            if (btInvoice.text.toString() == getString(R.string.switch_write_invoice)){
                if (orderDetailInfo!!.orderAmount <= 0){
                    val toast = Toast.makeText(this, this.getString(R.string.zero_order_dont_need_invoice), Toast.LENGTH_SHORT)
                    toast.show()
                    return@setOnClickAction
                }
                if (!InvoiceUtils.hasInvoiceToken()){
                    val toast = Toast.makeText(this, this.getString(R.string.login_first), Toast.LENGTH_SHORT)
                    toast.show()
                    return@setOnClickAction
                }

                val validInfo = RoomDbManager.INSTANCE
                    .getFailedInvoiceInfoByOrderId(orderDetailInfo!!.orderId)
                if (validInfo == null) {
                    ARouter.getInstance().build("/invoiceCenter2/modify")
                        .withString("KEY_ORDER_ID", orderDetailInfo!!.orderId).navigation()
                } else {
                    ARouter.getInstance().build("/invoiceCenter/detail")
                        .withString("KEY_INVOICE_NUM", validInfo.invoiceNumber)
                        .withString("KEY_SEARIAL_NO", orderDetailInfo!!.orderSerialNo)
                        .withString("KEY_TABLE_CODE", CommonUtils.getRoomNameOrDefault(orderDetailInfo!!.tableCode, this))
                        .navigation()
                }
            }else{
                ARouter.getInstance().build("/invoiceCenter/detail")
                    .withString("KEY_ORDER_ID", orderId)
                    .withString("KEY_SEARIAL_NO", orderDetailInfo!!.orderSerialNo)
                    .withString("KEY_TABLE_CODE", CommonUtils.getRoomNameOrDefault(orderDetailInfo!!.tableCode, this))
                    .navigation()
            }
        }

        //拒绝订单
        btAbandonOrder.setOnClickAction {
            //判断是需要输入退单理由，还是弹出退单理由列表选择
            if (btAbandonOrder.text == getString(R.string.refuse_order)) {
                if ("togoUber" == orderDetailInfo!!.diningWay) {

                    DeliveryCancelDialog(this)
                        .setListener(object : DeliveryCancelDialog.OnReasonSelectedListener {
                            override fun onReasonSelected(reasonIndex: Int, result: String) {
                                val req = DenyUberOrderRequest(reasonIndex, result)
                                mPresenter.denyUberOrder(orderDetailInfo!!.orderId, req)
                            }
                        })
                        .show()
                }else {
                    val cateringTableNo = orderDetailInfo!!.tableCode
                    if (CommonUtils.isOutdoorTable(cateringTableNo)){
                        CommonDialog.Builder(this, 1)
                            .setTitle(getString(R.string.sure_refuse_this_order))
                            .setMessage(getString(R.string.sure_refuse_this_order2))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    mPresenter.queryInvoiceStatus(orderDetailInfo!!.orderId)
                                }
                            }).create().show()
                    }else {
                        CommonDialog.Builder(this, 2)
                            .setMessage(getString(R.string.sure_refuse_this_order))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    mPresenter.queryInvoiceStatus(orderDetailInfo!!.orderId)
                                }
                            }).create().show()
                    }
                }
            } else if (btAbandonOrder.text == getString(R.string.refuse_order3)) {
                if ("togoUber" == orderDetailInfo!!.diningWay) {
                    DeliveryCancelDialog(this)
                        .setLabel(getString(R.string.delivery_cancle_tip7))
                        .setListener(object : DeliveryCancelDialog.OnReasonSelectedListener {
                            override fun onReasonSelected(reasonIndex: Int, result: String) {
                                val req = DenyUberOrderRequest(reasonIndex, result)
                                mPresenter.denyUberOrder(orderDetailInfo!!.orderId, req)
                            }
                        }).show()
                }
            } else {
                if (!CommonUtils.hasPermission("FNB_RETURN_FOOD")){
                    return@setOnClickAction
                }

                if (orderDetailInfo == null){
                    return@setOnClickAction
                }
                if ("payed" == orderDetailInfo!!.orderStatus) {
                    if (orderDetailInfo!!.invoiceNumber.isNullOrEmpty()) {
                        val invoiceInfoByOrderId =
                            RoomDbManager.INSTANCE.getInvoiceInfoByOrderId(orderDetailInfo!!.orderId)
                        if (invoiceInfoByOrderId != null) {
                            //有本地缓存的发票信息，判断发票状态
                            if (invoiceInfoByOrderId.status == -1){
                                val toast = Toast.makeText(this, this.getString(R.string.invoice_not_upload_can_not_refund_order), Toast.LENGTH_SHORT)
                                toast.show()
                                return@setOnClickAction
                            }else if(invoiceInfoByOrderId.status == -2){
                                val toast = Toast.makeText(this, this.getString(R.string.invoice_time_out), Toast.LENGTH_SHORT)
                                toast.show()
                                return@setOnClickAction
                            }
                        }
                    }else{
                        if (!InvoiceUtils.hasInvoiceToken()){
                            val toast = Toast.makeText(this, this.getString(R.string.login_first), Toast.LENGTH_SHORT)
                            toast.show()
                            return@setOnClickAction
                        }
                    }

                    if ("togoUber" != orderDetailInfo!!.diningWay) {
                        CommonDialog.Builder(this, 3)
                            .setTitle(getString(R.string.return_all_reason))
                            .setHint(getString(R.string.pls_return_all_reason))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    cancelReason = inputStr
                                    if (orderDetailInfo!!.invoiceNumber.isNullOrEmpty()){
                                        refundByPayWay()
                                    }else{
                                        mPresenter.loadInvoiceDetails(orderId)
                                    }
                                }
                            }).create().show()
                    } else {
                        DeliveryCancelDialog(this)
                            .setLabel(getString(R.string.select_cancle_reason_tip))
                            .setListener(object : DeliveryCancelDialog.OnReasonSelectedListener {
                                override fun onReasonSelected(reasonIndex: Int, result: String) {
                                    cancelReason = result
                                    val req = DenyUberOrderRequest(reasonIndex, result)
                                    mPresenter.denyUberOrder(orderId, req)
                                }
                            })
                            .show()

                    }
                }
            }
        }
    }

    override fun initData() {
        orderId = intent.getStringExtra("KEY_ORDER_ID")
    }

    override fun setCateringFlag(isAccepted: Boolean) {
        if(isAccepted){
            toast(R.string.confirm_order_success)
        }else{
            toast(R.string.you_refuse_the_order)
        }
        finish()
    }

    private fun postInvoiceEvent(): Boolean {
        val isDeliveryInvoiceSwitch = SharedPrefs.getBoolean("SP_IS_DELIVERY_WRITE_INVOICE", true)
        if (InvoiceUtils.hasInvoiceToken() && isDeliveryInvoiceSwitch && orderDetailInfo!!.orderAmount > 0) {
            LogWriter.logOrder(orderId,"订单全部支付完成,需要开立发票,orderStep2-5")
            val event = InvoiceUnDeal()
            event.orderId = orderId
            event.invoiceType = 1
            event.invoiceValue = ""
            LogWriter.logOrder(orderId,"orderDetailInfo!!.companyCode"+orderDetailInfo!!.companyCode)
            if (!orderDetailInfo!!.companyCode.isNullOrBlank()) {
                if (!InvoiceUtils.isValidUniformNumber(orderDetailInfo!!.companyCode)) {
                    toast(R.string.unuseful_company_code)
                    return true
                }
                event.invoiceValue = orderDetailInfo!!.companyCode
            }
            val isPrintDetail =
                if (SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE_DETAIL", true)) 1 else 0
            event.isPrintDetail = isPrintDetail
            event.orderDetailInfo = orderDetailInfo
            org.greenrobot.eventbus.EventBus.getDefault().post(event)
        }
        return false
    }

    override fun finishCatering() {
        super.finishCatering()
        navigate("/retail2/cateringMain")
        finish()
    }

    override fun clearCateringOrder() {
        super.clearCateringOrder()
        setCateringFlag(true)
        if (postInvoiceEvent()) return
    }

    /**
     * 发票操作完只能该订单支付方式进行退款了
     */
    private fun refundByPayWay(){
        val findYyCardRefundPay = findYyCardRefundPay()
        if (findYyCardRefundPay != null){
            submitRefundRequest(findYyCardRefundPay)
        }else{
            requestReturnAllFood(false)
        }
    }

    /**
     * 提交有优卡退款请求
     */
    private fun submitRefundRequest(payInfo: CateringPayWayInfo) {
        val ipAddress = SharedPrefs.getString("N5_IP_ADDRESS")
        if (ipAddress.isNullOrEmpty()){
            val toast = Toast.makeText(this, this.getString(R.string.refund_ip_empty_tip), Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        val token = signRefundToken(payInfo)
        val goodsList = mutableListOf<GoodInfoForPay>()
        for (item in orderDetailInfo!!.orderItemList) {
            val goods = GoodInfoForPay("", item.productQuantity, "" + item.productPrice, item.productName)
            goodsList.add(goods)
        }
        val paramsMap: MutableMap<String, Any> = mutableMapOf()
        paramsMap["pay_amount"] = ((payInfo.payAmount * 100).roundTwoDecimals()).trimTrailingZeros().toString()
        paramsMap["notify_url"] = SharedPrefs.getString("SP_NOTIFYURL")
        paramsMap["goods_list"] = JSON.toJSON(goodsList)
        paramsMap["print_ticket"] = false
        paramsMap["print_sign_paper"] = true
        paramsMap["print_e_invoice"] = false
        paramsMap["token"] = token
        paramsMap["order_no"] = payInfo.detailId
        paramsMap["fnb_orderNo"] = orderDetailInfo!!.orderId
        paramsMap["pay_type"] = CateringPayWay.YYCARD.channelType
        showLoading()
        val headers = HttpHeaders()
        headers.put("X-Requested-With", "XMLHttpRequest")
        headers.put("X-APP-ID", SharedPrefs.getString("SP_BARID"))
        headers.put("Accept", "application/json")
        val jsonStr = JSON.toJSONString(paramsMap)
        val postRequest = OkGo.post<String>("http://$ipAddress/service/pay/refund").headers(headers)
        (postRequest.upJson(jsonStr) as PostRequest<String>).execute(object : StringCallback() {
            override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                hideLoading()
                if (response != null) {
                    val rsp = Gson().fromJson(response.body(), N5Response::class.java)
                    if (rsp != null && rsp.status == "succ") {
                        requestReturnAllFood(false)
                    }else{
                        if (rsp != null) {
                            val toast = Toast.makeText(this@CateringOrderDetailActivity, rsp.message, Toast.LENGTH_SHORT)
                            toast.show()
                        }else{
                            val toast = Toast.makeText(this@CateringOrderDetailActivity, this@CateringOrderDetailActivity.getString(R.string.pay_error), Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        showYyCardRefundFailDialog()
                    }
                } else {
                    val toast = Toast.makeText(this@CateringOrderDetailActivity, this@CateringOrderDetailActivity.getString(R.string.pay_error), Toast.LENGTH_SHORT)
                    toast.show()
                    showYyCardRefundFailDialog()
                }
            }

            override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                super.onError(response)
                hideLoading()
                val toast = Toast.makeText(this@CateringOrderDetailActivity, this@CateringOrderDetailActivity.getString(R.string.pay_error), Toast.LENGTH_SHORT)
                toast.show()
                showYyCardRefundFailDialog()
            }
        })
    }

    private fun requestReturnAllFood(accountDuct: Boolean) {
        val reason = cancelReason
        val username = SharedPrefs.getString("SP_USER_NO")
        val req = ReturnAllFoodReq(reason, username, orderId)
        if (accountDuct) {
            req.yYKPayUseCashRefund = "Y"
        }
        mPresenter.returnAllFood(req)
    }

    private fun showYyCardRefundFailDialog() {
        CommonDialog.Builder(this, 1)
            .setTitle(getString(R.string.yy_card_refund_fail))
            .setMessage(getString(R.string.yy_card_refund_fail_remind))
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {
                    requestReturnAllFood(true)
                }
            }).create().show()
    }

    private fun signRefundToken(payInfo: CateringPayWayInfo): String {
        val rawStr = payInfo.detailId + "," + "100" + ","
        val totalAmount = ((payInfo.payAmount * 100).roundTwoDecimals()).trimTrailingZeros()
        val thirdToken = rawStr + totalAmount + "," + SharedPrefs.getString("SP_APP_SECRET")
        return CommonUtils.sha256Hex(thirdToken)
    }

    override fun showCateringDetail(cateringOrderDetailInfo: CateringOrderDetailInfo) {
        orderDetailInfo = cateringOrderDetailInfo

        adapter.setOrderInfo(cateringOrderDetailInfo.clone())
        if(orderDetailInfo!!.invoiceNumber.isNullOrEmpty()){
            btInvoice.text = getString(R.string.switch_write_invoice)
        }else{
            btInvoice.text = getString(R.string.check_invoice)
        }

        if ("togoUber" != orderDetailInfo!!.diningWay) {
            btReOrderIt.visibility = if (cateringOrderDetailInfo.orderStatus == CateringOrderStatusEnum.BLANKOUT.orderStatus) View.VISIBLE else View.GONE
        }else{
            btReOrderIt.visibility = View.GONE
        }
        llBtn.visibility = if (cateringOrderDetailInfo.orderStatus == CateringOrderStatusEnum.BLANKOUT.orderStatus) View.GONE else View.VISIBLE

        if (cateringOrderDetailInfo.orderStatus == CateringOrderStatusEnum.INVALID.orderStatus) {
            btReOrderIt.visibility = View.GONE
            llBtn.visibility = View.GONE
        } else if (cateringOrderDetailInfo.orderStatus == CateringOrderStatusEnum.UNCONFIRM.orderStatus) {
            btInvoice.visibility = View.GONE
            if ("togoUber" != cateringOrderDetailInfo.diningWay) {
                btAbandonOrder.text = getString(R.string.refuse_order)
            } else {
                btAbandonOrder.text = getString(R.string.refuse_order3)
            }
            btReprint.text = getString(R.string.confirm_order)
        }
    }

    override fun refreshCatering() {
        finish()
    }

    override fun showCateringPrintList(printInfoList: List<PrintInfoVo>) {
        if (printInfoList.isNotEmpty()) {
            showPrinterSelectDialog(printInfoList.toMutableList().sortedWith(PrintInfoComparator))
        }
    }

    override fun showCateringInvoiceDetails(invoiceDetailForCateringInfo: List<InvoiceDetailForCateringInfo>) {
        var invoiceInfoByOrderId: InvoiceDetailForCateringInfo? = null
        if (invoiceDetailForCateringInfo.isNotEmpty()) {
            for (info in invoiceDetailForCateringInfo) {
                if(info.invoiceNumber == orderDetailInfo!!.invoiceNumber){
                    invoiceInfoByOrderId = info
                }
            }
        }

        if (invoiceInfoByOrderId != null) {
            if (invoiceInfoByOrderId!!.invoiceStatus == 0) {
                //作废发票
                cancelInvoice(invoiceInfoByOrderId)
                return
            }
        }
        refundByPayWay()
    }

    /**
     * 飞发票作废
     */
    private fun cancelInvoice(info: InvoiceDetailForCateringInfo) {
        val canacelInvoiceReq = CanacelInvoiceReq()
        val invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        val randStr = InvoiceUtils.createTimeSuffix4()
        canacelInvoiceReq.invoiceToken = invoiceToken
        canacelInvoiceReq.randomStr = randStr
        val token = invoiceToken + "," + randStr + "," + SharedPrefs.getString("SP_APP_SECRET")
        canacelInvoiceReq.token = CommonUtils.sha256Hex(token)
        val invoiceCancelBean = InvoiceCancelBean()
        invoiceCancelBean.buyerId = info.buyerIdentifier ?: ""
        invoiceCancelBean.invoiceDate = info.invoiceDate
        invoiceCancelBean.invoiceNumber = info.invoiceNumber
        invoiceCancelBean.cancelDate = DateUtils.getTimeStrByTimestamp(System.currentTimeMillis(), DateUtils.getTime())
        val cancelDateStr = invoiceCancelBean.cancelDate ?: ""
        if (cancelDateStr.isNotEmpty() && cancelDateStr.contains(" ")) {
            val index = cancelDateStr.indexOf(" ")
            val cancelDateSuccess = cancelDateStr.substring(0, index)
            invoiceCancelBean.cancelDate = cancelDateSuccess
            val index2 = cancelDateStr.indexOf(" ") + 1
            val length = cancelDateStr.length
            val cancelTimeSuccess = cancelDateStr.substring(index2, length)
            invoiceCancelBean.cancelTime = cancelTimeSuccess
        }
        invoiceCancelBean.reason = cancelReason
        invoiceCancelBean.remark = info.remark?:""
        invoiceCancelBean.returnTaxDocumentNumber = ""
        val invoiceDataList = mutableListOf<InvoiceCancelBean>()
        invoiceDataList.add(invoiceCancelBean)
        canacelInvoiceReq.invoiceData = invoiceDataList
        mPresenter.cancelInvoice(canacelInvoiceReq)
    }

    override fun showCateringInvoiceResult(invoiceUploadRsp: InvoiceUploadRsp) {
        if(invoiceUploadRsp.status == "success"){
            refundByPayWay()
        }else{
            toast(invoiceUploadRsp.resultMsg)
        }
    }

    override fun showReturnAllResult(returnAllResultVo: ReturnAllResultVo) {
        if (returnAllResultVo.needIntegral > 0) {
            CommonDialog.Builder(this, 1)
                .setTitle(getString(R.string.ume_integral_not_enougph))
                .setMessage(String.format(getString(R.string.ume_integral_need), returnAllResultVo.needIntegral))
                .setRightButtonText(getString(R.string.recharge_now))
                .setConfirmListener(RechargeIntegralListener())
                .create()
                .show()
        } else {
            EventBus.getDefault().post(CateringPrintEvent(PrintTaskInfo(orderDetailInfo!!).apply {
                actionType = "Z"
            }))
            ReturnAllResultDialog(this, returnAllResultVo)
                .setListener(object : ReturnAllResultDialog.ConfirmListener {
                    override fun onChoice(switchToSell: Boolean) {
                        if (switchToSell) {
                            EventBus.getDefault().post(SwitchTakeOrderEvent(true, "", "", orderId, true))
                            navigate("/retail2/cateringMain")
                        }
                        finish()
                    }
                }).show()
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().post(RefreshReadEvent())
    }

    /**
     * 展示打印信息列表
     */
    private fun showPrinterSelectDialog(list: List<PrintInfoVo>) {
        ChoosePrintTypeDialog(this, list, object : ChoosePrintTypeDialog.OnPrintInfoChosenListener {
            override fun onPrintInfosChosen(printerInfoList: List<PrintInfoVo>) {
                if (printerInfoList.isNotEmpty()) {
                    val builder = StringBuilder()
                    for (info in printerInfoList) {
                        builder.append(if (info.selected) "0" else "1")
                    }
                    if (builder.toString().contains("0"))
                        EventBus.getDefault().post(CateringPrintEvent(PrintTaskInfo(orderDetailInfo!!), builder.toString()))
                }
            }

            override fun onCancelled() {
            }
        }).show()
    }

    private object PrintInfoComparator : Comparator<PrintInfoVo> {
        override fun compare(info1: PrintInfoVo, info2: PrintInfoVo): Int {
            if (info1.deviceType > info2.deviceType)
                return 1
            else if (info1.deviceType < info2.deviceType)
                return -1
            else
                return 0
        }
    }

    private fun findYyCardRefundPay(): CateringPayWayInfo? {
        val payWays = orderDetailInfo!!.orderPayList
        val payFlag = ArrayList<CateringPayWayInfo>()
        val refundFlag = ArrayList<CateringPayWayInfo>()
        val result = ArrayList<CateringPayWayInfo>()
        if (payWays != null && payWays.isNotEmpty()) { //遍历所有支付方式，选出付款的项目
            for (item in payWays) {
                if (!item.payWay.isNullOrEmpty() && item.payWay == CateringPayWay.YYCARD.payChannel
                    && (!item.payCategory.isNullOrEmpty() && "pay" == item.payCategory) && item.returnAmount == 0.0) {
                    payFlag.add(item)
                }else if(!item.payWay.isNullOrEmpty() && item.payWay == CateringPayWay.YYCARD.payChannel
                    && ((!item.payCategory.isNullOrEmpty() && "refund" == item.payCategory) || item.returnAmount>0)){
                    refundFlag.add(item)
                }
            }
            for (item1 in payFlag) {
                val isContainedPayFlagItem = refundFlag.any { (item1.payAmount == it.returnAmount) }
                if (!isContainedPayFlagItem) {
                    result.add(item1)
                }
            }
        }
        return if (result.size>0)result[0] else null
    }

    class RechargeIntegralListener : CommonDialog.ConfirmListener {
        override fun onConfirm(inputStr: String) {
            navigate("/orderCenter5/rechargeIntegral")
        }
    }

}

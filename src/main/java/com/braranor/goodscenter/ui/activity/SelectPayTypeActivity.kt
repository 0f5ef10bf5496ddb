/*
 * Drives checkout for one order: the cashier picks a pay method, the order is re-checked with the
 * server, and then cash, QR scan, card swipe or a custom method is run. Each channel ends in
 * submitPayOrder, which reports the payment through the presenter; showPayOrder then broadcasts
 * the paid order and finishes. The scanning and scanWaiting flags keep one scan from starting two
 * charges. When a charge fails, hidePayLoading starts server queries that showRefundOrder repeats
 * a few times before giving up. initData must fill orderNo and orderAmount before any pay action,
 * and the EventBus registration made in initView is removed in onDestroy.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.solsatia.core.callback.PayCallBack
import com.solsatia.k206.PayApi
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.enums.CateringPayWay
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.event.CancleOrderEvent
import com.braranor.baselibrary.data.event.ScanResult4PayEvent
import com.braranor.baselibrary.data.protocol.CateringPayWayBean
import com.braranor.baselibrary.data.protocol.DevicePayResultData
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.InvoiceMissionEvent
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PayGainMsgData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DeviceUuidFactory
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.utils.bluetooth.BluetoothHelper
import com.braranor.baselibrary.widgets.CashPayDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.goodscenter.R
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.presenter.ScanPayPresenter
import com.braranor.goodscenter.component.PayView
import com.braranor.goodscenter.ui.adapter.CustomPayWayAdapter
import com.braranor.goodscenter.ui.adapter.PayWayAdapter
import com.braranor.goodscenter.widgets.BlueScanDialog
import com.braranor.goodscenter.widgets.ScanInputDialog
import com.braranor.ordercenter.data.protocol.N5Response
import com.braranor.ordercenter.data.protocol.ScanPayData
import com.braranor.ordercenter.data.protocol.ScanPayMsg
import com.braranor.ordercenter.data.protocol.ScanPayReq

import kotlinx.android.synthetic.main.popup_pay_channle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

/**
 * Acts as the PayView for ScanPayPresenter, so the presenter's results come back through the
 * overridden show and hide methods below.
 */
class SelectPayTypeActivity : BaseMvpActivity<ScanPayPresenter>(), PayView {

    private lateinit var inputScanDialog: ScanInputDialog
    private lateinit var payWayAdapter: PayWayAdapter
    private lateinit var cPayWayAdapter: CustomPayWayAdapter

    /**
     * Read once from the intent in initData. It is used unchanged for display, the cash dialog,
     * every device request and every pay report.
     */
    private var orderAmount: Double = 0.0
    private var orderNo: String = ""
    private var invoiceMsg: InvoiceDescibeMsg? = null
    private var cateringPayWay: CateringPayWayBean? = null
    /**
     * True while a scan charge is in flight. It is set before scanPay and cleared only in
     * showScanPayResult or hidePayLoading, so a second code read in between is refused.
     */
    private var scanning = false
    private var blueScanDialog: BlueScanDialog? = null
    /**
     * True only while the Bluetooth scanner dialog is waiting. Scan events arriving at any other
     * time are shown as a toast, not charged.
     */
    private var scanWaiting = false
    private var bluePairDialog: CommonDialog? = null
    private var retryCount = 0 //自助机查询订单状态重试次数
    private var payDone = false
    fun setCateringPayWay(cateringPayWay: CateringPayWayBean?) {
        this.cateringPayWay = cateringPayWay
    }

    fun getCateringPayWay(): CateringPayWayBean? {
        return cateringPayWay
    }

    fun getAmount(): Double {
        return orderAmount
    }

    fun setPayDone(payDone: Boolean) {
        this.payDone = payDone
    }

    /**
     * Dagger injection must run before mPresenter is touched; the presenter is then pointed back
     * at this activity as its view.
     */
    override fun initPresenter() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.popup_pay_channle
    }

    /**
     * Registers with EventBus here, which pairs with the unregister in onDestroy, so Bluetooth
     * scan events reach onScanResultEvent only while the screen exists.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        payWayAdapter = PayWayAdapter()
        rvPayWay.layoutManager = GridLayoutManager(this, 4)
        rvPayWay.adapter = payWayAdapter
        payWayAdapter.setNewData(PayWayAdapter.createDefaultPayWays(this))
        // The two grids act as one single-choice group: picking a built-in method clears the
        // custom grid's selection, and the custom listener does the reverse. cPayWayAdapter is
        // read here but assigned below, before any click can be handled.
        payWayAdapter.setOnItemClickListener { _, _, position ->
            cPayWayAdapter.setSelectedPosition(-1)
            payWayAdapter.setSelectedPosition(position)
            setCateringPayWay(payWayAdapter.getItem(position))
        }

        cPayWayAdapter = CustomPayWayAdapter()
        rvCustomPayWay.layoutManager = GridLayoutManager(this, 4)
        rvCustomPayWay.adapter = cPayWayAdapter
        // A custom method is stored as a new bean that pairs the user-defined name with the OTHERS
        // channel values and a generic icon.
        cPayWayAdapter.setOnItemClickListener { _, _, position ->
            cPayWayAdapter.setSelectedPosition(position)
            payWayAdapter.setSelectedPosition(-1)
            setCateringPayWay(CateringPayWayBean(
                    R.mipmap.ic_qita,
                    cPayWayAdapter.getItem(position)!!.pwName,
                    CateringPayWay.OTHERS.channelType,
                    CateringPayWay.OTHERS.payChannel
            ))
        }

        // Custom methods come from the application-wide definedPayInfos list rather than from this
        // screen's intent.
        val list = BaseApplication.context.definedPayInfos
        cPayWayAdapter.setNewData(list)


        tvConfirmCancle.setOnClickAction {
            confirmCancelOrderDialog()
        }
        // Paying does not start right away: the order is first queried through the presenter, and
        // payment proceeds in showCancelOrder only if the order is still unpaid.
        tvConfirmPay.setOnClickAction {
            if (getCateringPayWay() != null) {
                mPresenter.queryOrderSilently(orderNo)
            } else {
                Toast.makeText(this, R.string.select_pay_type, Toast.LENGTH_SHORT).show()

            }
        }

        // Handles codes typed or scanned into the input dialog. It uses the same scanning guard as
        // the Bluetooth path, so a repeat read during a charge only shows a toast.
        inputScanDialog = ScanInputDialog(this@SelectPayTypeActivity, object : ScanInputDialog.ScanListener {
            override fun onScanned(scanValue: String) {
                LogUtils2.print("支付码===$scanValue")
                if (!isScanning()) {
                    setScanning(true)
                    val s = buildScanPayData(scanValue)
                    LogWriter.logOrder(orderNo, "扫客户支付码成功,发起支付,orderStep3-0")
                    mPresenter.scanPay(ScanPayReq(SharedPrefs.getString("SP_BARID"), s))
                } else {
                    Toast.makeText(this@SelectPayTypeActivity,R.string.has_order_pay, Toast.LENGTH_SHORT).show()

                }
            }
        })

    }


    fun setScanning(scanning: Boolean) {
        this.scanning = scanning
    }

    fun isScanning(): Boolean {
        return scanning
    }

    fun getBlueScanDialog(): BlueScanDialog? {
        return blueScanDialog;
    }

    fun setScanWaiting(scanWaiting: Boolean) {
        this.scanWaiting = scanWaiting
    }

    /**
     * Dispatches on the selected method's channel code. Cash opens a dialog, scan and LINE Pay
     * share the scan flow, swipe goes to a card device, and any other code is reported at once
     * with no transaction id.
     */
    private fun payCurrentChannel() {
        cateringPayWay?.let {
            LogWriter.logOrder(orderNo, "选择支付方式:${it.payWayName},orderStep2")
            when (it.payWayChannel) {
                PayWay.CASH.channelCode -> CashPayDialog(this@SelectPayTypeActivity, orderAmount,
                        object : CashPayDialog.CashPayListener {
                            override fun onPay(receivedMoney: Double, changeMoney: Double) {
                                payCash(receivedMoney, changeMoney)
                            }
                        }).show()
                PayWay.SCAN.channelCode,
                PayWay.LINEPAY.channelCode -> startScanPay()
                PayWay.SWIPECARD.channelCode -> startSwipePay()
                else -> {//其他的直接调用发起支付接口，支付方式显示的名字是自定义支付字段
                    submitPayOrder(it.payWayChannel, it.payWayName, "")
                }
            }
            // The analytics event is logged after the dispatch for every channel, including ones
            // whose dialog the user may still cancel.
            AnalyticsUtils.getInstance().logEventWithData("Click_rnowpay", "payWay", it.payWayChannel)
        }
    }

    /**
     * 判断是否连接外接蓝牙设备
     */
    private fun hasBluetoothDevice(): Boolean {
        // True only when the shared BluetoothHelper reports a live connection. Pairing alone is
        // not enough.
        val bluetoothHelper = BluetoothHelper(this)
        if (bluetoothHelper.isConnected()) {
            return true
        }
        return false
    }

    private fun startScanPay() {
        //1.input scan code 2.scan gun 其他.camera
        when (SharedPrefs.getInt("SP_SCAN_TYPE", 0)) {
            // The Bluetooth scanner path only shows a waiting dialog. The actual code arrives
            // later as a ScanResult4PayEvent, which is accepted because scanWaiting is set here.
            2 -> if (hasBluetoothDevice()) {
                blueScanDialog = BlueScanDialog(this)
                blueScanDialog?.setBlueScanListener(object : BlueScanDialog.CancelListener {
                    override fun onCancel() {
                        this@SelectPayTypeActivity.setScanWaiting(false)
                        getBlueScanDialog()?.dismiss()
                    }
                })
                (blueScanDialog)?.showPayment(cateringPayWay?.payWayName ?: "", orderAmount)
                // Set after the dialog is shown. Cancelling the dialog clears it again, so late
                // scanner input is then shown as a toast.
                scanWaiting = true
            } else {
                // With no connected scanner, the user is sent to the system Bluetooth settings.
                // This dialog cannot be dismissed by the back key or by tapping outside it.
                bluePairDialog = CommonDialog.Builder(this, 2)
                        .setMessage(getString(R.string.no_con_blue_device))
                        .setRightButtonText(getString(R.string.select_blue_device))
                        .setCancelable2(false)
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                //打开蓝牙设置
                                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                            }
                        })
                        .create()
                bluePairDialog?.show()
            }
            // The camera route uses request code 115, which onActivityResult matches to turn the
            // returned code into a scan charge.
            1 -> inputScanDialog.showPayment(cateringPayWay?.payWayName ?: "", orderAmount)
            else -> startRouteForResult("/goodsCenter7/scanCode2", 115)
        }
    }

    /**
     * The N5 address setting chooses the card device. When it is empty the Bluetooth K206 reader
     * is used; otherwise the N5 terminal is called over HTTP.
     */
    private fun startSwipePay() {
        if (TextUtils.isEmpty(SharedPrefs.getString("N5_IP_ADDRESS"))) {
            LogWriter.logOrder(orderNo, "k206刷卡支付")
            // From Android M on, coarse location must be granted before connecting. If it is
            // missing, only the request is made here and connectK206 is not called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                            2020)
                } else {
                    connectK206()
                }
            } else {
                connectK206()
            }
        } else {
            LogWriter.logOrder(orderNo, "N5刷卡支付")
            requestN5Pay(CateringPayWay.SWIPECARD.channelType)
        }
    }

    /**
     * Posts a JSON pay request to the N5 terminal at the saved IP. On success, the terminal's
     * channel code, card number and transaction id are forwarded to submitPayOrder, with the card
     * number standing as the channel name.
     */
    private fun requestN5Pay(payType: Int) {
        val deviceIP = SharedPrefs.getString("N5_IP_ADDRESS")
        val params = LinkedHashMap<String, Any>()
        // The amount is sent in minor units: orderAmount 12.5 becomes 1250.0 before the rounding
        // and trimming helpers format it. The token below is built from the same formatted value,
        // so the two strings match.
        params["pay_amount"] = (orderAmount * 100).roundTwoDecimals().trimTrailingZeros().toString()
        params["notify_url"] = SharedPrefs.getString("SP_NOTIFYURL")
        params["print_ticket"] = false
        params["print_sign_paper"] = true
        params["print_e_invoice"] = false
        params["token"] = buildN5Sign(payType, (orderAmount * 100).roundTwoDecimals().trimTrailingZeros())
        params["order_no"] = orderNo //支付的订单号
        params["pay_type"] = payType // 99:刷卡支付
        //发起结账请求
        showLoading()
        val headers = HttpHeaders()
        headers.put("X-Requested-With", "XMLHttpRequest")
        headers.put("X-APP-ID", SharedPrefs.getString("SP_BARID"))
        headers.put("Accept", "application/json")
        // fastjson serialises the LinkedHashMap in insertion order, so the body keys appear in the
        // order they were put in.
        val result = JSON.toJSONString(params)
        val url = "http://${deviceIP}/service/pay"
        Log.d("url", "url--->" + url + " result-->" + result)
        OkGo.post<String>(url)
                .headers(headers)
                .upJson(result)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        hideLoading()
                        response?.let {
                            // A null response, or a body that Gson parses to null, skips both
                            // returns and ends in the generic pay-error toast below.
                            val resultObject = Gson().fromJson(it.body(), N5Response::class.java)
                            if (resultObject != null && resultObject.status == "succ") {
                                submitPayOrder(resultObject.channel_code, resultObject.card_no, resultObject.tranx_id)
                                return
                            } else if (resultObject != null) {
                                Toast.makeText(this@SelectPayTypeActivity, resultObject.message, Toast.LENGTH_SHORT).show()
                                return
                            }
                        }
                        Toast.makeText(this@SelectPayTypeActivity, getString(com.braranor.ordercenter.R.string.pay_error), Toast.LENGTH_SHORT).show()
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        hideLoading()
                        Toast.makeText(this@SelectPayTypeActivity, getString(com.braranor.ordercenter.R.string.pay_error), Toast.LENGTH_SHORT).show()
                    }
                })
    }

    /**
     * Joins the order number, pay type, formatted amount and app secret with commas, for example
     * "A1,99,1250,<secret>", and returns its SHA-256 hex digest.
     */
    private fun buildN5Sign(payType: Int, amount: String): String {
        val src = orderNo + "," + payType + "," + amount + "," + SharedPrefs.getString("SP_APP_SECRET")
        return CommonUtils.sha256Hex(src)
    }


    //查找当前配对的k206
    fun getK206DeviceAddress(): String {
        // Returns an empty string when Bluetooth is missing or off, or when no bonded device name
        // contains the XGD-mPos marker. Otherwise it returns the first match in the bonded set.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            return ""
        } else {
            val pairedDevices = bluetoothAdapter.bondedDevices
            pairedDevices.forEach {
                if (it.name?.contains("XGD-mPos") == true) {
                    return it.address
                }
            }
            return ""
        }
    }


    /**
     * Handles the order details returned by the pre-pay check. An order with no detail lines is
     * ignored; an unpaid one starts the chosen channel; any other status is shown and closes the
     * screen.
     */
    override fun showCancelOrder(detailInfo: OrderDetailInfo) {
        detailInfo.orderDetailBos.takeIf { !it.isNullOrEmpty() }?.apply {
            if (detailInfo.orderStatus.equals("unpay")) {
                payCurrentChannel()
            } else {
                Toast.makeText(this@SelectPayTypeActivity, detailInfo.orderStatusDesc, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }


    /**
     * Connects to the K206 reader only if PayApi has no live connection. In both cases it ends in
     * loadWorkKeyOrRead with the device's address.
     */
    private fun connectK206() {//连接k206设备
        LogWriter.logOrder(orderNo, "k206刷卡支付,开始蓝牙配对连接,orderStep3-0")
        if (!PayApi.isConnected()) {
            LogWriter.logOrder(orderNo, "k206刷卡支付,蓝牙未链接")
            showLoading()
            val result = HashMap<String, Any>()
            var address = ""
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            var pairedDevices: MutableSet<BluetoothDevice>
            // A missing or disabled adapter goes straight to the pairing prompt, which also hides
            // the loading indicator shown above.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
                showBluetoothPairingDialog()
            } else {
                pairedDevices = bluetoothAdapter.bondedDevices
                for (device in pairedDevices) {
                    LogWriter.logOrder(orderNo, "k206刷卡支付,蓝牙链接的名称:${device.name}")
                    if (device.name?.contains("XGD-mPos") == true) {
                        address = device.address
                        break
                    }
                }
                // The pairing prompt hides the loading indicator, and the early return stops any
                // connect attempt to a blank address.
                if (address.isEmpty()) {
                    showBluetoothPairingDialog()
                    return
                }
                result["address"] = address
                PayApi.startConnect(result, object : PayCallBack {
                    override fun onSuccess(mesaage: String) {
                        hideLoading()
                        // Only after a successful connect is the address checked against the one
                        // that has a loaded work key.
                        loadWorkKeyOrRead(address)
                    }

                    override fun onError(mesaage: String) {
                        showBluetoothPairingDialog()
                    }
                })
            }

        } else {
            // Already connected, so the bonded-device lookup runs again to find the address to
            // compare with the saved work-key address.
            LogWriter.logOrder(orderNo, "k206刷卡支付,蓝牙已经链接${getK206DeviceAddress()}")
            loadWorkKeyOrRead(getK206DeviceAddress())
        }

    }


    /**
     * Confirm action that opens the settings page through ARouter, used when the reader still
     * needs its work key loaded there.
     */
    class SettingsNavigateListener : CommonDialog.ConfirmListener {
        override fun onConfirm(inputStr: String) {
            ARouter.getInstance().build("/base/setting").navigation()
        }
    }

    /**
     * 检查是否已加载密钥，已加载则直接读卡，否则提示去设置页加载
     */
    private fun loadWorkKeyOrRead(bluetoothAddress: String) {
        //判断是否下载过密钥，本地保存的蓝牙地址是否是同一台设备。
        val k206SavedAddress = SharedPrefs.getString("K206_LOADED_WORKKEY")
        // Reading is allowed only when the saved address is non-empty and equal to the connected
        // device's. A different reader, or none saved, leads to the prompt to load the key.
        if (!TextUtils.isEmpty(k206SavedAddress) && k206SavedAddress == bluetoothAddress) {
            //当前链接的蓝牙地址是已保存的地址，直接读卡
            readCard()
        } else {
            CommonDialog.Builder(this, 2)
                    .setRightButtonText(getString(R.string.str_load_workkey))
                    .setMessage(getString(R.string.str_load_workkey_tip1))
                    .setConfirmListener(SettingsNavigateListener())
                    .create()
                    .show()
        }
    }

    /**
     * Two device steps run in sequence: getCardInfo reads the card, then, if it returns code
     * "200", newPay charges it with the card data and merchant settings. A successful charge is
     * reported through submitPayOrder with the device's transaction number.
     */
    private fun readCard() {
        LogWriter.logOrder(orderNo, "k206刷卡支付,开始读卡,orderStep3-1")
        showLoading()
        val hashMap = HashMap<String, Any>()
        hashMap["title"] = "歡迎使用DemoTerminal"
        hashMap["content"] = "請刷卡/插卡/揮卡"
        PayApi.getCardInfo(hashMap, object : PayCallBack {
            override fun onSuccess(mesaage: String) {
                // The terminal is reset as soon as the read returns, before the result is checked,
                // and the read's error path does the same.
                PayApi.resetTerminal()
                val orderMsg = JSON.parseObject(mesaage, PayGainMsgData::class.java)
                if (orderMsg.code == "200") {
                    LogWriter.logOrder(orderNo, "k206刷卡支付,读卡成功,orderStep3-2")
                    val params = HashMap<String, Any>()
                    // Same minor-unit formatting as the N5 request, so 12.5 is sent as 1250 scaled
                    // before formatting.
                    params["money"] = (getAmount() * 100).roundTwoDecimals().trimTrailingZeros().toString()
                    params["orderNo"] = orderNo
                    params["terNo"] = "44444444"
                    params["deviceType"] = "k206"
                    params["serialNumber"] = "1"
                    params["operatorId"] = SharedPrefs.getString("SP_USER_NO")
                    params["merId"] = SharedPrefs.getString("SP_MERID")

                    // Card fields are added only when the read result has data; without it the
                    // request goes out with just the order and merchant fields.
                    orderMsg.data?.apply {
                        params["swipeMethod"] = swipeMethod
                        params["cardNum"] = panWithMask
                        params["track2"] = track2
                        params["expDate"] = expDate
                        params["csn"] = csn
                    }
                    params["txnChannel"] = "0002"
                    params["braId"] = SharedPrefs.getString("SP_BARID")
                    params["sn"] = DeviceUuidFactory(this@SelectPayTypeActivity).deviceUuid.toString()
                    params["sign"] = SharedPrefs.getString("SP_APP_SECRET")
                    params["notifyUrl"] = SharedPrefs.getString("SP_NOTIFYURL")
                    LogWriter.logOrder(orderNo, "k206刷卡支付,发起支付,orderStep3-3")
                    PayApi.newPay(params, object : PayCallBack {
                        override fun onSuccess(mesaage: String) {
                            hideLoading()
                            val result = JSON.parseObject(mesaage, DevicePayResultData::class.java)
                            // Any code other than "200" goes to hidePayLoading, which asks the
                            // server for the order's real status instead of assuming it failed.
                            result.takeIf { it.code == "200" }?.let {
                                LogWriter.logOrder(orderNo, "k206刷卡支付,支付成功,告知应用服务器,orderStep3-4")
                                setPayDone(true)
                                submitPayOrder(PayWay.SWIPECARD.channelCode, "", it.data!!.txnNo)
                            } ?: run {
                                LogWriter.logOrder(orderNo, "k206刷卡支付,支付失败,orderStep3-4")
                                hidePayLoading()
                                Toast.makeText(this@SelectPayTypeActivity, getString(com.braranor.ordercenter.R.string.pay_error), Toast.LENGTH_SHORT).show()
                            }
                        }

                        // Both error handlers expect the message to be JSON with a "msg" field and
                        // show that text to the user.
                        override fun onError(mesaage: String) {
                            hidePayLoading()
                            hideLoading()
                            val jsonObject = JSONObject.parseObject(mesaage)
                            val errorMsg = jsonObject.getString("msg") //失败原因
                            LogWriter.logOrder(orderNo, "k206刷卡支付,支付失败,"+errorMsg+",orderStep3-4")
                            Toast.makeText(this@SelectPayTypeActivity, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    })
                } else {
                    hideLoading()
                    LogWriter.logOrder(orderNo, "k206刷卡支付,读卡失败,orderStep3-2")
                    Toast.makeText(this@SelectPayTypeActivity, getString(com.braranor.ordercenter.R.string.pay_error), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(mesaage: String) {
                hideLoading()
                PayApi.resetTerminal()
                val jsonObject = JSONObject.parseObject(mesaage)
                val errorMsg = jsonObject.getString("msg") //失败原因
                LogWriter.logOrder(orderNo, "k206刷卡支付,读卡失败,"+errorMsg+",orderStep3-2")
                Toast.makeText(this@SelectPayTypeActivity, errorMsg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Hides any loading indicator first, so a failed or impossible connect does not leave the
     * spinner up behind the dialog.
     */
    private fun showBluetoothPairingDialog() {
        hideLoading()
        CommonDialog.Builder(this, 2)
                .setRightButtonText(getString(R.string.go_adapter))
                .setMessage(getString(R.string.pls_blue_tooth_k206))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        //打开蓝牙设置
                        startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    }
                })
                .create()
                .show()
    }

    /**
     * Only request code 115, the camera scan route, is handled. A null data intent, as when the
     * scan is cancelled, does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            val result = it.getStringExtra("KEY_SCAN_RESULT")
            when (requestCode) {
                115 -> {
                    // Unlike the dialog and Bluetooth paths, this path does not check or set the
                    // scanning flag before charging.
                    val s = buildScanPayData(result)
                    LogWriter.logOrder(orderNo, "扫客户支付码成功,发起支付,orderStep3-0")
                    mPresenter.scanPay(ScanPayReq(SharedPrefs.getString("SP_BARID"), s))

                }
            }
        }
    }

    /**
     * Builds the scan-pay payload and returns it AES-encrypted with the app secret as key. The
     * request itself then carries only the store id and this ciphertext.
     */
    private fun buildScanPayData(result: String): String {
        with(ScanPayData()) {
            store_id = SharedPrefs.getString("SP_BARID")
            order_no = orderNo
            // A channel is set only for LINE Pay; for other scan methods the field keeps
            // ScanPayData's default.
            if (getCateringPayWay()?.payWayChannel == PayWay.LINEPAY.channelCode) {
                channel = PayWay.LINEPAY.channelCode
            }
            qrcode = result
            // Only the whole-number part is sent: 120.75 becomes 120. buildTxnToken uses the same
            // conversion, so the token matches the payload.
            amount = orderAmount.toInt()
            token = buildTxnToken()
            notify_url = SharedPrefs.getString("SP_NOTIFYURL")
            return CommonUtils.aesEncrypt(JSON.toJSONString(this), SharedPrefs.getString("SP_APP_SECRET"))
        }
    }

    /**
     * SHA-256 hex of "storeId,orderNo,amount,TWD,secret", with the amount truncated to an integer
     * as in the payload.
     */
    private fun buildTxnToken(): String {
        val src = SharedPrefs.getString("SP_BARID") + "," + orderNo + "," + orderAmount.toInt() + "," + "TWD" + "," + SharedPrefs.getString("SP_APP_SECRET")
        return CommonUtils.sha256Hex(src)
    }

    /**
     * LogisticsCenter.completion fills in the route's destination class. A plain
     * startActivityForResult then makes the result come back to onActivityResult here.
     */
    private fun startRouteForResult(path: String, requestCode: Int) {
        val postcard = ARouter.getInstance().build(path)
        LogisticsCenter.completion(postcard)
        val intent = Intent(this, postcard.destination)
        intent.putExtras(postcard.extras)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Cash is reported directly: the received amount is sent as the paid amount, and the change is
     * attached on the request.
     */
    private fun payCash(receivedMoney: Double, changeMoney: Double) {
        AnalyticsUtils.getInstance().logEvent("Click_paymoney")
        val req = PayOrderReq(PayWay.CASH.channelCode, receivedMoney, "", orderNo)
        req.channelChange = changeMoney
        LogWriter.logOrder(orderNo, "发起现金支付,收钱:${receivedMoney},找零:${changeMoney},orderStep3")
        mPresenter.payOrder(req)
    }

    /**
     * The dialog is shown only for a non-empty order number. The check is repeated on confirm
     * before the presenter cancels the order.
     */
    private fun confirmCancelOrderDialog() {
        if (!orderNo.isNullOrEmpty()) {
            CommonDialog.Builder(this, 2)
                    .setMessage(getString(R.string.sure_cancel_order_and_invoice))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            if (orderNo.isNotEmpty()) {
                                mPresenter.cancelOrder(orderNo)
                            }
                        }
                    })
                    .create()
                    .show()
        }
    }

    override fun initData() {
        // The amount defaults to 0.0 when the extra is missing, and the label shows the raw Double
        // text, so 12.5 is displayed as "12.5".
        orderAmount = intent.getDoubleExtra("KEY_ORDER_AMOUNT", 0.0)
        tvConfirmPayAmount.text = orderAmount.toString()
        orderNo = intent.getStringExtra("KEY_ORDER_ID")
        if (intent.hasExtra("KEY_INVOICE_MSG")) {
            // Invoice data is optional. Without it, showPayOrder skips the invoice step entirely.
            invoiceMsg = intent.getSerializableExtra("KEY_INVOICE_MSG") as InvoiceDescibeMsg
        }
    }

    /**
     * The back key is always consumed, so it never leaves this screen. It only resets the card
     * terminal when one is connected.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PayApi.isConnected()) {
                PayApi.reset()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Final success step: the paid order is posted on EventBus, an invoice task is posted as well
     * when invoice data exists, a token is present and isWriteIt is set, and the screen closes.
     */
    override fun showPayOrder(info: OrderDetailInfo) {
        toast(com.braranor.ordercenter.R.string.pay_success)
        LogWriter.logOrder(orderNo, "订单全部支付完成,orderStep2-4")
        LogWriter.logOrder(orderNo, "发起打印收银小票,orderStep4-1")
        EventBus.getDefault().post(info)
        invoiceMsg?.let {
            if (InvoiceUtils.hasInvoiceToken() && it.isWriteIt) {
                LogWriter.logOrder(orderNo, "发起开立发票,orderStep4-2")
                EventBus.getDefault().post(InvoiceMissionEvent(info, it))
            } else {
                LogWriter.logOrder(orderNo, "不需要开立发票,orderStep4-2")
            }
        }
        finish()
    }

    /**
     * A successful scan charge closes whichever scan dialog is open and clears both scan flags, so
     * a new scan can be taken. The wallet's channel and transaction id are then reported to the
     * server.
     */
    override fun showScanPayResult(t: ScanPayMsg) {
        if (inputScanDialog.isShowing) {
            inputScanDialog.dismiss()
        }
        if (blueScanDialog != null && blueScanDialog?.isShowing == true) {
            blueScanDialog?.dismiss()
        }
        scanning = false
        scanWaiting = false
        payDone = true
        LogWriter.logOrder(orderNo, "扫码支付成功,告知应用服务器,orderStep3-1")
        submitPayOrder(t.channel, t.channel_name, t.transaction_id)
    }

    /**
     * Common end of every channel. It always reports the full orderAmount, with the
     * channel-specific name and transaction id attached.
     */
    private fun submitPayOrder(channel: String, channelName: String, transactionId: String) {
        val req = PayOrderReq(channel, orderAmount, channelName, orderNo)
        req.payNo = transactionId
        mPresenter.payOrder(req)
    }

    /**
     * Called when a charge result is uncertain or failed. It clears the scan UI and flags like the
     * success path, then asks the server for the order's actual status; showRefundOrder handles
     * the reply.
     */
    override fun hidePayLoading() {
        if (inputScanDialog.isShowing) {
            inputScanDialog.dismiss()
        }
        if (blueScanDialog != null && blueScanDialog?.isShowing == true) {
            blueScanDialog?.dismiss()
        }
        scanning = false
        scanWaiting = false
        //主动查询服务器订单状态
        AnalyticsUtils.getInstance().logEvent("Request_payfail")
        LogWriter.logOrder(orderNo, "自身设备扫码支付,扫码支付回调失败,重新查询订单状态,orderStep2-3")
        mPresenter.queryOrder(orderNo)

    }

    /**
     * Errors from the presenter cancel this checkout: the message is posted as a CancleOrderEvent
     * for other screens, and this one closes.
     */
    override fun showPayError(string: String) {
        val event = CancleOrderEvent()
        event.setMsg(string)
        EventBus.getDefault().post(event)
        finish()
    }

    /**
     * Handles each status query started by hidePayLoading. A paid order of any status other than
     * unpay or cancle is treated as paid and completed through showPayOrder.
     */
    override fun showRefundOrder(detailInfo: OrderDetailInfo) {//查询订单返回
        detailInfo.takeIf { !it.orderDetailBos.isNullOrEmpty() }?.apply {
            if (orderStatus.equals("unpay")) {
                // Up to three more queries follow the first: counts 0, 1 and 2 each trigger one,
                // and the fourth unpaid reply resets the count to 0 and shows the not-paid tip
                // instead.
                if (retryCount < 3) {
                    retryCount++
                    LogWriter.logOrder(orderNo, "自身设备扫码支付,扫码支付回调失败,重新查询订单状态,orderStep2-3")
                    mPresenter.queryOrder(orderNo)
                } else {
                    retryCount = 0
                    toast(R.string.nopay_tip)
                }
            } else if (orderStatus.equals("cancle")) {
                toast(R.string.order_cancel_tip)
                finish()
            } else {
                showPayOrder(detailInfo)
            }
        }
    }

    /**
     * Only logs; no loading indicator is shown here.
     */
    override fun showPayLoading() {
        LogWriter.logOrder(orderNo, "取消訂單-訂單號:$orderNo")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//用于激活页面中的某个方法以接收事件(在主线程中处理)
    fun onScanResultEvent(event: ScanResult4PayEvent) {
        if (scanWaiting) {
            if (!scanning) {
                scanning = true
                val s = buildScanPayData(event.result)
                LogWriter.logOrder(orderNo, "扫客户支付码成功,发起支付,orderStep3-0")
                mPresenter.scanPay(ScanPayReq(SharedPrefs.getString("SP_BARID"), s))
            } else {
                toast(R.string.has_order_pay)
            }
        } else {
            toast(event.result)
        }
    }


    /**
     * Unregisters before the superclass teardown, so no scan event can reach a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/*
 * Runs the checkout screen for one order: it shows the amount, lists the payment methods and sends
 * the chosen method down its own path. The method list comes from an application-wide cache or
 * from the presenter. Cash and the "N5"-serial card path open their own activities. Scanning goes
 * through a scan screen, then an encrypted scan-pay request. The K206 card path checks permission,
 * connects over Bluetooth, loads a work key, reads the card and pays through PayApi. Every
 * successful device or scan payment, and every method with no extra step, ends in createPayOrder,
 * which sends a PayOrderReq to the presenter. orderId, orderAmount, invoiceMsg and retryOnFail
 * come from the base activity.
 */
package com.braranor.ordercenter.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gyf.barlibrary.ImmersionBar
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.google.gson.Gson
import com.solsatia.core.callback.PayCallBack
import com.solsatia.k206.PayApi
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.roundTwoDecimals
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.beans.PayWayBean
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.data.protocol.DevicePayResultData
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PayGainMsgData
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.DeviceUuidFactory
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.WorkKeyLoadDialog
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.N5Response
import com.braranor.ordercenter.data.protocol.ScanPayData
import com.braranor.ordercenter.data.protocol.ScanPayMsg
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.presenter.PayPresenter
import com.braranor.ordercenter.view.ScanPayView
import com.braranor.ordercenter.ui.adapter.PayWayListAdapter
import com.braranor.provide.helper.navigate
import com.braranor.provide.helper.navigateForResult
import kotlinx.android.synthetic.main.activity_check_out.*
import org.jetbrains.anko.startActivity

/**
 * 支付中心
 */
class CheckOutActivity : BasePayMvpActivity<PayPresenter>(), ScanPayView {

    //支付方式列表
    private lateinit var payWayListAdapter: PayWayListAdapter
    //work key 加载dialog
    var loadingDialog: WorkKeyLoadDialog? = null
    // 依赖注入
    override fun initInjector() {

        // Builds the order-center component from the activity's base component and an
        // OrderServiceCaster, then injects this activity, so presenter is set before the next line
        // uses it.
        OrderCenterComponent.builder()
            .baseComponent(activityComponent)
            .orderComponent(OrderServiceCaster())
            .build()
            .injectCheckOutActivity(this)
        // Connects the presenter back to this activity, so its results arrive through the
        // ScanPayView callbacks such as showPayMethods and showScanPayMsg.
        presenter.view = this
    }

    override fun getLayoutId(): Int = R.layout.activity_check_out

    // 初始化view
    @SuppressLint("SetTextI18n")
    override fun initView() {

        //状态栏设置
        ImmersionBar.setTitleBar(this, headerBar)
        //支付金额
        tvPayAmount.text = orderAmount.formatTwdRounded()
        //支付方式列表
        rvPayWay.layoutManager = LinearLayoutManager(this)
        //下单按钮
        btPayNow.setOnClickAction {
            // The adapter is assigned only once a method list exists, either from the cache below
            // or in showPayMethods, so a tap before then does nothing instead of failing on the
            // uninitialized lateinit.
            if (::payWayListAdapter.isInitialized) {
                selectPayWay(payWayListAdapter.getSelectedPayWay())
            }
        }

        // The application-wide list outlives a single checkout, so the network load runs only
        // while the cache is empty; showPayMethods fills the cache afterwards.
        if (BaseApplication.context.definedPayInfos == null) {
            // 没有缓存的支付方式，去拉取
            presenter.loadPayTypes()
        } else {
            // 支付方式列表，从缓存读取
            payWayListAdapter = PayWayListAdapter(BaseApplication.context.definedPayInfos!!)
            rvPayWay.adapter = payWayListAdapter
        }
    }

    //选择支付方式
    private fun selectPayWay(payWayinfo: PayWayBean?) {

        // A null selection skips both the dispatch and the analytics event.
        payWayinfo?.let { payway ->

            //记录选择的支付方式
            LogWriter.logOrder(orderId, "选择支付方式:${payway.payName},orderStep2")
            // 支付方式Ch 的判断 现金
            if (payway.payChannel == PayWay.CASH.channelCode) {
                // Cash is settled in its own activity; invoiceMsg is force-unwrapped, so it must
                // be non-null when cash is chosen.
                startActivity<CashCheckActivity>("KEY_ORDER_ID" to orderId, "KEY_ORDER_AMOUNT" to orderAmount, "KEY_INVOICE_MSG" to invoiceMsg!!)
                // 扫客户条码
            } else if (payway.payChannel == PayWay.SCAN.channelCode) {
                // Request code 115 is sent, but onActivityResult checks only the result code the
                // scan screen returns.
                navigateForResult(this@CheckOutActivity, "/goodsCenter5/scanCode", 115)
                //线上付
            } else if (payway.payChannel == PayWay.LINEPAY.channelCode) {
                // LINEPAY uses the same scan screen; signScanPayData later reads the
                // still-selected adapter entry to set the LINEPAY channel.
                navigateForResult(this@CheckOutActivity, "/goodsCenter5/scanCode", 115)
                //信用卡支付
            } else if (payway.payChannel == PayWay.SWIPECARD.channelCode) {

                //根据是否是N5，走不同的刷卡机
                val sn = DeviceUuidFactory(this!!).sn
                // The device serial picks the card path: a serial beginning with "N5" goes to
                // SwipeCardPayByN5Activity, and anything else goes to the Bluetooth reader flow.
                if (sn.startsWith("N5")) {
                    startActivity<SwipeCardPayByN5Activity>("KEY_ORDER_ID" to orderId, "KEY_ORDER_AMOUNT" to orderAmount, "KEY_INVOICE_MSG" to invoiceMsg!!)

                } else {//k206的话，蓝牙检测
                    // This may stop at a permission prompt; onRequestPermissionsResult only shows
                    // a toast, so the user must tap pay again after granting.
                    checkBluetoothPermission()
                }

           //其他不需要认证交互的类型
            } else {
                //直接生成订单信息
                createPayOrder(payway.payChannel, payway.payName, "")
            }
            //点击统计
            payway.payChannel.let {
                // Logged for every non-null selection after the dispatch, whichever branch ran,
                // with the channel code as the payWay parameter.
                AnalyticsUtils.getInstance().logEventWithData("Click_rnowpay", "payWay", payway.payChannel)
            }
        }
    }

    //activityResult结果接受，目前只有扫客户二维码
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked: 215 marks a scan result, and every other code,
        // including a cancel, is ignored.
        when (resultCode) {
            215 -> {
                data?.let {
                    // The scanned customer code is force-unwrapped below, so a 215 result without
                    // KEY_SCAN_RESULT would throw.
                    val scanResult = it.getStringExtra("KEY_SCAN_RESULT")
                    //生成加密的二维码串
                    val scanPayData = signScanPayData(scanResult!!)
                    LogWriter.logOrder(orderId, "扫客户支付码成功,发起支付,orderStep3-0")

                    // The request carries the store id as plain text and the encrypted payload; a
                    // successful answer comes back through showScanPayMsg.
                    presenter.scanPay(ScanPayReq(SharedPrefs.getString("SP_BARID"), scanPayData))
                }
            }
        }
    }

    //扫码返回结果展示
    override fun showScanPayMsg(scanPayMsg: ScanPayMsg) {

        // Set before the order is reported, as the K206 branch also does after a device payment
        // succeeds; the methods with no extra step never set it here.
        retryOnFail = true
        LogWriter.logOrder(orderId, "扫码支付成功,告知应用服务器,orderStep3-1")
        // The scan's transaction id becomes payNo, which links the backend order to the external
        // payment.
        createPayOrder(scanPayMsg.channel, scanPayMsg.channel_name, scanPayMsg.transaction_id)
    }

    override fun showScanPayOrder(orderDetailInfo: OrderDetailInfo) {
        LogWriter.logOrder(orderId, "告知应用服务器成功,orderStep4")
        // Hands btPayNow and the returned order detail to the base activity's success handler.
        onSuccessPay(btPayNow, orderDetailInfo)
    }

    //调用接口失败，记录统计事件
    override fun resetScanPay() {
        // readCardAndPay also calls this after a failed K206 payment, so both paths log the same
        // Request_payfail event.
        AnalyticsUtils.getInstance().logEvent("Request_payfail")
    }

    //获取支付方式列表，更新列表信息
    override fun showPayMethods(payList: List<DefinedPayInfo>) {
        // The cache is replaced with a new list holding these entries, so later checkouts take the
        // cached branch in initView.
        BaseApplication.context.definedPayInfos = ArrayList()
        BaseApplication.context.definedPayInfos!!.addAll(payList)
        // The adapter gets the presenter's list itself, not the cached copy.
        payWayListAdapter = PayWayListAdapter(payList)
        rvPayWay.adapter = payWayListAdapter
    }


    /**
     * 生成订单基本信息
     */
    private fun createPayOrder(payChannel: String, payName: String, payNo: String?, cardNo: String? = "") {
        // Amount and order id come from the base activity, so every channel reports the same total
        // for the same order.
        val payOrderReq = PayOrderReq(payChannel, orderAmount, payName, orderId)
        // payNo is empty for methods with no extra step and holds the external transaction id for
        // scan, N5 and K206 payments.
        payOrderReq.payNo = payNo
        presenter.payOrder(payOrderReq)
    }


    /**
     * Hashes "storeId,orderId,amount,TWD,secret" through CommonUtils.sha256Hex, with the amount
     * cut to a whole number: store S1, order A9 and amount 150.7 give the input
     * "S1,A9,150,TWD,<secret>".
     */
    private fun buildSignToken() = CommonUtils.sha256Hex(SharedPrefs.getString("SP_BARID")
        + ","
        + orderId
        + ","
        + orderAmount.toInt()
        + ",TWD,"
        + SharedPrefs.getString("SP_APP_SECRET"))


    //扫码验签封装
    private fun signScanPayData(scanResult: String): String {

        // The fields set here are serialized by fastjson under these property names, so they form
        // the payload's JSON keys.
        val scanPayData = ScanPayData()
        scanPayData.store_id = SharedPrefs.getString("SP_BARID")
        scanPayData.order_no = orderId
        // The adapter is initialized here, because this path is reachable only after btPayNow sent
        // a selection. Only LINEPAY sets channel; for SCAN the field keeps the ScanPayData
        // default.
        payWayListAdapter.getSelectedPayWay()?.let {
            if (it.payChannel == PayWay.LINEPAY.channelCode) {
                scanPayData.channel = PayWay.LINEPAY.channelCode

            }
        }
        scanPayData.qrcode = scanResult
        // Cut to an integer in the same way as the amount inside the token, so the two values
        // match.
        scanPayData.amount = orderAmount.toInt()
        scanPayData.token = buildSignToken()
        scanPayData.notify_url = SharedPrefs.getString("SP_NOTIFYURL")

        val dataJson = JSON.toJSONString(scanPayData)
        // The JSON is encrypted with the app secret as the key, and the resulting string is what
        // scanPay sends.
        return CommonUtils.aesEncrypt(dataJson, SharedPrefs.getString("SP_APP_SECRET"))
    }

    /****************************************K206刷卡适配*************************************/
    /**
     * 申请蓝牙权限
     */
    private fun checkBluetoothPermission() {
        // Runtime permissions exist only from API 23, so older systems skip straight to choosing
        // between the N5 and K206 paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前系统的SDK版本是否大于等于23
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) //检查定位权限是否已经获取
                != PackageManager.PERMISSION_GRANTED
            ) {//如果还没有获取权限
                // Request code 2020 is matched in onRequestPermissionsResult; the payment does not
                // resume there, so this tap ends at the prompt.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 2020
                )//申请定位权限
            } else {//如果已经获取了权限
                // A stored N5_IP_ADDRESS switches from the Bluetooth reader to an HTTP call to
                // that address with pay type 99; if it is empty, the K206 connection starts.
                if (TextUtils.isEmpty(SharedPrefs.getString("N5_IP_ADDRESS"))) {
                    connectK206()
                } else {
                    postN5Pay(99)
                }
            }
        } else {// below 23 no permission is asked for
            // The same choice as above, without the permission check.
            if (TextUtils.isEmpty(SharedPrefs.getString("N5_IP_ADDRESS"))) connectK206() else postN5Pay(99)
        }
    }
    //N5刷卡的交互
    @SuppressLint("SetTextI18n")
    private fun postN5Pay(payType: Int) {
        // N5设备ip
        val ipAddress = SharedPrefs.getString("N5_IP_ADDRESS")
        // Values mix strings, booleans and the int pay type, hence Any; fastjson writes each one
        // as a JSON value of its own type.
        val params = mutableMapOf<String, Any>()
        // orderAmount times 100, passed through roundTwoDecimals and trimTrailingZeros; the same
        // expression feeds the token, so both carry an identical amount string.
        params["pay_amount"] = ((orderAmount * 100).roundTwoDecimals().trimTrailingZeros()).toString()
        params["notify_url"] = SharedPrefs.getString("SP_NOTIFYURL")
        params["print_ticket"] = false
        params["print_sign_paper"] = true
        params["print_e_invoice"] = false

        val token = signPayParams(payType, ((orderAmount * 100).roundTwoDecimals().trimTrailingZeros()))
        params["token"] = token
        //订单号
        params["order_no"] = orderId
        //支付方式
        params["pay_type"] = payType

        // Loading is hidden in both onSuccess and onError, so every way out of the request clears
        // it.
        showLoading()

        val headers = HttpHeaders()
        headers.put("X-Requested-With", "XMLHttpRequest")
        headers.put("X-APP-ID", SharedPrefs.getString("SP_BARID"))
        headers.put("Accept", "application/json")

        val jsonStr = JSON.toJSONString(params)
        // checkBluetoothPermission calls this only when the stored address is non-empty, so the
        // host part is always filled.
        val url = "http://$ipAddress/service/pay"

        Log.d("url", "url--->" + url + " result-->" + jsonStr)

        OkGo.post<String>(url)
            .headers(headers)
            .upJson(jsonStr)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    hideLoading()
                    if (response != null) {
                        // Gson maps the body to N5Response. Only status "succ" counts as paid; any
                        // other status shows the device's message, and a null result or response
                        // shows the generic pay_error text.
                        val result = Gson().fromJson(response.body(), N5Response::class.java)
                        if (result != null && result.status == "succ") {
                            // channel_code, card_no and tranx_id fill createPayOrder's payChannel,
                            // payName and payNo slots, in that order.
                            createPayOrder(result.channel_code, result.card_no, result.tranx_id)
                        } else if (result != null) {
                            result.message.let {
                                Toast.makeText(this@CheckOutActivity, result.message, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(this@CheckOutActivity, getString(R.string.pay_error), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@CheckOutActivity, getString(R.string.pay_error), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    hideLoading()
                    // A transport failure shows the same generic pay_error text as an unreadable
                    // reply.
                    Toast.makeText(this@CheckOutActivity, getString(R.string.pay_error), Toast.LENGTH_SHORT).show()
                }
            })

    }


    /**
     * The same hashing as buildSignToken, over "orderId,payType,amount,secret": order A9, type 99
     * and amount "15050" give the input "A9,99,15050,<secret>".
     */
    private fun signPayParams(payType: Int, tranxAmount: String?) = CommonUtils.sha256Hex(orderId + "," + payType + "," + tranxAmount + "," + SharedPrefs.getString(
        "SP_APP_SECRET"
    ))


    /**
     * 刷卡
     */
    private fun startCardRead() {
        //开始读卡
        readCardAndPay()
    }

    /*
    通过遍历已配对蓝牙设备列表 获取XGD-XXX设备的地址
     */
    fun findBluetoothAddress(): String { // 寻找蓝牙地址
        // Returns the address of the first bonded device whose name contains XGD-mPos. It returns
        // an empty string when there is no adapter, when Bluetooth is off or when no such device
        // is paired. connectK206 uses it when PayApi already reports a connection.
        var address = ""
        var mBluetoothAdapter: BluetoothAdapter? = null
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        if (mBluetoothAdapter == null || !mBluetoothAdapter!!.isEnabled()) {
            return ""
        } else {
            val pairedDevices = mBluetoothAdapter.getBondedDevices()
            for (`object` in pairedDevices) {

                val device = `object`
                val name: String? = device.getName()
                if (name?.contains("XGD-mPos") == true) {
                    return device.getAddress()
                }
            }
        }
        return address
    }

    /**
     * 连接K206蓝牙设备
     */
    private fun connectK206() {
        // Logged before any check, so the entry appears even when Bluetooth is off.
        LogWriter.logOrder(orderId, "k206刷卡支付,开始蓝牙配对连接,orderStep3-0")
        // An existing connection skips pairing; the address is then looked up only to key the
        // work-key check.
        if (!PayApi.isConnected()) {
            // This loading state is cleared by showBluetoothPrompt on every failure branch and by
            // onSuccess after connecting.
            showLoading()
            val payParammap = HashMap<String, Any>()
            var address = ""
            var mBluetoothAdapter: BluetoothAdapter? = null
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

            if (mBluetoothAdapter == null || !mBluetoothAdapter!!.isEnabled()) {
                showBluetoothPrompt()
                return
            } else {
                // The same search as findBluetoothAddress: the first bonded device whose name
                // contains XGD-mPos is used.
                val pairedDevices = mBluetoothAdapter.bondedDevices.iterator()
                while (pairedDevices.hasNext()) {
                    val device = pairedDevices.next() as BluetoothDevice
                    val name: String? = device.name
                    if (name?.contains("XGD-mPos") == true) {
                        address = device.address
                        break
                    }
                }
            }
            // An empty address means no matching paired reader, so the user is sent toward
            // Bluetooth settings instead of connecting.
            if (address.length > 0) {
                payParammap["address"] = address
                PayApi.startConnect(payParammap, object : PayCallBack {
                    override fun onError(errorMsg: String) {
                        showBluetoothPrompt()

                    }

                    override fun onSuccess(msg: String) {
                        hideLoading()
                        // The reader's Bluetooth address is the value that checkWorkKey compares
                        // with the stored K206_LOADED_WORKKEY.
                        checkWorkKey(address)
                    }

                })
            } else {
                showBluetoothPrompt()

            }
        } else {

            checkWorkKey(findBluetoothAddress())
        }

    }


    /**
     * 校验是否需要下载workKey
     */
    private fun checkWorkKey(workKey: String) {
        // A stored value equal to the given address skips the dialog and reads the card at once.
        // An empty or different value, as with another reader's address, loads the key again
        // through WorkKeyLoadDialog.
        val workKeyLoaded = SharedPrefs.getString("K206_LOADED_WORKKEY")

        if (!workKeyLoaded.isNullOrEmpty() && workKeyLoaded == workKey) {
            // 直接刷卡支付
            readCardAndPay()
        } else {
            // 加载workKey
            loadingDialog = WorkKeyLoadDialog(this, workKey).setOnWorkKeyListener(object : WorkKeyLoadDialog.OnWorkKeyLoadedListener {
                override fun onWorkKeyLoaded() {
                // Dismissed before reading starts; startCardRead simply calls readCardAndPay.
                loadingDialog?.dismiss()
                startCardRead()
                }
            })
            loadingDialog?.show()
        }
    }

    /**
     * 手机蓝牙提示
     */
    private fun showBluetoothPrompt() {
        // Clears any loading state first, so the dialog is not hidden behind it; confirming opens
        // the system Bluetooth settings screen.
        hideLoading()
        return SimpleDialog
            .Builder(this@CheckOutActivity, 2)
            .setConfirmText(getString(R.string.go_adapter))
            .setMessage(getString(R.string.pls_blue_tooth_k206))
            .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                override fun onConfirm(inputStr: String) {

                    val mIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivity(mIntent)

                }
            })
            .build()
            .show()
    }

    /**
     * 读卡支付
     */
    private fun readCardAndPay() {
        LogWriter.logOrder(orderId, "k206刷卡支付,开始读卡,orderStep3-1")
        showLoading()
        val readParammap = HashMap<String, Any>()
        // The title and content strings go to the reader together with the read request.
        readParammap["title"] = "歡迎使用Tillpoint"
        readParammap["content"] = "請刷卡/插卡/揮卡"
        PayApi.getCardInfo(readParammap, object : PayCallBack {
            override fun onError(errorMsg: String) {
                hideLoading()
                // The terminal is reset after every read, success or failure, before anything else
                // runs.
                PayApi.resetTerminal()
                errorMsg.let {
                    // The error text is parsed as JSON, and only its msg field is logged and
                    // shown.
                    val obj = JSONObject.parseObject(errorMsg)
                    val errMsg = obj.getString("msg")
                    LogWriter.logOrder(orderId, "k206刷卡支付,读卡失败,${errMsg},orderStep3-2")
                    Toast.makeText(this@CheckOutActivity, errMsg, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onSuccess(msg: String) {
                PayApi.resetTerminal()
                msg.let {
                    val msgResult = JSON.parseObject(msg, PayGainMsgData::class.java)
                    // Code "200" means card data was read; any other code hides loading and shows
                    // the generic error without paying.
                    if (msgResult.code == "200") {
                        LogWriter.logOrder(orderId, "k206刷卡支付,读卡成功,orderStep3-2")
                        //准备用参
                        val paymap = HashMap<String, Any>()
                        // The same amount string as the N5 path, built from orderAmount times 100.
                        paymap["money"] = ((orderAmount * 100).roundTwoDecimals().trimTrailingZeros()).toString()
                        paymap["orderNo"] = orderId
                        paymap["terNo"] = "44444444"
                        paymap["deviceType"] = "k206"
                        paymap["serialNumber"] = "1"
                        paymap["operatorId"] = SharedPrefs.getString("SP_USER_NO")
                        paymap["merId"] = SharedPrefs.getString("SP_MERID")
                        // Card fields are added only when the read returned data; without data,
                        // the payment request goes out without them.
                        msgResult.data?.let {
                            paymap["swipeMethod"] = it.swipeMethod
                            paymap["cardNum"] = it.panWithMask
                            paymap["track2"] = it.track2
                            paymap["expDate"] = it.expDate
                            paymap["csn"] = it.csn
                        }
                        paymap["txnChannel"] = "0002"
                        paymap["braId"] = SharedPrefs.getString("SP_BARID")
                        paymap["sn"] = DeviceUuidFactory(this@CheckOutActivity).deviceUuid.toString()
                        paymap["sign"] = SharedPrefs.getString("SP_APP_SECRET")
                        paymap["notifyUrl"] = SharedPrefs.getString("SP_NOTIFYURL")
                        LogWriter.logOrder(orderId, "k206刷卡支付,发起支付,orderStep3-3")
                        // The loading shown at the read stays up through the payment and is hidden
                        // in either callback.
                        PayApi.newPay(paymap, object : PayCallBack {
                            override fun onError(errorMsg: String) {

                                // Reuses the scan failure hook, so K206 payment failures also log
                                // Request_payfail.
                                resetScanPay()
                                hideLoading()
                                errorMsg.let {
                                    val obj = JSONObject.parseObject(errorMsg)
                                    val errMsg = obj.getString("msg")
                                    LogWriter.logOrder(orderId, "k206刷卡支付,支付失败,${errMsg},orderStep3-4")
                                    Toast.makeText(this@CheckOutActivity, errMsg, Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onSuccess(msg: String) {
                                hideLoading()
                                msg.let {
                                    val msgResult = JSON.parseObject(msg, DevicePayResultData::class.java)
                                    if (msgResult.code == "200") {
                                        LogWriter.logOrder(orderId, "k206刷卡支付,支付成功,告知应用服务器,orderStep3-4")

                                        retryOnFail = true
                                        // Reports SWIPECARD with an empty payName; data must be
                                        // present on code "200", because txnNo and
                                        // cardNoForDisplay are force-unwrapped into payNo and
                                        // cardNo.
                                        createPayOrder(PayWay.SWIPECARD.channelCode, "", msgResult.data!!.txnNo, msgResult.data!!.cardNoForDisplay)
                                    } else {
                                        Toast.makeText(this@CheckOutActivity, getString(R.string.pay_error), Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        })
                    } else {
                        hideLoading()
                        Toast.makeText(this@CheckOutActivity, getString(R.string.pay_error), Toast.LENGTH_SHORT).show()
                    }
                }


            }
        })
    }


    //覆写主动查询方法
    override fun showStatusUpdating() {
        // After the base class's own handling, the order detail for orderId is requested again.
        super.showStatusUpdating()
        presenter.loadOrderDetail(orderId)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Only the location request from checkBluetoothPermission is handled; its outcome is shown
        // as a toast and the payment is not restarted.
        when (requestCode) {

            2020 -> {
                // An empty result array, which Android gives when the request is interrupted,
                // counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果定位权限申请成功
                    Toast.makeText(this, getString(R.string.blue_tooth_success), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, getString(R.string.blue_tooth_fail), Toast.LENGTH_SHORT).show()

                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    //放弃本次支付重置刷卡设备状态
    override fun onBackPressed() {
        // Back never leaves at once: a confirmation dialog is shown, and the activity finishes
        // only when the user confirms.
        return SimpleDialog
            .Builder(this@CheckOutActivity, 2)
            .setMessage(getString(R.string.abandon_this_pay))
            .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                override fun onConfirm(inputStr: String) {
                    // The K206 reader is reset only when card payment is selected on a device
                    // whose serial does not begin with "N5", matching the branch in selectPayWay.
                    if (::payWayListAdapter.isInitialized) payWayListAdapter.getSelectedPayWay()?.let {
                        if (it.payChannel == PayWay.SWIPECARD.channelCode) {
                            if (!DeviceUuidFactory(this@CheckOutActivity).sn.startsWith("N5")) {
                                PayApi.resetTerminal()
                            }
                        }
                    }
                    // Finishing follows every confirmation, whatever method is selected and even
                    // when no list was loaded.
                    finish()
                }
            })
            .build()
            .show()
    }
}

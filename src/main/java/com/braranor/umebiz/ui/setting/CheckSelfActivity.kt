/*
 * Runs a self-check screen that tests a chain of data loads, the network printers, any USB
 * printers and the push connection, and can print a test ticket. initData starts the chain with
 * loadOrderTables. The presenter then reports through showPrinterCount or showPrintError, and each
 * branch starts the next load: type 1 leads to loadOrderInfo, type 3 to loadMembers, and type 4 to
 * showResultViews, which calls loadPrinters. showPrinterDevices pings each IP printer on a
 * background task and then posts CheckPushEvent. The result comes back as a CheckPushResultEvent
 * through EventBus. The shared startTime field is reset after each stage, so each row shows the
 * time that stage took.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.solsatia.core.task.Task
import com.solsatia.core.task.TaskScheduler
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.PrintTaskInfo
import com.braranor.baselibrary.data.event.CateringPrintEvent
import com.braranor.baselibrary.data.event.CheckPushEvent
import com.braranor.baselibrary.data.event.CheckPushResultEvent
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.NetworkUtils
import com.braranor.baselibrary.widgets.CheckSelfItemView
import com.braranor.baselibrary.widgets.ChoosePrintTypeDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.invoicecenter.print.service.UsbPrinterManager
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.presenter.RetailDataPresenter
import com.braranor.umebiz.view.PrinterView
import com.braranor.umebiz.ui.adapter.CheckPrinterAdapter

import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckSelfActivity : BaseMvpActivity<RetailDataPresenter>(), PrinterView {
    /**
     * Builds the DI component and injects this activity, which assigns mPresenter. Attaching the
     * view must happen after the injection, because that is when the presenter exists; the
     * presenter's callbacks then reach this activity through PrinterView.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)

        mPresenter.view = this
    }

    object DeviceTypeComparator : Comparator<PrintInfoVo> {
        // 始终返回0，不改变原有顺序
        override fun compare(info1: PrintInfoVo, info2: PrintInfoVo): Int {
            if (info1.deviceType > info2.deviceType) {
            } else if (info1.deviceType > info2.deviceType) {
            }
            return 0
        }
    }

    /**
     * Start of the stage being timed, in epoch milliseconds. It is set in initData and reset at
     * the end of showPrinterCount and showPrintError. It is not reset in showPrinterDevices, so
     * the push timing also covers the printer loading and pinging.
     */
    private var startTime: Long = 0
    /**
     * Created in initView. showPrinterDevices fills it and refreshes it after the pings.
     */
    private lateinit var printerAdapter: CheckPrinterAdapter


    /**
     * Set in initView from the embedded sample order. Test prints send it as the order to print,
     * so initView must have run before a print choice is confirmed.
     */
    private lateinit var orderDetailInfo: CateringOrderDetailInfo

    override fun initView() {
        val rlHeaderMenu = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(rlHeaderMenu)

        printerAdapter = CheckPrinterAdapter()
        val rvPrinter = findViewById<RecyclerView>(R.id.rvPrinter)
        rvPrinter.setLayoutManager(LinearLayoutManager(this))
        rvPrinter.setAdapter(printerAdapter)

        val ciUploadRz = findViewById<CommonItem>(R.id.ciUploadRz)
        // Logs are uploaded only from the dialog's confirm callback. Cancel is hidden, so confirm
        // is the only action offered.
        ciUploadRz.setOnClickAction{
            CommonDialog.Builder(this, 2)
                .setHideCancel(true)  //set true to hide cancel
                .setMessage(getString(R.string.send_log_fail_success))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        LogWriter.uploadLogs()
                    }
                })
                .create().show()
        }

        // 测试打印
        val ciTestPrint = findViewById<CommonItem>(R.id.ciTestPrint)
        ciTestPrint.setOnClickAction{
            // The presenter answers through showPrintInfos, which opens the printer chooser.
            mPresenter.loadPrintInfo()
        }

            // Fixed sample order in JSON form, used only as the payload for test prints.
            val json = "{\"orderId\":\"334481482418618368\",\"braId\":\"279093944615305216\",\"tableCode\":\"4\",\"orderStatus\":\"payed\",\"orderAmount\":56.00,\"diningWay\":\"diningroom\",\"orderRemark\":null,\"seatNum\":8,\"isRefund\":0,\"evaluateContent\":null,\"createTime\":1615521000000,\"formatCreateTime\":\"2021-03-12 11:50:00\",\"updateTime\":\"2021-03-12 11:50:42\",\"operatorCode\":\"1002\",\"buyerCode\":\"1002\",\"orderSerialNo\":16,\"payWay\":\"cashpay\",\"payWayName\":\"現金\",\"isFirstEat\":0,\"serveAmount\":0.00,\"printStatus\":2,\"seatAmount\":16.00,\"orderItemList\":[{\"flowProductList\":[],\"flowProductId\":null,\"printDeviceIp\":null,\"formatCreateTime\":\"2021-03-12 11:50:00\",\"productCategoryId\":\"-1122\",\"sourceTableCode\":null,\"sourceOrderSerialNo\":null,\"isWantPrint\":1,\"isUpdatePrice\":1,\"isDiscount\":1,\"updatePrice\":40.00,\"remark\":null,\"isTakeout\":0,\"itemStatus\":\"payed\",\"refundServeAmount\":0.00,\"printName\":\"測試商品\",\"isNewAdd\":1,\"detailId\":\"334481482443784192\",\"orderId\":\"334481482418618368\",\"detailStatus\":\"payed\",\"productId\":\"290625561582239745\",\"productName\":\"測試商品\",\"productPrice\":30.00,\"productQuantity\":1,\"productIcon\":null,\"tasteList\":[{\"orderTasteId\":\"334481482447978496\",\"tasteId\":\"290625561628377089\",\"tasteCategoryId\":\"290625561628377088\",\"tasteName\":\"加蛋\",\"orderItemId\":\"334481482443784192\",\"price\":10.00,\"braId\":\"279093944615305216\"}],\"createTime\":1615521000000,\"braId\":\"279093944615305216\",\"evaluateLevel\":null,\"refundReason\":null,\"refundQuantity\":0,\"refundStatus\":null,\"refundAmount\":0.00,\"productPackages\":[]}],\"cancelOrderItemList\":[],\"payedAmount\":56.00,\"nopayAmount\":0.00,\"isAddProduct\":0,\"comsumerName\":null,\"comsumerPhone\":null,\"bespeakStartTime\":0,\"bespeakStartTimeStr\":null,\"bespeakEndTime\":0,\"bespeakEndTimeStr\":null,\"togoStatus\":0,\"discountList\":[],\"orderPayList\":[{\"detailId\":\"334481657954435072\",\"payWay\":\"cashpay\",\"payWayName\":\"現金\",\"payAmount\":56.00,\"orderId\":\"334481482418618368\",\"payTime\":1615521042000,\"payCategory\":\"pay\",\"braId\":\"279093944615305216\",\"orderTotalAmount\":56.00,\"returnAmount\":0.00,\"cardNo\":null}],\"printDeviceStatus\":null,\"invoiceTime\":0,\"invoiceNumber\":null,\"orderMode\":0,\"orderSource\":2,\"wayName\":\"2\",\"exceptionStep\":null,\"couponAmount\":null,\"myCouponId\":null,\"memberId\":null,\"userId\":null,\"merId\":null,\"memberDiscountAmount\":0.00,\"joinDiscountProductAmount\":40.00,\"orderDiscountTotalAmount\":40.00,\"orderDiscountAmount\":0.00,\"rebateAmount\":0.00,\"orderTotalSourceAmount\":56.00,\"member\":null,\"myCoupon\":null,\"orderMenuNumber\":null,\"evaluateGiftIntegral\":0.0,\"integraDeductionProportion\":1.0,\"integralDeductionQuantity\":0.00,\"integralDeductionCash\":0.00,\"userUmeIntegralQuantity\":null,\"maxIntegralDeductionQuantity\":0.00,\"appOrderAmount\":56.00,\"appDownloadUrl\":\"http://download.example/app.apk\"}"
            // Parsed with fastjson into the same order type that real print events carry.
            orderDetailInfo = JSON.parseObject(json, CateringOrderDetailInfo::class.java)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        val tvTitlePad = findViewById<TextView>(R.id.tvTitlePad)
        tvTitlePad.setText(getString(R.string.app_auto_check))

        val ivBackImg = findViewById<ImageView>(R.id.ivBackImg)
        ivBackImg.setOnClickAction{
            finish()
        }

        // Starts the clock for the first stage right before its load is requested.
        startTime = System.currentTimeMillis()
        mPresenter.loadOrderTables()

        val tv2 = findViewById<TextView>(R.id.tv2)
        // Shows this device's local IP in the print-service line. showResultViews makes that line
        // visible.
        tv2.setText(String.format(getString(R.string.print_service_connect_test),NetworkUtils.getLocalIpAddress(this)))
    }

    /**
     * Success path of the check chain. costTime is the time since the previous stage finished. For
     * example, if startTime was 1000 and now is 1350, the row shows 350 ms. The second argument of
     * setRightStrAndImage is 1 on every success row and 2 on every failure row here. Other type
     * values change no row, but they still reset startTime.
     */
    override fun showPrinterCount(type: Int) {
        val costTime = System.currentTimeMillis() - startTime
        when (type) {
            1 -> {
                val csivTableList = findViewById<CheckSelfItemView>(R.id.csivTableList)
                csivTableList.setRightStrAndImage(String.format(getString(R.string.connect_success_cost_time),costTime), 1)
                mPresenter.loadOrderInfo()
            }
            3 -> {
                val csivOrderList = findViewById<CheckSelfItemView>(R.id.csivOrderList)
                csivOrderList.setRightStrAndImage(String.format(getString(R.string.connect_success_cost_time),costTime), 1)
                mPresenter.loadMembers()
            }
            4 -> {
                val csivMemberList = findViewById<CheckSelfItemView>(R.id.csivMemberList)
                csivMemberList.setRightStrAndImage(String.format(getString(R.string.connect_success_cost_time),costTime), 1)
                showResultViews()
            }
        }
        startTime = System.currentTimeMillis()
    }

    /**
     * Failure counterpart of showPrinterCount. It marks the row as failed but still starts the
     * same next load, so one failing stage never stops the rest of the chain.
     */
    override fun showPrintError(type: Int) {
        val costTime = System.currentTimeMillis() - startTime
        when (type) {
            1 -> {
                val csivTableList = findViewById<CheckSelfItemView>(R.id.csivTableList)
                csivTableList.setRightStrAndImage(String.format(getString(R.string.connect_fail_cost_time),costTime), 2)
                mPresenter.loadOrderInfo()
            }
            3 -> {
                val csivOrderList = findViewById<CheckSelfItemView>(R.id.csivOrderList)
                csivOrderList.setRightStrAndImage(String.format(getString(R.string.connect_fail_cost_time),costTime), 2)
                mPresenter.loadMembers()
            }
            4 -> {
                val csivMemberList = findViewById<CheckSelfItemView>(R.id.csivMemberList)
                csivMemberList.setRightStrAndImage(String.format(getString(R.string.connect_fail_cost_time),costTime), 2)
                showResultViews()
            }
        }

        startTime = System.currentTimeMillis()
    }

    override fun showPrinterDevices(list: List<PrinterDeviceBean>) {
        // Keeps only printers whose connectType is "ip". USB printers are reported separately from
        // UsbPrinterManager's device map.
        val printerData = list.filter { "ip" == it.connectType }.toMutableList<PrinterDeviceBean>();
        printerAdapter.setNewData(printerData)

        // usb打印机状态
        val usbPrinterManager = UsbPrinterManager.getInstance()
        // With no USB devices, the row is marked failed and the list-building branch is skipped.
        if (usbPrinterManager.deviceMap.isEmpty()){
            val csivUSBTest = findViewById<CheckSelfItemView>(R.id.csivUSBTest)
            csivUSBTest.setRightStrAndImage("未檢測到USB印表機", 2)
        }else{
            val sb = StringBuilder()
            val deviceMap = UsbPrinterManager.getInstance().deviceMap
            // Builds "productName_productId;" for each USB device.
            for ((_,value) in deviceMap){
                sb.append(value.productName + "_" + value.productId+";")
            }
            // Removes the trailing separator. This is only reached when the map is non-empty, so
            // at least one ';' exists. For example, "A_1;B_2;" becomes "A_1;B_2".
            sb.deleteCharAt(sb.length - 1)
            val csivUSBTest = findViewById<CheckSelfItemView>(R.id.csivUSBTest)
            csivUSBTest.setRightStrAndImage("檢測到如下usb列印設備:"+sb, 1)
        }

        // With no IP printers there is nothing to ping, so the push test starts at once.
        if (printerData.isEmpty()) {
            EventBus.getDefault().post(CheckPushEvent())
        } else {
            // ping blocks in waitFor for each printer, so the whole loop runs in a scheduled
            // background task rather than in this callback.
            TaskScheduler.execute(object : Task<String>() {

                override fun doInBackground(): String {
                    printerData.forEach {
                        // A printer with a null deviceIp is pinged with an empty string. Whatever
                        // the result, its connectText is still set.
                        if (this@CheckSelfActivity.ping(it.deviceIp ?: "")) {
                            // Each connectText becomes "ip==>ok text" or "ip==>fail text". The
                            // adapter shows the new text after notifyDataSetChanged in onSuccess.
                            it.connectText = "${it.deviceIp}==>${getString(R.string.connect_ok)}"
                        } else {
                            it.connectText = "${it.deviceIp}==>${getString(R.string.connect_fail)}"
                        }
                    }
                    return ""
                }

                override fun onSuccess(result: String) {
                    printerAdapter.notifyDataSetChanged()
                    // Both onSuccess and onFail post CheckPushEvent. So the push test follows the
                    // printer check whatever the ping outcome.
                    EventBus.getDefault().post(CheckPushEvent())
                }

                override fun onFail(fail: Throwable?) {
                    super.onFail(fail)
                    EventBus.getDefault().post(CheckPushEvent())
                }
            })
        }
    }

    /**
     * Opens the chooser only when the presenter returned at least one print option. An empty list
     * leaves the screen unchanged.
     */
    override fun showPrintInfos(printInfoList: List<PrintInfoVo>) {
        if (printInfoList.isNotEmpty() == true) {
            printInfoList.toMutableList().sortedWith(
                    DeviceTypeComparator)
            // The chooser receives printInfoList itself, in the order the presenter returned it.
            showPrinterSelector(printInfoList)
        }
    }

    private fun showPrinterSelector(list: List<PrintInfoVo>) {
        val dialog = ChoosePrintTypeDialog(this, list, object : ChoosePrintTypeDialog.OnPrintInfoChosenListener {
            override fun onPrintInfosChosen(printerInfoList: List<PrintInfoVo>) {
                if (printerInfoList.isNotEmpty() == true) {

                    val allFlag = StringBuilder()
                    // Builds a flag string with one character per option, in list order: "0" means
                    // selected and "1" means not selected. For example, selections [true, false,
                    // true] give "010".
                    printerInfoList.forEach { allFlag.append(if (it.selected) "0" else "1") }
                    val str = allFlag.toString()
                    // Posts a print event only if at least one option was chosen. An all-"1"
                    // string, meaning nothing was selected, prints nothing.
                    if (str.contains("0")) {
                        EventBus.getDefault().post(
                                (CateringPrintEvent(PrintTaskInfo(orderDetailInfo), allFlag.toString())))
                    }
                }
            }

            override fun onCancelled() {

            }
        })
        dialog.show()
    }

    /**
     * Final stage of the load chain. It fetches the printer list, whose reply goes to
     * showPrinterDevices, and shows the IP line, the USB row and the printer list.
     */
    private fun showResultViews() {
        mPresenter.loadPrinters()
        val tv2 = findViewById<TextView>(R.id.tv2)
        tv2.setVisibility(View.VISIBLE)
        val csivUSBTest = findViewById<CheckSelfItemView>(R.id.csivUSBTest)
        csivUSBTest.setVisibility(View.VISIBLE)
        val rvPrinter = findViewById<RecyclerView>(R.id.rvPrinter)
        rvPrinter.setVisibility(View.VISIBLE)
    }

    /**
     * Receives the push-check reply on the main thread, so it can update views directly.
     * Registration happens in initData and lasts until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckPushEvent(checkPushResultEvent: CheckPushResultEvent) {
        val costTime = System.currentTimeMillis() - startTime
        // A value of 0 in aa counts as success and shows the elapsed time. Any other value shows
        // the web-socket failure text.
        if (0 == checkPushResultEvent.aa) {
            val csivPushTest = findViewById<CheckSelfItemView>(R.id.csivPushTest)
            csivPushTest.setRightStrAndImage(String.format(getString(R.string.connect_success_cost_time),costTime), 1)
        } else {
            val csivPushTest = findViewById<CheckSelfItemView>(R.id.csivPushTest)
            csivPushTest.setRightStrAndImage(getString(R.string.web_socket_failed), 2)
        }
    }

    override fun onDestroy() {
        // Unregisters before the activity is torn down, so no more EventBus replies are delivered
        // to this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override val layoutId: Int get() {
         return R.layout.activity_check_self
    }

    /**
     * Sends one ICMP echo (-c 1) through the system ping binary, with an overall deadline of 2
     * seconds (-w 2). Exit status 0 means a reply arrived. An IOException from starting the
     * process, or an interrupt while waiting, is logged and counted as unreachable.
     */
    private fun ping(ip: String): Boolean {
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("/system/bin/ping", "-c", "1", "-w", "2", ip))
            val status = process.waitFor()
            if (status == 0) {
                true
            } else {
                false
            }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } catch (e: InterruptedException) {
            e.printStackTrace()
            false
        }
    }

}

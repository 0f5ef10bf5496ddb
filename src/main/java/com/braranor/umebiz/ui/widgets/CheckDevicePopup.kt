/*
 * Runs a set of device health checks and shows each result in a drop-down popup: Wi-Fi, a USB
 * device, a push server, an "N5" host, and every printer in the list passed in. show registers the
 * popup on EventBus, copies the printer list and calls startChecks. startChecks sets the local
 * results at once, posts a CheckPushEvent, and runs a background task that pings the N5 address
 * and starts the network printer tests. Results come back through the two subscriber methods, and
 * pendingCount decides when the check button is enabled again. Dismissing the popup unregisters it
 * from EventBus.
 */
package com.braranor.umebiz.ui.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.net.wifi.WifiManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solsatia.core.task.Task
import com.solsatia.core.task.TaskScheduler
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.event.CheckPushEvent
import com.braranor.baselibrary.data.event.CheckPushResultEvent
import com.braranor.baselibrary.data.event.PrintResuletEvent
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.utils.NetworkUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.adapter.CheckDevicePopuAdapter
import com.braranor.invoicecenter.print.service.PrintService
import com.braranor.invoicecenter.print.service.UsbPrinterManager
import com.braranor.umebiz.R
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckDevicePopup(val context: Context) : PopupWindow(context) {

    /**
     * Number of network printer tests still waiting for a result. It is reset to zero on each run,
     * goes up once per non-USB printer in the background task, and goes down once per
     * "test_connect" result event.
     */
    var pendingCount = 0
    val printInfoList = mutableListOf<PrintInfoVo>()
    private var retryCount = 0
    /**
     * Written by the background task and read in onSuccess; it is reset to false before each run
     * so an earlier pass cannot carry over.
     */
    var n5Passed = false
    private lateinit var adapter: CheckDevicePopuAdapter

    init {
        isFocusable = true
        contentView =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.popu_check_device_status, null
            )

        setBackgroundDrawable(null)
        adapter = CheckDevicePopuAdapter()
        contentView.findViewById<RecyclerView>(R.id.rcvDevice).layoutManager =
            LinearLayoutManager(context)
        contentView.findViewById<RecyclerView>(R.id.rcvDevice).adapter = adapter
        contentView.findViewById<View>(R.id.vEmpty).setOnClickAction {
            dismiss()
        }
        // This undoes the register call in show, so events stop reaching the popup once it is
        // closed.
        setOnDismissListener {
            EventBus.getDefault().unregister(this)
        }

        // Re-running the checks depends on the EventBus registration made in show, because
        // startChecks does not register.
        contentView.findViewById<Button>(R.id.btCheck).setOnClickAction {
            startChecks()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckPushEvent(event: CheckPushResultEvent) {
        if (event.aa == 0) {      //推送服务检测成功
            retryCount = 0
            contentView.findViewById<ImageView>(R.id.ivUmeServiceResult)
                .setImageResource(R.drawable.check_drawable)
        } else {
            // The first result plus each retry adds one, so the check is posted again after
            // failures 1 to 3, and the fourth failure in a row shows the red icon. That makes four
            // attempts in all.
            retryCount += 1
            if (retryCount < 4) {
                EventBus.getDefault().post(CheckPushEvent())
            } else {
                contentView.findViewById<ImageView>(R.id.ivUmeServiceResult)
                    .setImageResource(R.mipmap.img_close_red)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onprintResultEvent(printResultEvent: PrintResuletEvent) {
        // Any other TAG is ignored, so only printer connection tests affect pendingCount.
        when (printResultEvent.TAG) {
            "test_connect" -> {
                pendingCount -= 1
                // Printers are matched by managerId, and a result code of 200 marks a printer as
                // connected. If no printer matches, the count still goes down and no flag changes.
                printInfoList.firstOrNull { it.managerId == printResultEvent.manageId }
                    ?.isConnectOk = printResultEvent.rstCode == 200
                // The check is <= rather than ==, so an extra result event cannot leave the button
                // disabled.
                if (pendingCount <= 0) {
                    adapter.setLoading(false)
                    contentView.findViewById<Button>(R.id.btCheck).isEnabled = true
                    contentView.findViewById<Button>(R.id.btCheck)
                        .text = context.getString(R.string.check_again)
                }
            }
        }
    }

    fun show(attachView: View, printInfoList: List<PrintInfoVo>) {
        EventBus.getDefault().register(this)
        // This resets the push retry budget so a new showing gets the full four attempts.
        retryCount = 0
        val location = IntArray(2)
        attachView.getLocationOnScreen(location)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Copies the caller's list so the adapter and the checks share one list whose isConnectOk
        // flags they update.
        this.printInfoList.clear()
        this.printInfoList.addAll(printInfoList)
        adapter.setNewData(this.printInfoList)
        // The swipe-card row is shown only when the application model is exactly "N5", which
        // matches the ping condition in startChecks.
        if (BaseApplication.context.model == "N5") {
            contentView.findViewById<LinearLayout>(R.id.swipe_card_device).visibility = View.VISIBLE
        } else {
            contentView.findViewById<LinearLayout>(R.id.swipe_card_device).visibility = View.GONE
        }
        // Checks start before the popup appears, so the loading icons are already set when it is
        // drawn.
        startChecks()
        super.showAsDropDown(attachView)
    }


    private fun startChecks() {

        pendingCount = 0
        contentView.findViewById<Button>(R.id.btCheck).isEnabled = false
        contentView.findViewById<Button>(R.id.btCheck).text = context.getString(R.string.checking)

        //检查网络
        val manager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = manager.connectionInfo
        // The SSID quotes are removed for display, so "\"Shop\"" becomes Shop.
        wifiInfo?.let {
            contentView.findViewById<TextView>(R.id.tvWifiName).text =
                wifiInfo.ssid.replace("\"", "")
        }

        if (NetworkUtils.isWifiConnected(context)) {
            contentView.findViewById<ImageView>(R.id.ivWifiResult)
                .setImageResource(R.drawable.check_drawable)
        } else {
            contentView.findViewById<ImageView>(R.id.ivWifiResult)
                .setImageResource(R.mipmap.img_close_red)
        }

        //检测扫码枪
        val usbManager = UsbPrinterManager.getInstance()
        if (usbManager.hasPrinter()) {
            contentView.findViewById<ImageView>(R.id.ivScanGunResult)
                .setImageResource(R.drawable.check_drawable)

        } else {
            contentView.findViewById<ImageView>(R.id.ivScanGunResult)
                .setImageResource(R.mipmap.img_close_red)
        }

        //检查ume服务器
        contentView.findViewById<ImageView>(R.id.ivUmeServiceResult)
            .setImageResource(R.drawable.ic_refresh_loading)
        // The cast needs ic_refresh_loading to load as an AnimationDrawable. Any other drawable
        // type throws ClassCastException at this point.
        val ivUmeServiceResult = contentView.findViewById<ImageView>(R.id.ivUmeServiceResult).drawable as AnimationDrawable
        ivUmeServiceResult.start()
        // The answer arrives in onCheckPushEvent, which may post this event again.
        EventBus.getDefault().post(CheckPushEvent())



        //检查打印机是否连接
        adapter.setLoading(true)
        contentView.findViewById<ImageView>(R.id.ivN5Result)
            .setImageResource(R.drawable.ic_refresh_loading)
        val ivN5Result = contentView.findViewById<ImageView>(R.id.ivN5Result).drawable as AnimationDrawable
        ivN5Result.start()
        n5Passed = false
        // Pinging and starting the tests happen inside doInBackground. onSuccess then turns the
        // results into icons and the button state.
        TaskScheduler.execute(object : Task<Any?>() {
            override fun doInBackground(): Any? {
                //ping n5
                if (BaseApplication.context.model == "N5") {
                    val n5Ip = SharedPrefs.getString("N5_IP_ADDRESS")
                    if (n5Ip.isNotEmpty()) {
                        n5Passed = pingAddress(n5Ip.split(":")[0])
                    }
                }



                //ping 打印机IP地址
                printInfoList.forEach {
                    // USB printers get their result here, from whether their usbDeviceId is a key
                    // in deviceMap. Every other printer is counted as pending and tested through
                    // PrintService, which reports back by event.
                    if ("usb" == it.connectType) {
                        val usbManager = UsbPrinterManager.getInstance()
                        if (usbManager.deviceMap.containsKey(it.usbDeviceId)) {
                            it.isConnectOk = true
                        }else{
                            it.isConnectOk = false
                        }
                    } else {
                        pendingCount += 1
                        PrintService.getInstance().testConnect(it.deviceIp ?: "", it.managerId)
                    }
                }
                // onSuccess ignores this result value; it only reads the shared fields.
                return ""
            }

            override fun onSuccess(result: Any?) {
                if (n5Passed) {
                    contentView.findViewById<ImageView>(R.id.ivN5Result)
                        .setImageResource(R.drawable.check_drawable)
                } else {
                    contentView.findViewById<ImageView>(R.id.ivN5Result)
                        .setImageResource(R.mipmap.img_close_red)
                }
                // If the list is empty or has only USB printers, pendingCount is still zero here
                // and the button is restored now. Otherwise onprintResultEvent restores it after
                // the last result.
                if (pendingCount <= 0) {
                    adapter.setLoading(false)
                    contentView.findViewById<Button>(R.id.btCheck).isEnabled = true
                    contentView.findViewById<Button>(R.id.btCheck)
                        .text = context.getString(R.string.check_again)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
            }
        })

    }

    /**
     * Sends one ping (-c 1) with a deadline of 2 seconds (-w 2) and blocks until the process
     * exits, so it must stay off the main thread.
     */
    private fun pingAddress(ipAddress: String): Boolean {
        try {
            val mPingProcess = Runtime.getRuntime().exec(
                "/system/bin/ping -c 1 -w " + 2 + " " + ipAddress
            )
            val ret = mPingProcess.waitFor()
            // ping exits with 0 only when a reply came back.
            return ret == 0
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // An exec IOException or an interrupted wait is reported as unreachable.
        return false
    }

}

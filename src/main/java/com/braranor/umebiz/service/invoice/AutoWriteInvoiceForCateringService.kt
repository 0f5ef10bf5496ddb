/*
 * Runs as a background service that issues invoices for catering orders one at a time. Tasks
 * arrive through EventBus or from a 30-second poll of unhandled tasks, and they wait in
 * pendingInvoices while another task is in progress. issueInvoice drives each task: it fetches
 * order detail if the task has none, takes an invoice number locally or from the server, builds
 * the invoice and uploads it. Every outcome ends in beginNextMission, which moves to the next
 * queued task, or in clearAll, which drops everything. The current task, invoice and number sit in
 * shared fields that both methods null out, so callbacks must read them before handing off.
 * orderIdMap refuses a repeated order for five minutes.
 */
package com.braranor.umebiz.service.invoice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.binding.executeInService
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.data.beans.PrintData
import com.braranor.baselibrary.data.enums.PrintTicketEnum
import com.braranor.baselibrary.data.event.InvoiceNotifyEvent
import com.braranor.baselibrary.data.event.InvoiceUnDeal
import com.braranor.baselibrary.data.invoice.InvoiceCommonReq
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceStatusUpdateReq
import com.braranor.baselibrary.data.invoice.InvoiceUploadBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.invoice.UpLoadInvoiceReq
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.invoicecenter.api.impl.InvoiceCenterApiImpl
import com.braranor.invoicecenter.print.service.PrintService
import com.braranor.provide.helper.isLoggedIn
import com.braranor.umebiz.R

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class AutoWriteInvoiceForCateringService : Service() {
    /**
     * Interval subscription created by startPolling in onCreate and cancelled in onDestroy.
     */
    private lateinit var mSubscription: Subscription
    /**
     * Task being processed; non-null means the service is busy. Every step reads it with !!, so it
     * stays set until beginNextMission or clearAll resets it.
     */
    private var currentMissionEvent: InvoiceUnDeal? = null
    /**
     * Invoice built for the current task; reset together with the task by resetCurrent.
     */
    private var currentInvoiceInfo: InvoiceInfo? = null
    /**
     * Number block the current invoice was drawn from; advanceCurrentNo moves it on once the
     * number is used.
     */
    private var currentInvoiceNumber: InvoiceNumberBean? = null
    /**
     * Shop data loaded once in onCreate; while it is null, issueInvoice drops each task that
     * already has a number without building an invoice.
     */
    private var invoiceShopBean: InvoiceShopBean? = null
    private lateinit var invoiceService: InvoiceCenterApiImpl

    // 正在开票的订单号及其开始时间
    private lateinit var orderIdMap: MutableMap<String, Long>
    /**
     * Count of business-layer upload errors per order id; the sixth error for an order sends a
     * status update instead of counting further.
     */
    private val failCountMap: MutableMap<String, Int> = mutableMapOf()
    /**
     * Tasks waiting for the current one to finish; both EventBus and the poll add to it, and
     * polled entries are deduplicated by InvoiceUnDeal equality.
     */
    private val pendingInvoices = ConcurrentLinkedQueue<InvoiceUnDeal>()
    /**
     * Retries for fetching invoice numbers after non-business errors: failures 1 to 3 retry, the
     * fourth gives up, so there are at most four requests.
     */
    private var retryCount = 0  // 请求失败的重试次数统计

    /**
     * Retries for fetching order detail: failures 1 and 2 retry, the third skips the task, so
     * there are at most three requests.
     */
    private var orderRetryCount = 0

    override fun onCreate() {
        // From Android O a started foreground service needs a notification on a channel, so the
        // channel is created before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId = "AutoInvoiceServiceForCatering"
            val channelName = getString(R.string.umePos_invoice_service)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelId, channelName, importance)
            manager.createNotificationChannel(channel)
            startForeground(808, Notification.Builder(applicationContext, channelId).build())
        }
        super.onCreate()
        this.logD("AutoWriteInvoiceForCateringService opened")
        invoiceService = InvoiceCenterApiImpl()
        invoiceService.initRepository()
        invoiceShopBean = RoomDbManager.INSTANCE.getInvoiceShopBean()
        startPolling()
        orderIdMap = mutableMapOf()
        // Registered last, after orderIdMap and the shop data exist, so onInvoiceUnDeal never sees
        // them unset.
        EventBus.getDefault().register(this)
    }

    override fun onBind(intent: Intent?) = null

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mSubscription.unsubscribe()
        super.onDestroy()
    }

    /**
     * The system does not recreate the service after killing it; all work comes from onCreate's
     * polling and from EventBus.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY

    // 接收到发票任务：服务空闲则立即开票，否则加入待开票队列
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceUnDeal(invoiceUnDeal: InvoiceUnDeal) {
        synchronized(AutoWriteInvoiceForCateringService::javaClass) {
            // Orders with zero or negative amount are ignored without locking their order id.
            if (invoiceUnDeal.orderDetailInfo.orderAmount <= 0.0) {
                return
            }
            // Expired locks are purged before the duplicate check, so an order locked more than
            // five minutes ago can be submitted again.
            removeExpiredOrders()
            if (orderIdMap.containsKey(invoiceUnDeal.orderDetailInfo.orderId)) {
                LogWriter.logInvoice(invoiceUnDeal.orderDetailInfo.orderId, "--",
                    "接收到发票任务,该订单正在开票,orderIdMap${JSON.toJSONString(orderIdMap)}")
                Toast.makeText(this, getString(R.string.this_order_is_opening), Toast.LENGTH_SHORT).show()
                return
            }
            LogWriter.logInvoice(invoiceUnDeal.orderDetailInfo.orderId, "--", "接收到发票任务,InvoiceStep1")
            // The lock is set before either branch, so an order that is only queued is also
            // refused if it is posted again.
            orderIdMap[invoiceUnDeal.orderDetailInfo.orderId] = System.currentTimeMillis()
            // Starts right away only with an empty queue and no running task; otherwise the task
            // waits for beginNextMission.
            if (isIdle()) {
                LogWriter.logInvoice(invoiceUnDeal.orderDetailInfo.orderId, "--",
                    "发票服务空闲,立即开始开票流程,InvoiceStep2")
                currentMissionEvent = invoiceUnDeal
                issueInvoice()
            } else {
                LogWriter.logInvoice(invoiceUnDeal.orderDetailInfo.orderId, "--",
                    "发票服务繁忙,先加入队列,InvoiceStep2")
                pendingInvoices.add(invoiceUnDeal)
            }
        }
    }

    /**
     * 定时任务：登录状态下每30秒拉取一次未处理的发票任务
     */
    private fun startPolling() {
        // interval emits first after 30 seconds and then every 30 seconds, delivered on the main
        // thread like the EventBus handler.
        mSubscription = Observable.interval(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Long> {
                override fun call(aLong: Long?) {
                    // While logged out the tick does nothing, but the subscription keeps running.
                    if (!isLoggedIn) {
                        return
                    }
                    loadUnDealList()
                }
            })
    }

    private fun issueInvoice() {
        // A task without order detail goes to fetchOrderDetail, which calls issueInvoice again on
        // success.
        if (currentMissionEvent!!.orderDetailInfo == null) {
            fetchOrderDetail()
            return
        }
        // A locally stored number is preferred; only when none is available does the server
        // request run, and it re-enters here after saving the numbers.
        currentInvoiceNumber = InvoiceUtils.getAvailableInvoiceNumber()
        if (currentInvoiceNumber != null) {
            LogWriter.logInvoice(currentMissionEvent!!.orderDetailInfo.orderId, currentInvoiceNumber!!.currtNo, "本地取发票号成功,InvoiceStep3-0")
            invoiceShopBean?.also {
                currentInvoiceInfo = InvoiceUtils.buildInvoiceFromUndeal(currentInvoiceNumber!!, currentMissionEvent!!,
                    it)
                if(currentInvoiceInfo == null){
                    this.logD("currentInvoiceInfo 为空了")
                    beginNextMission()
                    return
                }
                uploadInvoice()
            } ?: beginNextMission()
        } else {
            LogWriter.logInvoice(currentMissionEvent!!.orderDetailInfo.orderId, "--", "本地取发票号失败,触发向服务器取号动作,InvoiceStep2-0")
            requestInvoiceNumber()
        }
    }

    /**
     * 向自有服务器请求开票号码
     */
    private fun requestInvoiceNumber() {
        // The token is the SHA-256 hex of invoice token, random suffix and app secret joined by
        // commas, so each request gets a fresh signature.
        val commonReq = InvoiceCommonReq().apply {
            invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
            randomStr = InvoiceUtils.createTimeSuffix4()
            token = CommonUtils.sha256Hex(invoiceToken + "," + randomStr + "," + SharedPrefs.getString("SP_APP_SECRET"))
        }
        invoiceService.getInvoiceNumbers(commonReq).executeInService(object : EmptyCompletedSubscriber<List<InvoiceNumberBean>>() {
            override fun onNext(t: List<InvoiceNumberBean>?) {
                onInvoiceNumbers(t as List<InvoiceNumberBean>)
            }

            fun onInvoiceNumbers(invoiceNumList: List<InvoiceNumberBean>) {
                // A successful response resets the retry counter even when the list is empty.
                retryCount = 0
                if (invoiceNumList.isEmpty()) {
                    LogWriter.logInvoice(currentMissionEvent!!.orderDetailInfo.orderId, "--", "服务器取发票号为空,商家没配置发票号,弹窗警告,InvoiceStep2-1")
                    // With no numbers nothing can be issued, so every pending task and lock is
                    // dropped and a warning event is posted.
                    clearAll()
                } else {
                    LogWriter.logInvoice(currentMissionEvent!!.orderDetailInfo.orderId, "--", "服务器取发票号成功,继续流程,InvoiceStep2-1")
                    RoomDbManager.INSTANCE.saveInvoiceNumBeans(invoiceNumList.toMutableList())
                    // issueInvoice then repeats the local lookup against the numbers just saved.
                    Thread.sleep(1000)
                    issueInvoice()
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // Business-layer errors are not retried; any other error, such as a timeout, is
                // retried through retryCount.
                if (e is BaseException) {
                    LogWriter.logInvoice(currentMissionEvent!!.orderDetailInfo.orderId, "--", "服务器取发票号业务层错误,原因:${e.msg},弹窗警告,InvoiceStep2-1")
                    retryCount = 0
                    clearAll()
                } else {
                    retryCount++
                    if (retryCount < 4) {
                        LogWriter.logInvoice(currentMissionEvent!!.orderDetailInfo.orderId, "--", "服务器取发票号超时导致失败,开始重试,第${retryCount}重试,InvoiceStep2-1")
                        requestInvoiceNumber()
                    } else {
                        retryCount = 0
                        LogWriter.logInvoice(currentMissionEvent!!.orderDetailInfo.orderId, "--", "服务器取发票号超时导致失败,重试3次了,弹窗警告,InvoiceStep2-2")
                        clearAll()
                    }

                }
            }

        })
    }

    /**
     * 上传发票给服务器
     */
    private fun uploadInvoice() {
        //准备数据
        val upLoadInvoiceReq = UpLoadInvoiceReq()
        upLoadInvoiceReq.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        upLoadInvoiceReq.randomStr = InvoiceUtils.createTimeSuffix4()
        // The random suffix used for signing is also stored on the invoice as randomNumber.
        currentInvoiceInfo!!.randomNumber = upLoadInvoiceReq.randomStr
        upLoadInvoiceReq.token = CommonUtils.sha256Hex(upLoadInvoiceReq.invoiceToken + "," + upLoadInvoiceReq.randomStr + "," + SharedPrefs.getString("SP_APP_SECRET"))
        upLoadInvoiceReq.invoiceData = mutableListOf(InvoiceUploadBean(currentInvoiceInfo))
        //发起请求
        LogWriter.logInvoice(currentInvoiceInfo!!.orderId, currentInvoiceInfo!!.invoiceNumber, "发起上传发票请求,InvoiceStep4-1")
        // QR-code tasks switch the global request origin to qrcode for this upload; both callbacks
        // switch it back to umebiz.
        if (currentMissionEvent!!.isQrcode) {
            ApiClient.invoiceOrigin = "qrcode"
        }
        invoiceService.uploadInvoice(upLoadInvoiceReq).executeInService(object : EmptyCompletedSubscriber<List<InvoiceUploadRsp>>() {
            override fun onNext(t: List<InvoiceUploadRsp>?) {
                onUploadResults(t as List<InvoiceUploadRsp>)
            }

            fun onUploadResults(t: List<InvoiceUploadRsp>) {
                if (currentMissionEvent!!.isQrcode) {
                    ApiClient.invoiceOrigin = "umebiz"
                }

                t.forEach {
                    // On success the invoice is printed when donateMark is "2" or printBody is 1,
                    // its status is reported with a timestamp built from invoiceDate and
                    // invoiceTime, and the number is advanced. The order lock is kept, so the
                    // order stays refused until it expires after five minutes.
                    if (it.status == "success") {
                        //上传成功
                        LogWriter.logInvoice(currentInvoiceInfo!!.orderId, currentInvoiceInfo!!.invoiceNumber, "上传发票成功,InvoiceStep5")
                        //判断是否需要打印
                        if (currentInvoiceInfo!!.donateMark == "2" || currentInvoiceInfo!!.printBody == 1) {
                            LogWriter.logInvoice(currentMissionEvent!!.orderDetailInfo.orderId, currentInvoiceInfo!!.invoiceNumber, "发起打印发票请求,InvoiceStep6")
                            // The print job gets its own clone of the invoice, not the shared
                            // instance held in currentInvoiceInfo.
                            val printData = PrintData()
                            //打印到 invoiceprinter
                            printData.managerId = "invoiceprinter"
                            printData.printType = PrintTicketEnum.PTINVOICE.printType
                            currentInvoiceInfo!!.clone().apply {
                                printData.invoiceInfoBean = this
                            }
                            PrintService.getInstance().printData(printData)
                        }
                        // The status update below goes through StatusUpdateSubscriber, which
                        // ignores its result, so the next task starts without waiting for it.
                        Toast.makeText(this@AutoWriteInvoiceForCateringService, getString(R.string.invoice_upload_success), Toast.LENGTH_SHORT).show()
                        //更新发票状态到服务器
                        invoiceService
                            .updateInvoiceStatus(InvoiceStatusUpdateReq(currentInvoiceInfo!!.invoiceNumber, DateUtils.toTimestamp(currentInvoiceInfo!!.invoiceDate + " " + currentInvoiceInfo!!.invoiceTime), currentInvoiceInfo!!.orderId))
                            .executeInService(StatusUpdateSubscriber())
                        //把当前发票号顶上去，然后开始下一张
                        InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
                        beginNextMission()
                    } else {
                        // Handling depends on resultCode: containing "M:" marks the invoice failed
                        // and consumes the number. "upload_filter_orderid_used" releases the order
                        // lock without calling advanceCurrentNo. Any other code releases the lock
                        // and consumes the number.
                        LogWriter.logError(currentInvoiceInfo!!.orderId, currentInvoiceInfo!!.invoiceNumber, "上传发票失败,原因:${it.resultMsg},InvoiceStep5")
                        LogWriter.logError(currentInvoiceInfo!!.orderId, currentInvoiceInfo!!.invoiceNumber, "上传发票失败,原因:${it.resultCode},InvoiceStep5")
                        //结果码包含 M: 时，将发票标记为失败
                        if (it.resultCode.contains("M:")) {
                            //更新发票信息
                            currentInvoiceInfo!!.apply {
                                // Status -1 and the server message are saved with the invoice in
                                // the local database; the order lock is left to expire.
                                status = -1
                                failReason = it.resultMsg
                            }
                            //保存到数据库
                            RoomDbManager.INSTANCE.saveInvoiceInfo(currentInvoiceInfo!!)
                            //顶上发票号
                            InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
                            val tips = getString(R.string.describe20).format(currentInvoiceInfo!!.orderId, it.resultMsg)
                            // Notify event type 1 carries the order id and the describe20 text
                            // filled with order id and message.
                            EventBus.getDefault().post(InvoiceNotifyEvent(1, tips, currentInvoiceInfo!!.orderId))
                            beginNextMission()
                        } else if (it.resultCode == "upload_filter_orderid_used") {
                            orderIdMap.apply {
                                remove(currentInvoiceInfo!!.orderId)
                            }
                            beginNextMission()
                        } else {
                            orderIdMap.apply {
                                remove(currentInvoiceInfo!!.orderId)
                            }
                            //把当前发票号顶上去，然后开始下一张
                            InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
                            beginNextMission()
                        }
                    }
                }

            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // The origin is reset here too, so a failed QR-code upload does not leave later
                // requests marked qrcode.
                if (currentMissionEvent!!.isQrcode) {
                    ApiClient.invoiceOrigin = "umebiz"
                }
                // Business-layer errors are counted per order, while network errors post a type 2
                // event; both consume the current number and move on.
                if (e is BaseException) {
                    LogWriter.logInvoice(currentInvoiceInfo!!.orderId, currentInvoiceInfo!!.invoiceNumber, "上传发票业务层错误失败,原因:${e.msg},InvoiceStep5")
                    //同一订单失败超过五次，直接请求更新发票状态
                    val currentFailCount = failCountMap.get(currentInvoiceInfo!!.orderId)
                    // Counting: the first error stores 1 and later ones add 1. Once 5 is stored,
                    // the sixth error sends a status update instead; on success the count is
                    // removed, on error it goes back to 1.
                    if (currentFailCount == null) {
                        failCountMap[currentInvoiceInfo!!.orderId] = 1
                    } else {
                        if (currentFailCount + 1 > 5) {
                            //发请求更新服务器
                            invoiceService
                                .updateInvoiceStatus(InvoiceStatusUpdateReq(currentInvoiceInfo!!.invoiceNumber, DateUtils.toTimestamp(currentInvoiceInfo!!.invoiceDate + " " + currentInvoiceInfo!!.invoiceTime), currentInvoiceInfo!!.orderId))
                                .executeInService(object : EmptyCompletedSubscriber<String>() {
                                    override fun onNext(t: String?) {
                                        onStatusUpdated(t)
                                    }

                                    fun onStatusUpdated(t: String?) {
                                        failCountMap.apply {
                                            remove(currentInvoiceInfo!!.orderId)
                                        }
                                    }

                                    override fun onError(e: Throwable?) {
                                        failCountMap[currentInvoiceInfo!!.orderId] = 1
                                    }


                                })

                        } else {
                            failCountMap[currentInvoiceInfo!!.orderId] = currentFailCount + 1
                        }
                    }
                    //把当前发票号顶上去，然后开始下一张
                    InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
                    beginNextMission()
                } else {
                    EventBus.getDefault().post(InvoiceNotifyEvent(2, getString(R.string.describe69), ""))
                    LogWriter.logInvoice(currentInvoiceInfo!!.orderId, currentInvoiceInfo!!.invoiceNumber, "上传发票失败,原因:网络层原因,InvoiceStep5")
                    //把当前发票号顶上去，然后开始下一张
                    InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
                    beginNextMission()
                }
            }
        })
    }

    /**
     * 拉取未处理的发票任务，加入待开票队列
     */
    private fun loadUnDealList() {
        invoiceService.getUnDealInvoices().executeInService(object : EmptyCompletedSubscriber<List<InvoiceUnDeal>>() {
            override fun onNext(t: List<InvoiceUnDeal>?) {
                onList(t as List<InvoiceUnDeal>)
            }

            fun onList(list: List<InvoiceUnDeal>) {
                if (list.isNotEmpty()) {
                    // Only tasks with invoiceStatus 0 are queued, and the poll does not put them
                    // into orderIdMap.
                    for (invoice in list) {
                        if (invoice.invoiceStatus == 0) {
                            if (pendingInvoices.contains(invoice)) continue
                            pendingInvoices.add(invoice)
                        }
                    }
                    LogWriter.logInvoice("--", "--", "拉取到C端订单发票任务" + JSON.toJSONString(list))
                }
                // Starts the queue only when nothing is running; a running task picks queued ones
                // up in beginNextMission.
                if (pendingInvoices.size > 0 && currentMissionEvent == null) {
                    beginNextMission()
                }
            }

            // Errors are ignored; the next 30-second tick tries again.
            override fun onError(e: Throwable?) {
            }
        })
    }

    /**
     * 详情请求
     */
    private fun fetchOrderDetail() {
        // Uses the task's own orderId, because orderDetailInfo is not set yet.
        invoiceService.getCateringOrderDetail(currentMissionEvent!!.orderId).executeInService(object : EmptyCompletedSubscriber<CateringOrderDetailInfo>() {
            override fun onNext(t: CateringOrderDetailInfo?) {
                onOrderDetail(t as CateringOrderDetailInfo)
            }

            fun onOrderDetail(orderInfo: CateringOrderDetailInfo) {
                orderRetryCount = 0
                // The detail is stored on the task itself, so the re-entered issueInvoice takes
                // the normal path.
                currentMissionEvent!!.orderDetailInfo = orderInfo
                issueInvoice()
            }

            override fun onError(e: Throwable?) {
                orderRetryCount++
                if (orderRetryCount < 3) {
                    fetchOrderDetail()
                } else {
                    orderRetryCount = 0
                    beginNextMission()
                }
            }

        })
    }

    /**
     * Ends the current task and starts the next queued one. It recurses through issueInvoice, so
     * tasks dropped without a network call are drained in one call chain.
     */
    private fun beginNextMission() {
        LogWriter.logInvoice("--", "--", "beginNextMission,清理数据,InvoiceStep")
        resetCurrent()
        if (pendingInvoices.isEmpty()) return
        else {
            LogWriter.logInvoice("--", "--", "beginNextMission,开启下一个发票任务,InvoiceStep2")
            currentMissionEvent = pendingInvoices.poll()
            issueInvoice()
        }
    }

    /**
     * Abandons all work: locks, current task and queue are dropped, and a type 2 warning event
     * with describe21 is posted. Polling can queue tasks again later.
     */
    private fun clearAll() {
        orderIdMap.clear()
        resetCurrent()
        pendingInvoices.clear()
        //发出提醒事件
        EventBus.getDefault().post(InvoiceNotifyEvent(2, getString(R.string.describe21), ""))
    }

    /**
     * Resets only the current task's fields; the queue and locks are left alone.
     */
    private fun resetCurrent() {
        currentMissionEvent = null
        currentInvoiceInfo = null
        currentInvoiceNumber = null
    }

    private fun removeExpiredOrders() {
        val thisTime = System.currentTimeMillis()
        val iterator = orderIdMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // 5 * 60000 ms is five minutes: an order locked at t=0 is removed on the first check
            // after t=300000.
            if (thisTime - entry.value > 5 * 60000) {
                LogUtils2.print("thisTime:$thisTime" + "---entryValue:" + entry.value)
                iterator.remove()
            }
        }
    }

    private fun isIdle(): Boolean {
        // Busy while a task runs or any task is queued.
        return pendingInvoices.isEmpty() && currentMissionEvent == null
    }
}

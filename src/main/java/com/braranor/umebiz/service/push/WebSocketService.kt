/*
 * Runs a foreground Android service that holds a WebSocket client for an address built from
 * websocketUrl and a saved id. It takes push payloads from that client and from EventBus, drops
 * repeats by message id, acknowledges new ones and turns them into notifications, toasts, a beep
 * or a voice broadcast. In catering mode, pushes and a 20-second heartbeat poll feed one print
 * queue: its single current CateringPrintEvent gets its tasks fetched, its items grouped per
 * printer, and a per-printer status string that decides what prints. Each PrintResuletEvent moves
 * the chain from cashier to whole kitchen to the remaining printers, and finishPrintTask reports
 * the statuses and dispatches the next job.
 */
package com.braranor.umebiz.service.push

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.text.TextUtils
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.db.CacheManager
import com.lzy.okgo.model.Response
import com.braranor.baselibrary.common.AppConfig
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PrintTaskInfo
import com.braranor.baselibrary.data.enums.CateringOrderStatusEnum
import com.braranor.baselibrary.data.enums.PrintTypeEnum
import com.braranor.baselibrary.data.event.CateringPrintEvent
import com.braranor.baselibrary.data.event.CheckPushEvent
import com.braranor.baselibrary.data.event.CheckPushResultEvent
import com.braranor.baselibrary.data.event.LogUploadEvent
import com.braranor.baselibrary.data.event.PrintResuletEvent
import com.braranor.baselibrary.data.event.ShowMsgEvent
import com.braranor.baselibrary.data.protocol.CateringOrderGoodInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.PushResponseReq
import com.braranor.baselibrary.data.protocol.UnprintTaskInfoData
import com.braranor.baselibrary.data.protocol.UnreadOrderEvent
import com.braranor.baselibrary.data.protocol.UpdateOrderPrintReq
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.NetworkUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.utils.SpeechHelper
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.binding.executeInService
import com.braranor.baselibrary.binding.isUber
import com.braranor.ordercenter.ui.activity.OrderListActivity
import com.braranor.provide.helper.isLoggedIn
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.MsgTypeEnum
import com.braranor.umebiz.data.bean.PushTokenEvent
import com.braranor.umebiz.data.events.CheckMqqtOkEvent
import com.braranor.umebiz.data.events.PrinterChangeEvent
import com.braranor.umebiz.data.protocol.PackageSimpleInfo
import com.braranor.umebiz.data.protocol.ResponMsgReq
import com.braranor.umebiz.data.protocol.UploadTokenReq
import com.braranor.umebiz.data.protocol.UploadTokenReq2
import com.braranor.umebiz.service.retail.RetailService
import com.braranor.umebiz.ui.activity.FlashActivity
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity
import com.braranor.umebiz.ui.setting.PrinterLocationSettingActivity
import com.braranor.usercenter.ui.activity.MessageListActivity
import com.braranor.invoicecenter.print.service.PrintService
import com.braranor.invoicecenter.print.service.UsbPrinterManager
import com.braranor.invoicecenter.print.support.AmountUtils

import java.io.File
import java.net.URI
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.runOnUiThread

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * Calls run in this order. onCreate sets up the notification channel, services, sound pool and
 * EventBus registration, and restores pending print reports. Each onStartCommand then recreates
 * the socket client, takes the wake lock and starts the heartbeat (both only the first time), and
 * reloads the printer list. Printing cannot start until that printer list has arrived, because
 * cashPrintInfoBean and kitchenAllPrintInfoBean are only assigned there.
 */
class WebSocketService : Service(){

    /**
     * Built in initSoundPool with a single stream. It is used only for voice files downloaded by
     * playVoiceBroadcast.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Replaced by a new client on every initSocketClient call. It is null before the first start
     * and after onDestroy, which the heartbeat and the connect helpers check for.
     */
    private var webSocketClient: JWebSocketClient? = null
    @Volatile
    private lateinit var msgIdMap: MutableMap<String, Long>
    private lateinit var executorService: ExecutorService
    /**
     * Every server call in this service (acks, token and log uploads, printer list, print tasks
     * and print reports) goes through this one instance, created in initServices.
     */
    private lateinit var retailServiceImp: RetailService
    /**
     * Stays null until the first start acquires it. The null check in acquireWakeLock keeps later
     * starts from creating a second lock.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Set by onCheckPushEvent before a PING. It is cleared either when the next "interval" reply
     * arrives, which posts CheckPushResultEvent(), or when a send throws, which posts
     * CheckPushResultEvent(2).
     */
    private var checkPushPending = false
    /**
     * Non-null once the heartbeat runs. startHeartbeat checks it so repeated starts do not stack
     * timers, and onDestroy unsubscribes it.
     */
    private var heartbeatSubscription: Subscription? = null
    @Volatile
    private var currentPrintEvent: CateringPrintEvent? = null
    @Volatile
    private var currentPrintStartTime: Long = 0L
    /**
     * The cashier printer entry, either found in the loaded list or a placeholder inserted at
     * index 0. It is the same object as the list element, so status changes through either
     * reference are the same change.
     */
    private lateinit var cashPrintInfoBean: PrintInfoVo
    /**
     * The whole-kitchen printer entry, found by deviceType or inserted as a placeholder at index
     * 1. Like the cashier entry, it is shared with mPrintInfoList.
     */
    private lateinit var kitchenAllPrintInfoBean: PrintInfoVo
    /**
     * Counts 20-second heartbeat ticks. Every third tick resets it and checks the socket, unless
     * SP_IS_FREE_PACKAGE is true.
     */
    private var currentHeartbeatCount = 0
    private val notificationChannelId = "WebSocketService"
    /**
     * Updated from any socket message containing "interval" and converted from seconds to
     * milliseconds, so {"interval":30} gives 30000.
     */
    private var interval = 30000L
    @Volatile
    private var mPrintQueue: ConcurrentLinkedQueue<CateringPrintEvent> = ConcurrentLinkedQueue()
    // 未成功上传的打印结果
    @Volatile
    private var uploadFailPrintMap: MutableMap<String, UpdateOrderPrintReq> = mutableMapOf()

    /**
     * Printers sorted by deviceType. preSetPrintData lines this list up with a status string index
     * by index: characters 0 and 1 drive the cashier and whole-kitchen receipts, and every later
     * character drives the printer at the same position.
     */
    private val mPrintInfoList: MutableList<PrintInfoVo> = mutableListOf()

    override fun onCreate() {
        // On API 26 and later, the channel is created and the service enters the foreground with
        // an empty notification before the rest of the setup.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            val mNManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            mNManager.createNotificationChannel(NotificationChannel(notificationChannelId, getString(R.string.umePos_push_service), android.app.NotificationManager.IMPORTANCE_HIGH))
            startForeground(802, Notification.Builder(applicationContext, notificationChannelId).build())
        }
        super.onCreate()
        msgIdMap = mutableMapOf()
        initServices()
        initSoundPool()
        EventBus.getDefault().register(this)
        // This local value shadows the field, which is why the loop writes through
        // this.uploadFailPrintMap. An empty string, as onDestroy writes when nothing was pending,
        // skips the restore.
        val uploadFailPrintMap = SharedPrefs.getString("uploadFailPrintMap")
        if (uploadFailPrintMap.isNotEmpty()){
            val newMap: MutableMap<*, *> = JSON.parseObject(uploadFailPrintMap, MutableMap::class.java)
            for ((key, entryValue) in newMap.entries) {
                // A generic parse yields JSONObject values, so each one is serialised again and
                // parsed into UpdateOrderPrintReq to give the map its typed entries.
                val valusObj = JSON.parseObject((entryValue as JSONObject).toJSONString(), UpdateOrderPrintReq::class.java)
                this.uploadFailPrintMap[key as String] = valusObj
            }
            LogUtils2.writeLog( "uploadFailPrintMap111==>" + JSON.toJSONString(this.uploadFailPrintMap))
        }
        LogUtils2.writeLog( "WebSocketService onCreate")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Each start command closes and recreates the socket client and fetches the printer list
     * again. The wake lock and heartbeat are guarded and only start once. START_NOT_STICKY means
     * the system does not recreate the service by itself after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        initSocketClient()
        acquireWakeLock()
        startHeartbeat()
        loadPrinterList()
        LogUtils2.writeLog( "WebSocketService onStartCommand")
        return Service.START_NOT_STICKY
    }



    /**
     * Ticks every 20 seconds on the main thread. Every tick polls for unprinted tasks and posts
     * CheckMqqtOkEvent. On ticks 1 and 2 nothing else happens; tick 3 resets the counter and
     * reconnects a closed client, sends PING on an open one, or creates a client when none exists.
     * With SP_IS_FREE_PACKAGE true, the counter keeps rising and this socket check is skipped.
     */
    private fun startHeartbeat() {
        if (heartbeatSubscription == null) {
            heartbeatSubscription = Observable.interval(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Long> {
                    override fun call(tick: Long?) {
                        onHeartbeat(tick)
                    }

                    private fun onHeartbeat(tick: Long?) {
                        requestUnprintTasks()
                        currentHeartbeatCount += 1
                        EventBus.getDefault().post(CheckMqqtOkEvent())
                        if ((currentHeartbeatCount >= 3) && !SharedPrefs.getBoolean("SP_IS_FREE_PACKAGE", false)) {
                            currentHeartbeatCount = 0
                            if (webSocketClient != null) {
                                if (webSocketClient!!.isClosed()) {
                                    LogUtils2.writeLog( "webSocketClient关闭了====")
                                    reconnectSocket()
                                } else {
                                    sendSocketMessage("PING")
                                }
                            } else {
                                initSocketClient()
                            }
                        }
                    }
                })
        }
    }

    private fun initSocketClient() {
        // The URL is websocketUrl with SP_BARID appended directly.
        val webUri: URI = URI.create(AppConfig.websocketUrl + SharedPrefs.getString("SP_BARID"))
        LogUtils2.writeLog( "websocket_url =" + AppConfig.websocketUrl + SharedPrefs.getString("SP_BARID"))
        // The previous client is closed before the field is replaced, so only the newest client
        // stays connected.
        if (webSocketClient != null) webSocketClient!!.close()
        webSocketClient = object : JWebSocketClient(webUri) {

            override fun onMessage(message: String) {
                // The lock lives in the companion object, so message callbacks from any client
                // instance run one at a time.
                synchronized(onMessageLock) {
                    if (!TextUtils.isEmpty(message)) {
                        LogUtils2.writeLog( "WebSocketService收到的消息==>：-" + message.contains("interval"))
                        // Any message containing "interval" is treated as the server's heartbeat
                        // reply. It completes a pending push check and updates interval. Every
                        // other message is parsed as a flat string map and handled as a push.
                        if (message.contains("interval")) {
                            if (checkPushPending) {
                                EventBus.getDefault().post(CheckPushResultEvent())
                                checkPushPending = false
                            }
                            // The server value is in seconds and is multiplied by 1000, so 45
                            // becomes 45000 milliseconds.
                            interval = java.lang.Long.valueOf(JSON.parseObject(message).getLong("interval")!!) * 1000
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            val msgMap = JSON.parseObject(message, MutableMap::class.java) as Map<String, String>
                            LogWriter.logPrintInfo( "200 WebSocketService收到的消息==>", "msg==>$message")
                            // handled on the main thread, as the FCM path is (it toasts and posts alerts)
                            BaseApplication.context.runOnUiThread {
                                // The receiveType passed here ("websocket" or "socket") is the
                                // value sent back in the acknowledgement for this message.
                                if (BaseApplication.context.isCateringMode) {
                                    handleNowForCatering(msgMap, "websocket")
                                } else {
                                    handleNow(msgMap, "socket")
                                }
                            }
                        }
                    }
                }
            }
        }
        // Connecting happens on a separate thread created by connectSocket, so this method returns
        // before the connection exists.
        connectSocket()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFcmBusEvent(fcmBusEvent: Map<String, String>) {
        LogWriter.logPrintInfo( "200 mqtt收到的消息==>", "msg==>" + JSON.toJSONString(fcmBusEvent))
        if (BaseApplication.context.isCateringMode) {
            handleNowForCatering(fcmBusEvent, "mqtt")
        } else {
            handleNow(fcmBusEvent, "push")
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushTokenEvent(pushTokenEvent: PushTokenEvent) {
        LogUtils2.writeLog( "收到 PushTokenEvent")
        uploadPushToken(pushTokenEvent.token)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogUploadEvent(logUploadEvent: LogUploadEvent) {
        LogUtils2.writeLog( "收到 LogUploadEvent")
        uploadLogFile(logUploadEvent.filePath)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckPushEvent(checkPushEvent: CheckPushEvent) {
        LogUtils2.writeLog( "收到 onCheckPushEvent")
        checkPushPending = true
        sendSocketMessage("PING")
    }


    /**
     * Handles retail-mode pushes under a shared lock. A message without msgId is ignored entirely.
     * Otherwise the id is recorded, the map is trimmed, an ack is sent and a notification is
     * shown. QR payment messages also queue a voice broadcast on the single-thread executor,
     * because playVoiceBroadcast sleeps and would otherwise hold the main thread.
     */
    private fun handleNow(mapMessage: Map<String, String>, receiveType: String) {
        synchronized(handleNowLock) {
            if (!isLoggedIn) {
                LogUtils2.writeLog( "onFcmBusEvent===>用户未登录")
                return
            }
            val msgId: String? = mapMessage["msgId"]
            if (msgId != null) {
                // A repeated id returns before the ack, so the server gets one acknowledgement per
                // message id.
                if (msgIdMap.containsKey(msgId)) return
                msgIdMap[msgId] = System.currentTimeMillis()
                trimMsgIdMap()
                sendAckToServer(receiveType, msgId)
                val title = mapMessage["title"]
                val content = mapMessage["content"]
                //消息类型
                val msgType = mapMessage["msgType"]
                //语音播报内容
                val voiceUrl = mapMessage["voiceUrl"]
                if(msgType!=null) {
                    // wakeScreenAndNotify returns early when no activity is visible, so the
                    // notification only appears in that case.
                    wakeScreenAndNotify(title ?: "", msgType, content ?: "")
                    when (msgType) {
                        MsgTypeEnum.QROCDE_PAY.msgType -> {
                            executorService.execute { playVoiceBroadcast(voiceUrl, content) }
                        }
                    }

                }
            }
        }
    }

    /**
     * Handles catering-mode pushes in two formats. Old pushes carry "type" and are identified by
     * "messageId". New pushes carry "msgType" and are identified by "msgId". For example,
     * {type:new_order, messageId:A} is deduplicated as A, while {msgType:X, msgId:B, messageId:A}
     * is deduplicated as B. When the chosen id is missing, nothing at all is done.
     */
    private fun handleNowForCatering(mapMessage: Map<String, String>, receiveType: String) {
        synchronized(handleNowForCateringLock) {
            if (!isLoggedIn) {
                LogUtils2.writeLog( "onFcmBusEvent===>用户未登录")
                return
            }
            LogUtils2.writeLog("推送消息message：" + mapMessage + ",receiveType:" + receiveType)
            var receiveId: String? = mapMessage["messageId"]
            if(!TextUtils.isEmpty(mapMessage["msgType"])){
                receiveId = mapMessage["msgId"]
            }
            if (receiveId != null) {
                if (msgIdMap.containsKey(receiveId)) {
                    LogWriter.logPrintInfo("268==>msgId:$receiveId", "处理过了的推送就不重复处理")
                    return
                }
                msgIdMap[receiveId] = System.currentTimeMillis()
                trimMsgIdMap()
                sendAckToServer(receiveType, receiveId)
                val oldPushType = mapMessage["type"]
                val msgType = mapMessage["msgType"]
                //兼容新老推送
                if(TextUtils.isEmpty(msgType)) {
                    val diningWay = mapMessage["diningWay"]
                    val tableCode = mapMessage["tableCode"]
                    val orderId = mapMessage["orderId"]

                    when (oldPushType) {
                            "new_order", "order_refund" -> {
                                val isTogo = mapMessage["isTogo"]
                                val printDeviceCode = mapMessage["printDevice"]
                                val orderStatus = mapMessage["orderStatus"]
                                val isTogoInt = AmountUtils.parseIntSafe(isTogo,0)
                                val bundle = Bundle()
                                bundle.putString("type", "order_confirm")
                                bundle.putBoolean("is_refund", oldPushType == "order_refund")
                                bundle.putString("push_message_order_id", orderId)
                                // This sets a global flag as a side effect: the device is in table
                                // mode only when its serial number equals the push's printDevice.
                                // Later printing and the unprinted-task poll both read this flag.
                                if (BaseApplication.context.sn == printDeviceCode){
                                    BaseApplication.context.isTableMode = true
                                }else{
                                    BaseApplication.context.isTableMode = false
                                }
                                // Takeaway orders (isTogo 1) always notify, toast and post
                                // UnreadOrderEvent. The exception is a diningWay of "togoCash"
                                // whose orderStatus is already PAYED: that case returns at once
                                // and also skips the print step below. Non-takeaway orders only
                                // notify when they are refunds.
                                if (isTogoInt == 1) {
                                    if (diningWay != null && orderStatus != null && diningWay == "togoCash" && orderStatus == CateringOrderStatusEnum.PAYED.orderStatus){
                                        return
                                    }
                                    var subMsg = getString(R.string.new_take_away_order)
                                    if (oldPushType == "order_refund") {
                                        subMsg = getString(R.string.remaind_order_refund)
                                    }
                                    val title1 = getString(R.string.click_to_look_for)
                                    showOrderNotification(title1, subMsg, bundle)
                                    ToastUtils.showMessageToast(subMsg)
                                    EventBus.getDefault().post(UnreadOrderEvent())
                                } else {
                                    var subMsg = getString(R.string.new_un_printed_order)
                                    if (oldPushType == "order_refund") {
                                        subMsg = getString(R.string.remaind_order_refund)
                                        val title1 = getString(R.string.click_to_look_for)
                                        showOrderNotification(title1, subMsg, bundle)
                                    }
                                }
                                if (!orderId.isNullOrEmpty()) {
                                    if (BaseApplication.context.isTableMode) {
                                        // The print handler is called directly rather than posted,
                                        // so the job is queued or started synchronously on this
                                        // thread, carrying the push's printDevice value.
                                        onCateringPrintEvent(CateringPrintEvent(orderId, printDeviceCode))
                                    }
                                }
                            }
                            "uber_order_cancle" -> {
                                // For cancellations, the notification text, the content format and
                                // the bundle type all switch when diningWay.isUber() holds. The
                                // room name comes from tableCode.
                                val businessId = CommonUtils.getRoomNameOrDefault(tableCode, BaseApplication.context)
                                val text = if (diningWay != null && diningWay.isUber()) {
                                    getString(R.string.call_has_no_confirm_order2)
                                } else {
                                    getString(R.string.call_has_no_confirm_order3)
                                }
                                val bundle = Bundle()
                                bundle.putString("type", oldPushType)
                                bundle.putString("BUSINESS_ID", businessId)
                                bundle.putString("push_message_order_id", orderId)
                                var content = String.format(getString(R.string.desktop_number), businessId)
                                if (diningWay != null && diningWay.isUber()) {
                                    content = String.format(getString(R.string.desktop_number1), businessId)
                                }
                                if (diningWay != null && diningWay.isUber()) {
                                    bundle.putString("type", "uberEats")
                                }
                                showOrderNotification(text, content, bundle)
                                ToastUtils.showMessageToast(text)
                                EventBus.getDefault().post(UnreadOrderEvent())
                            }

                            "0", "1", "2", "3", "order_confirm" -> {
                                // Codes "0" and "2", "1" and "3" each pick a string resource
                                // formatted with the room name. "order_confirm" picks fixed text
                                // instead and also plays the confirmation beep through
                                // delayMessage.
                                val businessId = CommonUtils.getRoomNameOrDefault(tableCode, BaseApplication.context)
                                var text = ""
                                when (oldPushType) {
                                    "0", "2" -> text = String.format(getString(R.string.call_service), businessId)
                                    "1" -> text = String.format(getString(R.string.call_cash_pay), businessId)
                                    "3" -> text = String.format(getString(R.string.call_dish), businessId)
                                    "order_confirm" -> {
                                        text = getString(R.string.call_has_no_confirm_order)
                                        if (diningWay != null && diningWay.isUber()) {
                                            text = getString(R.string.call_has_no_confirm_order1)
                                        }
                                        delayMessage()
                                    }
                                }
                                var content = String.format(getString(R.string.desktop_number), businessId)
                                if (diningWay != null && diningWay.isUber()) {
                                    content = String.format(getString(R.string.desktop_number1), businessId)
                                }
                                var bundle = Bundle()
                                bundle.putString("type", oldPushType)
                                bundle.putString("BUSINESS_ID", businessId)
                                bundle.putString("push_message_order_id", orderId)
                                if (diningWay != null && diningWay.isUber()) {
                                    bundle.putString("type", "uberEats")
                                }
                                showOrderNotification(text, content, bundle)
                                ToastUtils.showMessageToast(text)
                                EventBus.getDefault().post(UnreadOrderEvent())
                            }
                            "gather" -> LogWriter.uploadLogs()
                        }
                }else{
                    // In the new format, only QR payment messages are acted on here: they get an
                    // order notification with an empty order id and a voice broadcast. Other
                    // msgType values are just deduplicated and acknowledged.
                    when (msgType){
                        MsgTypeEnum.QROCDE_PAY.msgType -> {
                            val title = mapMessage["title"]
                            val content = mapMessage["content"]
                            val voiceUrl = mapMessage["voiceUrl"]
                            val bundle = Bundle()
                            bundle.putString("type", "new_order")
                            bundle.putBoolean("is_refund", false)
                            bundle.putString("push_message_order_id", "" )
                            showOrderNotification(message = content!!, title = title!!, bundle = bundle)
                            executorService.execute { playVoiceBroadcast(voiceUrl, content) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plays the default notification sound right away on the UI thread when the
     * DEFAUL_CNFIRMEDORDER_BEEP preference is on, which is the default. Nothing in the method
     * delays it.
     */
    private fun delayMessage() {
        if (SharedPrefs.getBoolean("DEFAUL_CNFIRMEDORDER_BEEP", true)) {
            BaseApplication.context.runOnUiThread {
                RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))?.play()
            }
        }
    }

    /**
     * Acknowledges a push through a different endpoint per mode. Catering mode sends
     * PushResponseReq(msgId, receiveType), and retail mode sends ResponMsgReq(receiveType) with
     * the id as a separate argument. Errors are ignored, and since the id is already recorded in
     * msgIdMap, a failed ack is never sent again for that message.
     */
    private fun sendAckToServer(receiveType: String, msgId: String?) {
        if (msgId != null) {
            if (BaseApplication.context.isCateringMode) {
                retailServiceImp.pushResponse(PushResponseReq(msgId, receiveType)).executeInService(
                    object : EmptyCompletedSubscriber<String>() {
                        override fun onError(e: Throwable?) {
                        }

                        override fun onNext(t: String) {
                        }
                    }
                )
            } else {
                retailServiceImp.replyMessage(ResponMsgReq(receiveType), msgId).executeInService(
                    object : EmptyCompletedSubscriber<String>() {
                        override fun onError(e: Throwable?) {
                        }

                        override fun onNext(t: String) {
                        }
                    }
                )
            }
        }
    }

    private fun uploadLogFile( file:String) {
        if (!isLoggedIn) {
            return
        }
        val logFile = File(file)
        // 创建 RequestBody，用于封装构建 RequestBody
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), logFile)

        // Spaces are removed from the uploaded file name, so "app log 1.txt" is sent as
        // "applog1.txt" in the multipart field "file".
        val partFile = MultipartBody.Part.createFormData("file", logFile.getName().replace(" ", ""), requestFile)
        LogUtils2.writeLog("upLoadLogFile-file" + logFile.getName())
        // The braId and projectName text parts are built in both modes but only sent with the
        // retail upload. Catering mode sends the file part alone.
        val map = LinkedHashMap<String, RequestBody>()
        val braId = RequestBody.create(MediaType.parse("text/plain"), SharedPrefs.getString("SP_BARID"))
        map["braId"] = braId
        val projectName = RequestBody.create(MediaType.parse("text/plain"), "umepos_app_Android")
        map["projectName"] = projectName
        if (BaseApplication.context.isCateringMode) {
            retailServiceImp.uploadFile2(partFile).executeInService(
                object : EmptyCompletedSubscriber<String>() {
                    override fun onError(e: Throwable?) {

                    }

                    override fun onNext(t: String) {
                    }
                }
            )
        } else {
            retailServiceImp.uploadPackageFile(partFile, map).executeInService(
                object : EmptyCompletedSubscriber<PackageSimpleInfo>() {
                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(t: PackageSimpleInfo) {
                    }
                })
        }
    }

    /**
     * Skipped when logged out. Because KEY_PUSH_TOKEN is written only in onNext, a failed upload
     * leaves the old stored value, and the next PushTokenEvent tries again.
     */
    private fun uploadPushToken(pushTokenStr: String) {
        if (!isLoggedIn) {
            LogUtils2.writeLog("sendRegistrationToServer===>用户未登录,无需上报push token")
            return
        }
        if (BaseApplication.context.isCateringMode) {
            retailServiceImp.uploadTokenSecondary(
                    UploadTokenReq2(
                        pushTokenStr
                    )
                ).executeInService(object : EmptyCompletedSubscriber<String>() {
                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(t: String) {
                        SharedPrefs.putString("KEY_PUSH_TOKEN", pushTokenStr)
                    }
                }
            )
        } else {
            retailServiceImp.uploadToken(
                    UploadTokenReq(
                        SharedPrefs.getString("SP_BARID"), SharedPrefs.getString("SP_MERID"), pushTokenStr, SharedPrefs.getString(
                            "SP_USER_NO"))
                ).executeInService(object : EmptyCompletedSubscriber<String>() {
                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(t: String) {
                        SharedPrefs.putString("KEY_PUSH_TOKEN", pushTokenStr)
                    }
                }
            )
        }
    }

    /**
     * Creates and acquires a partial wake lock the first time only. Later calls find the field set
     * and do nothing.
     */
    private fun acquireWakeLock() {
        if (wakeLock == null) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "PostLocationService")
            wakeLock?.acquire()
        }
    }


    /**
     * Runs connect() on a new thread so the calling thread is not used for connecting. Exceptions
     * are only printed, and recovery is left to the heartbeat's closed check.
     */
    private fun connectSocket() {
        Thread(object : Runnable {
            override fun run() {
                try {
                    if (webSocketClient != null) webSocketClient!!.connect()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }).start()

    }

    /**
     * Like connectSocket but calls reconnect(). It is used by the heartbeat when the client
     * reports closed, and after any failed send.
     */
    private fun reconnectSocket() {
        Thread(object : Runnable {
            override fun run() {
                try {
                    LogUtils2.writeLog( "WebSocketService=====>开启重连")
                    if (webSocketClient != null) webSocketClient!!.reconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }).start()
    }

    /**
     * Any exception from the send is treated as a broken socket. A pending push check is answered
     * with CheckPushResultEvent(2) and a reconnect is started. When the client is null, the
     * resulting exception takes the same path, and the reconnect that follows finds no client to
     * act on.
     */
    private fun sendSocketMessage(msg: String) {
        LogUtils2.writeLog( "WebSocketService发送的消息：$msg")
        try {
            webSocketClient!!.send(msg)
        } catch (e: Exception) {
            e.printStackTrace()
            if (checkPushPending) {
                EventBus.getDefault().post(CheckPushResultEvent(2))
                checkPushPending = false
            }
            reconnectSocket()
        }

    }

    fun playVoiceBroadcast(filePath: String?, speak: String?) {
        if (filePath!=null&& !filePath.isNullOrEmpty() && filePath!!.startsWith("http")) {
            OkGo.get<File>(filePath)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheKey(filePath)
                .execute(object : FileCallback() {
                    override fun onSuccess(response: Response<File>?) {
                        if (response != null) {
                            val f = response.body()
                            val mAudioPath = f.absolutePath
                            if (mAudioPath.isNotEmpty()) {
                                soundPool.load(mAudioPath, 1)
                                LogUtils2.writeLog( "在线语音播报加载完成=====")
                            } else {
                                LogUtils2.writeLog( "在线语音获取为空")
                                // An empty path evicts the cache entry, so the next broadcast for
                                // this URL downloads it again.
                                CacheManager.getInstance().remove(filePath)
                            }
                        }

                    }

                    // A cache hit is routed through onSuccess, so cached and freshly downloaded
                    // files load the same way.
                    override fun onCacheSuccess(response: Response<File>?) {
                        super.onCacheSuccess(response)
                        LogUtils2.writeLog(  "CacheSuccess: -------------------")
                        onSuccess(response)
                    }

                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        LogUtils2.writeLog(  "filePathOnError")
                        // A failed download also evicts the cache entry so the next attempt does
                        // not reuse it.
                        CacheManager.getInstance().remove(filePath)

                    }
                })
            // The listener is replaced on each call. It plays each sample once at full volume with
            // no loop as soon as loading completes.
            soundPool.setOnLoadCompleteListener { pool, sampleId, _ ->
                pool.play(sampleId, 1f, 1f, 1, 0, 1f)
            }
            // The two-second sleep holds the executor's only thread, so back-to-back payment
            // broadcasts are spaced at least two seconds apart.
            Thread.sleep(2000)
        }
        if (filePath == null || filePath!!.isEmpty() || !filePath!!.startsWith("http")) {
            if (speak != null) {
                SpeechHelper.getInstance().speak(speak, object : SynthesizerListener {
                    override fun onSpeakBegin() {
                    }

                    override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {
                    }

                    override fun onSpeakPaused() {
                    }

                    override fun onSpeakResumed() {
                    }

                    override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
                    }

                    override fun onCompleted(error: SpeechError?) {
                    }

                    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
                    }
                })
            }
        }
    }


    /**
     * Opens CateringMainActivity when logged in and FlashActivity otherwise, carrying the bundle's
     * type and order id as extras. The parameter order is message then title, and they are passed
     * on to postNotification in title, content order.
     */
    private fun showOrderNotification(message: String, title: String, bundle: Bundle) {
        val intent = if (isLoggedIn) {
            Intent (BaseApplication.context, CateringMainActivity::class.java)
        }else{
            Intent (BaseApplication.context, FlashActivity::class.java)
        }
        intent.putExtras(bundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        postNotification(intent, title, message)
    }

    /**
     * Returns without notifying when no activity is visible. When the keyguard is locked and the
     * screen is not interactive, a wake lock with the flag value shown is acquired and released
     * immediately before the notification is posted.
     */
    private fun wakeScreenAndNotify(title: String, msgType: String, content: String) {
        if (!BaseApplication.context.isActivityVisible) {
            return
        }
        val mKeyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (mKeyguardManager.isKeyguardLocked) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!pm.isInteractive) {
                val wl = pm.newWakeLock(268435584, "bright")
                wl.acquire()  //点亮屏幕
                wl.release()  //任务结束后释放
            }
        }
        showSystemNotification(title, msgType, content)
    }

    private fun showSystemNotification(title: String, msgType: String, content: String) {
        // SYSTEM messages open the message list. ORDER_WEBSITE and ORDER_AFTER_SALE open the order
        // list with KEY_SHOW_NET_ORDER set to 1 or 2. Every other type opens the order list
        // without that extra.
        val intent = if (msgType == MsgTypeEnum.SYSTEM.msgType) {
            Intent(BaseApplication.context, MessageListActivity::class.java)
        } else if (msgType == MsgTypeEnum.ORDER_WEBSITE.msgType) {
            Intent(BaseApplication.context, OrderListActivity::class.java).putExtra("KEY_SHOW_NET_ORDER", 1)
        } else if (msgType == MsgTypeEnum.ORDER_AFTER_SALE.msgType) {
            Intent(BaseApplication.context, OrderListActivity::class.java).putExtra("KEY_SHOW_NET_ORDER", 2)
        } else {
            Intent(BaseApplication.context, OrderListActivity::class.java)
        }
        postNotification(intent, title, content)
    }

    private fun postNotification(intent: Intent?, title: String, content: String) {
        if(intent!=null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The current time in milliseconds, truncated to an int, serves both as the
            // notification id and as the PendingIntent request code. Each notification therefore
            // gets its own PendingIntent, and FLAG_UPDATE_CURRENT does not rewrite an earlier
            // notification's extras. Two notifications in the same millisecond share an id, and
            // the later one replaces the earlier.
            val notificationId = System.currentTimeMillis().toInt()
            val pendingIntent = PendingIntent.getActivity(BaseApplication.context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val builder: NotificationCompat.Builder = NotificationCompat.Builder(BaseApplication.context, "com.braranor.umebiz")
                .setSmallIcon(R.mipmap.ic_ume_about)
                .setContentTitle(title)
                .setPriority(4)
                .setContentText(content)
                .setAutoCancel(true)
                .setColor(Color.WHITE)
                .setContentIntent(pendingIntent)
            val nManager = ContextCompat.getSystemService(BaseApplication.context, NotificationManager::class.java) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating the channel on every notification is harmless, since creating a channel
                // that already exists does not change its importance.
                val channel = NotificationChannel("com.braranor.umebiz", "umebiz", NotificationManager.IMPORTANCE_DEFAULT)
                nManager.createNotificationChannel(channel)
            }
            nManager.notify(notificationId, builder.build())
        }
    }


    /**
     * Must run before anything that uses retailServiceImp or executorService. The single-thread
     * executor makes voice broadcasts run one after another.
     */
    private fun initServices() {
        retailServiceImp = RetailService()
        retailServiceImp.initRepository()
        executorService = Executors.newSingleThreadExecutor()
    }

    /**
     * Does nothing until more than 30 ids are stored. Then it drops entries older than 10 minutes
     * (600000 ms). For example, 31 entries with 5 older than ten minutes leave 26. If all entries
     * are recent, the map simply stays above 30.
     */
    private fun trimMsgIdMap() {
        val nowTime = System.currentTimeMillis()
        if (msgIdMap.size > 30) {
            val iter = msgIdMap.iterator()
            while (iter.hasNext()) {
                val (_, value) = iter.next()
                if (nowTime - value > 10 * 60 * 1000) {//10分钟之前的直接移除
                    iter.remove()
                }
            }
        }
    }

    /**
     * One stream means at most one voice sample plays at a time. The legacy music stream type
     * routes it with media volume.
     */
    private fun initSoundPool() {
        val builder = SoundPool.Builder()
        builder.setMaxStreams(1)
        val attrBuilder = AudioAttributes.Builder()
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
        builder.setAudioAttributes(attrBuilder.build())
        soundPool = builder.build()
    }


    /**
     * EventBus is unregistered first so no further events reach the service while it shuts down.
     * Pending print reports are saved, or an empty string is written so the next onCreate skips
     * restoring.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (heartbeatSubscription != null) heartbeatSubscription!!.unsubscribe()
        if (webSocketClient != null) {
            webSocketClient!!.close()
            webSocketClient = null
        }
        if(uploadFailPrintMap.isNotEmpty()){
            SharedPrefs.putString("uploadFailPrintMap",JSON.toJSONString(uploadFailPrintMap))
        }else{
            SharedPrefs.putString("uploadFailPrintMap","")
        }
        LogUtils2.writeLog( "WebSocketService onDestroy")
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrinterChangeEvent(printerChangeEvent: PrinterChangeEvent) {
        LogUtils2.writeLog( "PrinterChangeEvent==EventBus==$printerChangeEvent")
        loadPrinterList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCateringPrintEvent(cateringPrintEvent: CateringPrintEvent) {
        synchronized(onCateringPrintEventLock) {
            LogWriter.logPrintInfo( "onCateringPrintEvent==>","收到打印任务==>" + JSON.toJSONString(cateringPrintEvent) + "当前列表==>" + JSON.toJSONString(mPrintQueue) + "当前任务==>" + JSON.toJSONString(
                currentPrintEvent) +
                "==>开始时间:" + DateUtils.formatNow("mm:ss SSS"))
            if (!mPrintInfoList.isNotEmpty()) {
                loadPrinterList()
                return
            }
            if (cateringPrintEvent.printType === PrintTypeEnum.OPENCASHBOX) {
                PrintService.getInstance().openCashBox()
                return
            }
            if (cateringPrintEvent.printType === PrintTypeEnum.UNPAYORDER) {
                printUnpaidOrder(cateringPrintEvent)
                return
            }
            if (cateringPrintEvent.printType === PrintTypeEnum.DAILYCHECK) {
                PrintService.getInstance().printCheck(cateringPrintEvent.checkDataForCatering)
                return
            }
            val nowTime = System.currentTimeMillis()
            if (currentPrintStartTime > 0L) {
                // A job older than 190 seconds is cleared and not requeued. For example, a start
                // at 1000 ms and a current time of 192000 ms give 191000 > 190000, so
                // currentPrintEvent is reset and the new event can dispatch right away.
                if (nowTime - currentPrintStartTime > 190 * 1000 && currentPrintEvent != null) {//当前任务,超过多少秒了,还没完成
                    LogWriter.logPrintInfo( "-", "currentPrintStartTime = $currentPrintStartTime,currentTime = $nowTime,进程卡住了,清除掉重新开始,当前任务=" + JSON.toJSONString(currentPrintEvent))
                    currentPrintStartTime = 0L
                    currentPrintEvent = null
                }
            }

            //扫码打印任务,非桌台模式源头在C端,不处理,源头在店内,正常处理
            if (cateringPrintEvent.isFromC && !BaseApplication.context.isTableMode) {
                return
            }
            if (!mPrintQueue.contains(cateringPrintEvent)) {
                if (currentPrintEvent == null || currentPrintEvent!!.orderId != cateringPrintEvent.orderId) {
                    mPrintQueue.add(cateringPrintEvent)
                    if (currentPrintEvent == null) {
                        beginDispatchPrintEvent()
                    } else {
                        LogWriter.logPrintInfo( "764:" + cateringPrintEvent.orderId + "==>", "当前有打印任务在进行,先排队")
                    }
                } else {
                    LogWriter.logPrintInfo( "767:" + cateringPrintEvent.orderId + "==>", "当前任务已加入到队列,过滤掉不处理")
                }
            } else {
                LogWriter.logPrintInfo( "767:" + cateringPrintEvent.orderId + "==>", "当前任务已加入到队列,过滤掉不处理")
            }
            LogWriter.logPrintInfo( "onCateringPrintEvent==>", "==>结束时间:" + DateUtils.formatNow("mm:ss SSS"))
        }
    }
    
    private fun printAllGoods(){
        // Used for non-ORDER jobs that carry both a task and a printIpSer. Every item is marked to
        // print, the event's printIpSer becomes the status string, and rePrint is set, which
        // ignores printer switches and skips the status upload in finishPrintTask. When either
        // value is missing the method returns without calling anything, leaving currentPrintEvent
        // set until the 190-second check clears it.
        val printTaskInfo = currentPrintEvent!!.printTaskInfo
        if (printTaskInfo != null && currentPrintEvent!!.printIpSer.isNotEmpty()) {
            val iterator = printTaskInfo.detailList.iterator()
            while (iterator.hasNext()) {
                val detail = iterator.next()
                detail.isWantPrint = 1
            }
            printTaskInfo.printSerialNo = currentPrintEvent!!.printIpSer
            printTaskInfo.rePrint = true
            preSetPrintData(printTaskInfo)
        }
    }

    private fun beginDispatchPrintEvent() {
        // Takes the head of the queue, records the start time and routes the job: ORDER jobs go
        // through printTakeOrder, every other type through printAllGoods. An empty queue leaves
        // the service idle. Every caller clears or checks currentPrintEvent first, so the previous
        // job is never overwritten while running.
        synchronized(beginDispatchPrintEventLock) {
            if (mPrintQueue.size> 0) {
                currentPrintStartTime = System.currentTimeMillis()
                LogWriter.logPrintInfo( "beginDispatchPrintEvent111111=====>","currentPrintStartTime = $currentPrintStartTime" + "开始处理打印任务")
                currentPrintEvent = mPrintQueue.poll()
                if (currentPrintEvent!!.printType === PrintTypeEnum.ORDER) {
                    printTakeOrder()
                } else {
                    printAllGoods()
                }
            }
        }
    }

    /**
     * 桌台扫码或者无状态onC只有orderId,要调详情拿到打印任务
     */
    private fun printTakeOrder() {
        synchronized(printTakeOrderLock) {
            val orderInfo = currentPrintEvent
            if (orderInfo != null) {
                // A task already attached goes straight to preSetPrintData. Otherwise the tasks
                // are fetched and the chain continues in the network callback.
                if (null == orderInfo.printTaskInfo) {
                    val orderId = orderInfo.orderId
                    fetchOrderPrintTasks(orderId)
                } else {
                    LogWriter.logPrintInfo( "preSetPrintData333333=====>",orderInfo.orderId + "已存在列印任务")
                    val printInfo = orderInfo.printTaskInfo
                    preSetPrintData(printInfo)
                }
            }
        }
    }

    /**
     * Tasks with status "S" are skipped. The first remaining task becomes the current job's task,
     * and each further task is appended to the back of the queue as a new event for the same
     * order. For example, [S, P, F] prints P now and queues F behind any orders already waiting.
     * No remaining tasks, or a request error, drops this job and dispatches the next.
     */
    private fun fetchOrderPrintTasks(orderId: String) {
        LogWriter.logPrintInfo( "getOrderPrintDetail333333=====>", "获取列印订单" + orderId + "的列印任务列表")
        this@WebSocketService.retailServiceImp.getOrderPrintTasks(orderId).executeInService(object : EmptyCompletedSubscriber<List<PrintTaskInfo>>() {
                override fun onNext(cateringOrderDetailInfo: List<PrintTaskInfo>) {
                    onTasks(cateringOrderDetailInfo)
                }

                override fun onError(e: Throwable?) {
                    if (e != null) {
                        LogWriter.logPrintInfo( "getOrderPrintDetail:onError开始下一个任务==>", JSON.toJSONString(e))
                    } else {
                        LogWriter.logPrintInfo( "getOrderPrintDetail:onError开始下一个任务==>", "getOrderPrintDetail接口报错了")
                    }
                    resetCurrentPrint()
                }

                private fun onTasks(cateringOrderDetailInfo: List<PrintTaskInfo>) {
                    LogWriter.logPrintInfo( "getOrderPrintDetail:onNext==>", "获取列印订单" + "==>" + JSON.toJSONString(
                        cateringOrderDetailInfo))
                    val validList : MutableList<PrintTaskInfo> = ArrayList()
                    for (item in cateringOrderDetailInfo) {
                        if (item.status != "S") {
                            validList.add(item)
                        }
                    }
                    if (validList.size== 0) {
                        LogWriter.logPrintInfo( "getOrderPrintDetail33333:onNext==>", "订单" + orderId + "没有需要打印的任务,开启下一个打印")
                        resetCurrentPrint()
                    } else {
                        LogWriter.logPrintInfo( "getOrderPrintDetail33333:validList==>", JSON.toJSONString(validList))
                        for (index in validList.indices) {
                            if (index == 0) {
                                currentPrintEvent!!.printTaskInfo = validList[0]
                            } else {
                                mPrintQueue.add(
                                    CateringPrintEvent(currentPrintEvent!!.orderId, validList[index]))
                            }
                        }
                        preSetPrintData(currentPrintEvent!!.printTaskInfo)
                    }
                }
            })
    }

    private fun preSetPrintData(info: PrintTaskInfo?) {
        // Normalises the status string to the printer count by padding with '0' or truncating.
        // With 5 printers, "10" becomes "10000", null becomes "00000" and "1011011" becomes
        // "10110". A '0' means the printer may still print, subject to its switch or rePrint.
        // Every printer is first reset to "1", so afterwards only the printers about to print
        // carry "0".
        synchronized(preSetPrintDataLock) {
            if (info != null) {
                LogWriter.logPrintInfo( "preSetPrintData44444444=====>", "整理列印订单" + info.orderId + "的列印序列，mPrintInfoList：" + mPrintInfoList.size)
                var temPrintSerialNo = info.printSerialNo
                if (temPrintSerialNo == null || temPrintSerialNo.isEmpty() || temPrintSerialNo.length < mPrintInfoList.size) {
                    val lenght = temPrintSerialNo?.length?:0
                    val printSerialNo = StringBuilder(if(temPrintSerialNo==null) "" else temPrintSerialNo)
                    for (i in 0 until mPrintInfoList.size - lenght) {
                        printSerialNo.append("0")
                    }
                    temPrintSerialNo = printSerialNo.toString()
                }else if(temPrintSerialNo.length > mPrintInfoList.size){
                    temPrintSerialNo = temPrintSerialNo.substring(0, mPrintInfoList.size)
                }

                mPrintInfoList.forEach {
                    it.printStatus = "1"
                    it.selected = false
                }

                //清空后重新整理一次,重打订单这里要传重打标记
                buildItemsByPrinter(info, info.rePrint,null)
                
                // Characters 0 and 1 always exist here, because loadPrinterList inserts cashier
                // and whole-kitchen entries into any non-empty list, and an empty list never
                // reaches this point. For example, "10..." skips the cashier receipt and prints
                // the whole-kitchen one when that printer is open or the job is a reprint.
                info.isPrintCash = temPrintSerialNo!!.toCharArray()[0] == '0' && (cashPrintInfoBean.isOpen == 1 || info.rePrint)
                info.isPrintKitchenAll = temPrintSerialNo.toCharArray()[1] == '0' && (kitchenAllPrintInfoBean.isOpen == 1 || info.rePrint)
                cashPrintInfoBean.printStatus = if (info.isPrintCash)  "0" else "1"
                kitchenAllPrintInfoBean.printStatus = if (info.isPrintKitchenAll) "0" else "1"
                info.isPrintMap = HashMap()
                
                // From index 2 on, a printer joins isPrintMap only when its character is '0', it
                // is open or the job is a reprint, and it received at least one item. For example,
                // "10010" over [cash, kitchenAll, A, B, C] considers A and C but never B.
                if(temPrintSerialNo.toCharArray().size> 2){
                    for (i in 2 until temPrintSerialNo.toCharArray().size) {
                        val serialId = temPrintSerialNo.toCharArray()[i]
                        val goodsList  = info.orderItemByIpMap.get(mPrintInfoList[i].managerId)
                        if (serialId == '0' && (mPrintInfoList[i].isOpen == 1 || info.rePrint)) {
                            if(info.orderItemByIpMap.containsKey(mPrintInfoList[i].managerId) && !(goodsList == null || goodsList.size == 0)){
                                info.isPrintMap[mPrintInfoList[i].managerId] = true
                                mPrintInfoList[i].printStatus = "0"
                            }
                        }
                    }
                }
                var msg = ""
                mPrintInfoList.forEach {
                    msg += it.printStatus
                }
                LogWriter.logPrintInfo( "preSetPrintData整理序列完毕=====>", "服务器返回的打印序列:${info.printSerialNo}" + "==>本地整理后的:${msg}")
                printByPrinters(info)

            }
        }
    }

    /**
     * 整理打印数据
     *  按打印机归类菜品, reprint 为 true 时忽略打印机开关, desDevises 不为空时只整理指定的打印机
     */
    private fun buildItemsByPrinter(
        info: PrintTaskInfo?,
        reprint: Boolean,
        desDevises: List<String>? = null
    ) {
        if (info == null) {
            return
        }
        //整理多个打印列表
        LogWriter.logPrintInfo( "putInOrderPrintData5555555=====>", "整理列印订单" + info.orderId + "菜品数据")
        // A fresh map replaces any earlier grouping on the task. Grouping is keyed by printer
        // managerId.
        val orderItemByIpMap = HashMap<String, MutableList<CateringOrderGoodInfo>>()
        info.orderItemByIpMap = orderItemByIpMap
        var found = false
        val detailList = info.detailList
        for (goodsVo in detailList) {
            // Items with isWantPrint 0 are left out for every printer.
            if (goodsVo.isWantPrint == 0) {
                continue
            }
            for ((index, printInfo) in mPrintInfoList.withIndex()) {
                if (index == 0) {
                    LogWriter.logPrintInfo( "putInOrderPrintData5555555=====>", "printInfo：$printInfo")
                }
                if (desDevises == null || desDevises.contains(printInfo.managerId)) {
                    if (printInfo.isOpen != 1 && !reprint) {
                        continue
                    }
                    // For a package item, the package itself is added to the printer first, then
                    // each package detail whose category matches is added as its own item. If no
                    // detail matched for this printer, the package entry is removed again. For
                    // example, details in categories X and Y give a printer covering X the package
                    // plus the X detail, and give a printer covering neither nothing.
                    if (goodsVo.productPackages != null && goodsVo.productPackages.isNotEmpty()) {
                        found = false
                        goodsVo.isHomePackage = true
                        addGoodToPrinterMap(info, printInfo.managerId, goodsVo)
                        for (productPackage in goodsVo.productPackages) {
                            for (packageDetail in productPackage.packageDetails) {
                                val categoryId = packageDetail.categoryId
                                if (isCategoryMatched(printInfo, categoryId)) {
                                    addGoodToPrinterMap(
                                        info, printInfo.managerId, packageDetail.corvetToGoods(goodsVo)
                                    )
                                    found = true
                                }
                                // Flow products of package details are added only for printers
                                // with deviceType not 1, printType 1 and fewer than two labels,
                                // each matched by its own flow category.
                                if (printInfo.deviceType != 1 && printInfo.printType == 1) {
                                    if (printInfo.labelList == null || printInfo.labelList!!.size < 2) {
                                        if (packageDetail.flowProductList != null && packageDetail.flowProductList.isNotEmpty()) {
                                            for (flowPrintBean in packageDetail.flowProductList) {
                                                val flowCategoryId = flowPrintBean.flowCategoryId
                                                if (isCategoryMatched(printInfo, flowCategoryId)) {
                                                    addGoodToPrinterMap(
                                                        info,
                                                        printInfo.managerId,
                                                        flowPrintBean.corvetToGoods2(packageDetail, goodsVo)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (!found) {
                            removeGoodFromPrinterMap(info, printInfo.managerId, goodsVo)
                        }
                        // Package items never reach the category or product-id matching below.
                        continue
                    }
                    // Under the same printer condition, a plain item that has flow products gets
                    // added when its category matches, and each flow product gets added on its own
                    // category match. The continue skips the fallback matching, but only when the
                    // flow list is non-empty.
                    if ((printInfo.isOpen == 1 || reprint) && printInfo.deviceType != 1 && printInfo.printType == 1) {
                        if (printInfo.labelList == null || printInfo.labelList!!.size < 2) {
                            if (goodsVo.flowProductList != null && goodsVo.flowProductList.isNotEmpty()) {
                                if (isCategoryMatched(printInfo, goodsVo.productCategoryId)) {
                                    addGoodToPrinterMap(info, printInfo.managerId, goodsVo)
                                }
                                for (flowPrintBean2 in goodsVo.flowProductList) {
                                    val flowCategoryId = flowPrintBean2.flowCategoryId
                                    if (isCategoryMatched(printInfo, flowCategoryId)) {
                                        addGoodToPrinterMap(
                                            info, printInfo.managerId, flowPrintBean2.corvetToGoods(goodsVo)
                                        )
                                    }
                                }
                                continue
                            }
                        }
                    }
                    if (isCategoryMatched(printInfo, goodsVo.productCategoryId)) {
                        addGoodToPrinterMap(info, printInfo.managerId, goodsVo)
                    } else {
                        // Fallback matching by product id: a trailing comma is trimmed and the
                        // list is split, so "p1,p2," yields p1 and p2, and an item with productId
                        // p2 is added to this printer.
                        var productIds = printInfo.productIds
                        if (!productIds.isNullOrEmpty()) {
                            if (productIds.endsWith(",")) {
                                productIds = productIds.substring(0, productIds.length - 1)
                            }
                            val pids = productIds.split(",").toTypedArray()
                            for (pid in pids) {
                                if (pid == goodsVo.productId) {
                                    addGoodToPrinterMap(info, printInfo.managerId, goodsVo)
                                }
                            }
                        }
                    }
                }
            }
        }
        LogWriter.logPrintInfo( "-", "整理打印数据=" + JSON.toJSONString(info.orderItemByIpMap))
    }


    private fun printByPrinters(info: PrintTaskInfo) {
        // Printing follows a fixed priority: the cashier receipt, otherwise the whole-kitchen
        // receipt, otherwise the per-printer receipts. The rest of the chain continues from
        // onprintResultEvent. When nothing is selected, it shows a toast and finishes the job at
        // once.
        LogWriter.logPrintInfo( "printByPrintInfo6666666666=====>", "整理列印订单" + JSON.toJSONString(info) + "各种数据完毕,开始按顺序打印")
        if (info.isPrintCash) {
            printCashReceipt()
        } else if (info.isPrintKitchenAll) {
            printKitchenTicket()
        } else {
            if (info.isPrintMap != null && info.isPrintMap.keys.size > 0) {
                printNextKitchenItem(null)
            } else {
                if (info.isPrintMap == null || info.isPrintMap.keys.size == 0) {
                    Toast.makeText(this, getString(R.string.order_has_no_thing_need_print), Toast.LENGTH_SHORT)
                        .show()
                }
                finishPrintTask()
            }
        }
    }

    private fun printCashReceipt() {
        // An unreachable printer produces a synthetic failure result (-1) with the same tag, so
        // the chain moves on exactly as after a failed print. One diningWay value selects a
        // separate bill method; every other value uses printBill.
        if (isPrinterReachable(cashPrintInfoBean)) {
            LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, "打印小票单")
            LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, JSON.toJSONString(currentPrintEvent!!.printTaskInfo))
            if ("togoUber" == currentPrintEvent!!.printTaskInfo!!.diningWay) {
                PrintService.getInstance().printUberBill(currentPrintEvent!!.printTaskInfo, cashPrintInfoBean, "print_cash_order")
            } else {
                PrintService.getInstance().printBill(currentPrintEvent!!.printTaskInfo, cashPrintInfoBean, "print_cash_order")
            }
        } else {
            LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, "收银小票ip异常,小票单ip:" + cashPrintInfoBean.deviceIp + "设备ip:" + NetworkUtils.getLocalIpAddress(
                BaseApplication.context))
            onprintResultEvent(PrintResuletEvent("print_cash_order", -1,"",""))
        }
    }

    private fun printKitchenTicket() {
        // Mirrors printCashReceipt for the whole-kitchen printer, with the tag print_kitchen_order
        // and a synthetic -1 result when the printer is unreachable.
        if (isPrinterReachable(kitchenAllPrintInfoBean)) {
            LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, "打印整厨单")
            PrintService.getInstance().printKitchenBill(currentPrintEvent!!.printTaskInfo, kitchenAllPrintInfoBean, "print_kitchen_order")
        } else {
            LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, "总厨ip异常,总厨ip:" + kitchenAllPrintInfoBean.deviceIp + "设备ip:" + NetworkUtils.getLocalIpAddress(
                BaseApplication.context))
            onprintResultEvent(PrintResuletEvent("print_kitchen_order", -1,"",""))
        }
    }

    /**
     * With no tag, it picks the first printer in isPrintMap and leaves the key in place. With a
     * tag, it removes that key and picks the next one. For example, {A, B}: null prints A; result
     * A removes A and prints B; result B removes B, and with the map empty the job finishes. The
     * list entry is found via indexOf with a PrintInfoVo built from the managerId, and results
     * come back tagged with that managerId.
     */
    private fun printNextKitchenItem(oldTag: String?) {
        var kitchenPrintInfoBean: PrintInfoVo? = null
        if (oldTag.isNullOrEmpty()) {
            kitchenPrintInfoBean = mPrintInfoList[mPrintInfoList.indexOf(PrintInfoVo(currentPrintEvent!!.printTaskInfo!!.isPrintMap.keys.iterator().next()))]
        } else {
            currentPrintEvent!!.printTaskInfo!!.isPrintMap.remove(oldTag)
            if (!currentPrintEvent!!.printTaskInfo!!.isPrintMap.isEmpty()) {
                kitchenPrintInfoBean = mPrintInfoList[mPrintInfoList.indexOf(PrintInfoVo(currentPrintEvent!!.printTaskInfo!!.isPrintMap.keys.iterator().next()))]
            }
        }
        if (kitchenPrintInfoBean != null) {
            if (isPrinterReachable(kitchenPrintInfoBean)) {
                // Printers with more than two labels take the label path. Refund tasks on that
                // path are answered with a synthetic success so the chain still advances.
                if (kitchenPrintInfoBean.labelList != null && kitchenPrintInfoBean.labelList!!.size > 2) {
                    LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, "打印标签单")
                    if("R" != currentPrintEvent!!.printTaskInfo!!.actionType){//退单不打印标签
                        PrintService.getInstance().printLabels(currentPrintEvent!!.printTaskInfo, kitchenPrintInfoBean)

                    } else {
                        onprintResultEvent(PrintResuletEvent(kitchenPrintInfoBean.managerId, 200,"",""))
                    }
                } else {
                    LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, "打印其他厨单")
                    PrintService.getInstance().printKitchenBill(currentPrintEvent!!.printTaskInfo, kitchenPrintInfoBean, kitchenPrintInfoBean.managerId)
                }
            } else {
                if (kitchenPrintInfoBean.labelList != null && kitchenPrintInfoBean.labelList!!.size > 2) {
                    LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, "标签单ip异常,标签单ip:" + kitchenPrintInfoBean.deviceIp + "设备ip:" + NetworkUtils.getLocalIpAddress(
                        BaseApplication.context))
                    onprintResultEvent(PrintResuletEvent(kitchenPrintInfoBean.managerId, -1,"",""))
                    return
                }
                LogWriter.logPrintInfo( currentPrintEvent!!.printTaskInfo!!.orderId, "其他厨ip异常,他厨ip:" + kitchenPrintInfoBean.deviceIp + "设备ip:" + NetworkUtils.getLocalIpAddress(
                    BaseApplication.context))
                onprintResultEvent(PrintResuletEvent(kitchenPrintInfoBean.managerId, -1,"",""))
            }
        } else {
            finishPrintTask()
        }
    }


    /**
     * Checks reachability without contacting the printer. A USB printer must appear in
     * UsbPrinterManager's device map, and a network printer's IP must be on the same subnet as
     * this device. On failure it shows a toast naming the printer.
     */
    private fun isPrinterReachable(printBean: PrintInfoVo): Boolean {
        if ("usb" == printBean.connectType) {
            if (!UsbPrinterManager.getInstance().deviceMap.containsKey(printBean.usbDeviceId)) {
                Toast.makeText(this, String.format(getString(R.string.have_not_check_usb),
                    printBean.printBillsName), Toast.LENGTH_SHORT).show()
                return false
            }
            return true
        }
        val isSameSubnet = NetworkUtils.isSameSubnet(printBean.deviceIp, this)
        if (!isSameSubnet) {
            Toast.makeText(this, String.format(getString(R.string.net_not_in_one_wifi2),
                printBean.printBillsName), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onprintResultEvent(printResultEvent: PrintResuletEvent) {
        LogWriter.logPrintInfo( "onPrintResultd打印成功回调==>", JSON.toJSONString(printResultEvent))
        val tag = printResultEvent.TAG
        if (printResultEvent.rstCode == 200) {
            if ("print_cash_order" == tag) {
                mPrintInfoList[mPrintInfoList.indexOf(cashPrintInfoBean)].printStatus = "1"
                if (currentPrintEvent!!.printTaskInfo!!.isPrintKitchenAll) {
                    printKitchenTicket()
                } else {
                    if (currentPrintEvent!!.printTaskInfo!!.isPrintMap != null && currentPrintEvent!!.printTaskInfo!!.isPrintMap.keys.size > 0) {
                        printNextKitchenItem(null)
                    } else {
                        Toast.makeText(this, getString(R.string.print_success), Toast.LENGTH_SHORT).show()
                        finishPrintTask()
                    }
                }

            } else if ("print_kitchen_order" == tag) {
                mPrintInfoList[mPrintInfoList.indexOf(kitchenAllPrintInfoBean)].printStatus = "1"
                if (currentPrintEvent!!.printTaskInfo!!.isPrintMap != null && currentPrintEvent!!.printTaskInfo!!.isPrintMap.keys.size > 0) {
                    printNextKitchenItem(null)
                } else {
                    Toast.makeText(this, getString(R.string.print_success), Toast.LENGTH_SHORT).show()
                    finishPrintTask()
                }
            } else {
                if ("invoice_print" == tag) {
                    Toast.makeText(this, getString(R.string.fpdycg), Toast.LENGTH_SHORT).show()
                } else if ("othersNormal" == tag) {
                    Toast.makeText(this, getString(R.string.print_success), Toast.LENGTH_SHORT).show()
                } else if ("print_casher_cash_order" == tag) {
                    Toast.makeText(this, getString(R.string.print_success), Toast.LENGTH_SHORT).show()
                } else if ("open_cash_box" != tag && "test_connect" != tag) {
                    // Any tag not handled above is taken as a printer managerId from
                    // printNextKitchenItem, and its list entry is found through PrintInfoVo
                    // equality.
                    mPrintInfoList[mPrintInfoList.indexOf(PrintInfoVo(printResultEvent.TAG))].printStatus = "1"
                    if (currentPrintEvent!!.printTaskInfo!!.isPrintMap != null && currentPrintEvent!!.printTaskInfo!!.isPrintMap.keys.size > 0) {
                        printNextKitchenItem(printResultEvent.TAG)
                    } else {
                        Toast.makeText(this, getString(R.string.print_success), Toast.LENGTH_SHORT).show()
                        finishPrintTask()
                    }

                }
            }
        } else {
            if ("print_cash_order" == tag) {
                if (currentPrintEvent!!.printTaskInfo!!.isPrintKitchenAll) {
                    printKitchenTicket()
                } else {
                    if (currentPrintEvent!!.printTaskInfo!!.isPrintMap != null && currentPrintEvent!!.printTaskInfo!!.isPrintMap.keys.size > 0) {
                        printNextKitchenItem(null)
                    } else {
                        Toast.makeText(this, getString(R.string.print_fail), Toast.LENGTH_SHORT).show()
                        finishPrintTask()
                    }
                }
            } else if ("print_kitchen_order" == tag) {
                if (currentPrintEvent!!.printTaskInfo!!.isPrintMap != null && currentPrintEvent!!.printTaskInfo!!.isPrintMap.keys.size > 0) {
                    printNextKitchenItem(null)
                } else {
                    Toast.makeText(this, getString(R.string.print_fail), Toast.LENGTH_SHORT).show()
                    finishPrintTask()
                }
            } else {
                if ("invoice_print" == tag) {
                } else if ("othersNormal" == tag) {
                    Toast.makeText(this, getString(R.string.print_fail), Toast.LENGTH_SHORT).show()
                } else if ("open_cash_box" != tag && "test_connect" != tag) {
                    if ("print_casher_cash_order" == tag) {
                        Toast.makeText(this, getString(R.string.print_fail), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, getString(R.string.print_fail), Toast.LENGTH_SHORT).show()
                        if (currentPrintEvent!!.printTaskInfo!!.isPrintMap != null && currentPrintEvent!!.printTaskInfo!!.isPrintMap.keys.size > 0) {
                            printNextKitchenItem(tag)
                        } else {
                            finishPrintTask()
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the statuses in list order, so statuses 1, 1, 0, 1 give "1101". For non-reprint jobs,
     * a "0" in the string shows the unprinted-order toast. The string is then stored under the
     * taskId and uploaded, and UnreadOrderEvent is posted. Reprints report nothing. The job is
     * cleared and the next one dispatched in every case.
     */
    private fun finishPrintTask() {
        val printIpSer = StringBuilder()
        var allPrinted = true
        var needPrint = false
        LogWriter.logPrintInfo( "finishPrintOrder==>", "size:" + mPrintInfoList.size)
        for (printInfoVo in mPrintInfoList) {
            if ("0" == printInfoVo.printStatus) {
                allPrinted = false
            }
            printIpSer.append(printInfoVo.printStatus)
            if (printInfoVo.selected && !needPrint) {
                needPrint = true
            }
        }
        if (allPrinted && !needPrint) {
            Toast.makeText(this@WebSocketService, getString(R.string.order_has_no_thing_need_print), Toast.LENGTH_SHORT).show()
        }
        if (!currentPrintEvent!!.printTaskInfo!!.rePrint){
            if (printIpSer.contains("0")) {
                ToastUtils.showMessageToast(getString(R.string.new_un_printed_order))
            }
            uploadFailPrintMap[currentPrintEvent!!.printTaskInfo!!.taskId] = UpdateOrderPrintReq(currentPrintEvent!!.printTaskInfo!!.taskId,printIpSer.toString())
            uploadPrintStatus(currentPrintEvent!!.printTaskInfo!!.taskId)
            EventBus.getDefault().post(UnreadOrderEvent())
        }
        resetCurrentPrint()
    }

    /**
     * Sends the stored report for this key, which must already be in the map. On success, the
     * entry whose key equals the string the server returns is removed, so the entry clears only
     * when that string is the taskId. On error the entry stays for the heartbeat to retry.
     */
    private fun uploadPrintStatus(order:String) {
        LogWriter.logPrintInfo("updateOrderPrintStatus上报打印结果1==>订单号:${currentPrintEvent?.orderId},",JSON.toJSONString(uploadFailPrintMap[order]!!))
        retailServiceImp.updateOrderPrint(uploadFailPrintMap[order]!!).executeInService(object : EmptyCompletedSubscriber<String>() {
            override fun onError(e: Throwable?) {
            LogWriter.logPrintInfo( "updateOrderPrintStatus上报失败==>", JSON.toJSONString(uploadFailPrintMap))
            }

            override fun onNext(successOrderId: String) {
                uploadFailPrintMap.remove(successOrderId)
            LogWriter.logPrintInfo(
                "updateOrderPrintStatus上报成功==>", JSON.toJSONString(uploadFailPrintMap))
            }
        })
    }

    /**
     * Replaces the printer list and sorts it by deviceType. The cashier and whole-kitchen entries
     * are picked by deviceType; if several match, the last one wins. A missing one is replaced by
     * a placeholder inserted at index 0 or 1, so two ordinary kitchen printers A and B become
     * [cash placeholder, whole-kitchen placeholder, A, B]. An empty response leaves the list
     * empty. A failed request clears the current job and dispatches the next.
     */
    private fun loadPrinterList() {
        retailServiceImp.getPrintInfos().executeInService(object : EmptyCompletedSubscriber<List<PrintInfoVo>>() {
                override fun onNext(printInfoList: List<PrintInfoVo>) {
                    onPrinters(printInfoList)
                }

                override fun onError(e: Throwable?) {
                    resetCurrentPrint()
                }

                private fun onPrinters(printInfoList: List<PrintInfoVo>) {
                    this@WebSocketService.mPrintInfoList.clear()
                    this@WebSocketService.mPrintInfoList.addAll(printInfoList)
                    if (this@WebSocketService.mPrintInfoList.isNotEmpty()) {
                        var cashPrintInfoExist = false
                        var kitchenAllPrintInfoExist = false
                        this@WebSocketService.mPrintInfoList.sortWith(Comparator { first, second ->
                            first.deviceType - second.deviceType
                        })
                        for (printInfo in mPrintInfoList) {
                            if (printInfo.deviceType == PrinterLocationSettingActivity.cashTableType) {
                                cashPrintInfoBean = printInfo
                                cashPrintInfoExist = true
                            } else if (printInfo.deviceType == PrinterLocationSettingActivity.kitchenTableType) {
                                kitchenAllPrintInfoBean = printInfo
                                kitchenAllPrintInfoExist = true
                            }
                        }
                        if (!cashPrintInfoExist) {
                            cashPrintInfoBean = PrintInfoVo()
                            this@WebSocketService.cashPrintInfoBean.printBillsName =
                                getString(R.string.setting_cash_table)
                            cashPrintInfoBean.deviceType = PrinterLocationSettingActivity.cashTableType
                            this@WebSocketService.mPrintInfoList.add(0, cashPrintInfoBean)
                        }
                        // PrintService is given the cashier entry even when it is only a
                        // placeholder.
                        PrintService.getInstance().setPrintInfo(cashPrintInfoBean)
                        if (!kitchenAllPrintInfoExist) {
                            kitchenAllPrintInfoBean = PrintInfoVo()
                            this@WebSocketService.kitchenAllPrintInfoBean.printBillsName =
                                getString(R.string.setting_kitchen_table)
                            kitchenAllPrintInfoBean.deviceType = PrinterLocationSettingActivity.kitchenTableType
                            this@WebSocketService.mPrintInfoList.add(1, kitchenAllPrintInfoBean)
                        }
                        if (this@WebSocketService.mPrintInfoList.size > 0) {
                            for (item in this@WebSocketService.mPrintInfoList) {
                                LogWriter.logPrintInfo( "mPrintInfoList", "mPrintInfoList处理之後的列表 = ${item.toString()}")
                            }
                            LogWriter.logPrintInfo( "mPrintInfoList-size", "大小 = ${this@WebSocketService.mPrintInfoList.size}")
                        }

                        // Queued jobs wait for the printer list, so dispatch is started here once
                        // the list exists and no job is running.
                        if (currentPrintEvent == null) {
                            beginDispatchPrintEvent()
                        }
                    }
                }
            })
    }

    private fun addGoodToPrinterMap(
        printTaskInfo: PrintTaskInfo,
        id: String,
        goodsVo: CateringOrderGoodInfo
    ) {
        // Clones are stored, so changes to an item in one printer's list do not reach other
        // printers or the task's detail list. The first item added for a printer creates that
        // printer's list.
        val map = printTaskInfo.orderItemByIpMap
        if (map.containsKey(id)) {
            map[id]?.add(goodsVo.clone())
        } else {
            map[id] = mutableListOf(goodsVo.clone())
        }
    }

    private fun removeGoodFromPrinterMap(
        printTaskInfo: PrintTaskInfo,
        id: String,
        goodsVo: CateringOrderGoodInfo
    ) {
        // Does nothing when this printer has no list yet.
        val map = printTaskInfo.orderItemByIpMap
        map[id]?.remove(goodsVo)
    }

    /**
     * Matches when the printer's productCategoryIds contains the given category id. The fixed id
     * shown matches every printer whatever its category ids are.
     */
    private fun isCategoryMatched(printer: PrintInfoVo, categoryId: String): Boolean {
        val ids = printer.productCategoryIds
        if(!ids.isNullOrEmpty()){
            if (ids.contains(categoryId)) {
                return true
            }
        }
        return categoryId == "-1122"
    }


    /**
     * Prints an unpaid bill on the cashier printer outside the queue, leaving currentPrintEvent
     * untouched. An unreachable printer only shows the toast from isPrinterReachable and posts no
     * result. Items are grouped for the cashier alone, with switches ignored, and the result comes
     * back tagged print_casher_cash_order, which only shows a toast.
     */
    private fun printUnpaidOrder(event: CateringPrintEvent) {
        AnalyticsUtils.getInstance().logEvent("pos_printbill")
        if (!isPrinterReachable(cashPrintInfoBean)) {
            return
        }

        buildItemsByPrinter(event.printTaskInfo, true,  listOf(cashPrintInfoBean.managerId))
        PrintService.getInstance().printBill(event.printTaskInfo, cashPrintInfoBean, "print_casher_cash_order")

    }

    /**
     * Apart from the 190-second stall check, this is the only place a finished or failed job is
     * cleared. It always tries to dispatch the next queued job.
     */
    private fun resetCurrentPrint() {
        LogUtils2.writeLog( "开始下一个打印任务")
        currentPrintStartTime = 0L
        currentPrintEvent = null
        beginDispatchPrintEvent()
    }


    /**
     * Called on every heartbeat tick. It retries one pending print report per tick, the first key
     * in map order, and posts the unconfirmed, unprinted and call counts for display. Only in
     * table mode does it queue each returned order id that is not already queued or current, then
     * dispatch if idle.
     */
    private fun requestUnprintTasks() {
        retailServiceImp.getUnprintTasks().executeInService(object : EmptyCompletedSubscriber<UnprintTaskInfoData>() {
                override fun onError(e: Throwable?) {}

                override fun onNext(unPrintList: UnprintTaskInfoData) {
                    onUnprint(unPrintList)
                }

                private fun onUnprint(unPrintList: UnprintTaskInfoData) {
                    if (uploadFailPrintMap.isNotEmpty()) {
                        LogWriter.logPrintInfo( "getUnPrintOrderList=====>", "未上传成功的列表:" + JSON.toJSONString(uploadFailPrintMap))
                        val next = uploadFailPrintMap.keys.first()
                        uploadPrintStatus(next)
                    }
                    EventBus.getDefault().post(ShowMsgEvent(unPrintList.unconfirmNumber, unPrintList.orderIds.size, unPrintList.callNumber))
                    if (unPrintList.orderIds == null || unPrintList.orderIds.size == 0 || !BaseApplication.context.isTableMode) {
                        return
                    }
                    LogWriter.logPrintInfo( "---1356", "自动拉取未打印任务:" + JSON.toJSONString(unPrintList) + "当前打印队列:" + JSON.toJSONString(
                        mPrintQueue) + "当前打印任务==:" + JSON.toJSONString(currentPrintEvent))
                    for (orderId in unPrintList.orderIds) {
                        val cateringPrintEvent = CateringPrintEvent(orderId)
                        if (!mPrintQueue.contains(cateringPrintEvent)) {
                            if (currentPrintEvent == null || currentPrintEvent != cateringPrintEvent) {//和当前要打印的订单不一样,就添加打印队列
                                mPrintQueue.add(cateringPrintEvent)
                            }
                        }
                    }
                    if (currentPrintEvent == null) {//当前打印任务为空时开始处理打印队列
                        beginDispatchPrintEvent()
                    }
                }
            })
    }

    companion object {
        /**
         * Each lock guards one method, and they are static, so the locks are shared by all
         * instances. JVM monitors are re-entrant, so nested calls on the same thread, such as
         * onCateringPrintEvent through beginDispatchPrintEvent and printTakeOrder into
         * preSetPrintData, do not block themselves.
         */
        private val onMessageLock = Any()
        private val handleNowLock = Any()
        private val handleNowForCateringLock = Any()
        private val onCateringPrintEventLock = Any()
        private val beginDispatchPrintEventLock = Any()
        private val printTakeOrderLock = Any()
        private val preSetPrintDataLock = Any()
    }

}

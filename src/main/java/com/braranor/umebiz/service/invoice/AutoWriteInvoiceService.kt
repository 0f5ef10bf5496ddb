/*
 * Receives invoice missions over EventBus and issues one invoice at a time, queueing the rest in
 * order. For each mission, issueInvoice takes a locally stored invoice number, or fetches a batch
 * from the server first, then builds the invoice and uploads it; a successful upload can also post
 * the invoice for printing. Every upload outcome ends in beginNextMission, which clears the
 * in-flight fields and polls the queue, while failures to get numbers end in resetAll.
 * currentMission, currentInvoice and currentInvoiceNumber describe the single invoice in flight,
 * and orderNoMap rejects repeated orders for about five minutes. A five-minute timer re-uploads
 * invoices saved with status -2 after network failures, but only when idle and when no timeout
 * occurred in the last ten minutes.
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
import com.braranor.baselibrary.data.event.InvoiceNotifyEvent
import com.braranor.baselibrary.data.event.InvoiceTimeOutEvent
import com.braranor.baselibrary.data.invoice.InvoiceCommonReq
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.invoice.UpLoadInvoiceReq
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.InvoiceMissionEvent
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.invoicecenter.api.impl.InvoiceCenterApiImpl
import com.braranor.umebiz.R
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 处理商家的发票任务: 取发票号、上传发票并触发打印,
 * 定时重试因超时而上传失败的发票
 **/
class AutoWriteInvoiceService : Service() {
  /**
   * Interval subscription created by scheduleTimeoutCheck during onCreate and released in
   * onDestroy; being lateinit, onDestroy needs onCreate to have run.
   */
  private lateinit var mSubscription: Subscription

  private lateinit var invoiceService: InvoiceCenterApiImpl
  /**
   * Counts consecutive network failures of fetchInvoiceNumbers. With the check retryCount < 4,
   * failures one to three each trigger another request and the fourth gives up, so at most four
   * requests are made. It is reset on success, on a business error and after giving up.
   */
  private var retryCount = 0 //尝试的次数,如果连续3次发现问题就认为服务器端出现问题
  //当前正在处理的发票任务
  private var currentMission: InvoiceMissionEvent? = null
  /**
   * Epoch milliseconds of the last network failure, set by failed uploads or InvoiceTimeOutEvent.
   * It starts at 0, so the first timer tick may already run retries if the service is idle.
   */
  private var lastTimeOutTime = 0L

  //当前正在处理的发票
  private var currentInvoice: InvoiceInfo? = null
  /**
   * Number taken from local storage for the current invoice; handed to advanceCurrentNo once the
   * number counts as used.
   */
  private var currentInvoiceNumber: InvoiceNumberBean? = null

  /**
   * Loaded once in onCreate; issueInvoice dereferences it with !!, so a missing shop config throws
   * when the first invoice is built.
   */
  private var shopBean: InvoiceShopBean? = null//商家配置全局只有一个
  /**
   * Maps order number to receipt time in milliseconds. Removing an entry lets the same order be
   * accepted again at once.
   */
  private lateinit var orderNoMap: MutableMap<String, Long>//订单号与接收时间
  /**
   * FIFO of missions that arrived while busy; isIdle treats any queued mission as busy.
   */
  private val pendingMissions: ConcurrentLinkedQueue<InvoiceMissionEvent> = ConcurrentLinkedQueue()//等待处理的发票

  /**
   * On Android O and later the channel and foreground notification are set up before
   * super.onCreate. EventBus registration comes last, so no mission can arrive before
   * invoiceService, shopBean and orderNoMap exist.
   */
  override fun onCreate() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationManager =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val serviceId = "AutoWriteInvoiceService"
      val serviceName = getString(R.string.umePos_invoice_service)
      notificationManager.createNotificationChannel(
        NotificationChannel(serviceId, serviceName, NotificationManager.IMPORTANCE_HIGH)
      )
      var notification: Notification? = Notification.Builder(applicationContext, serviceId).build()
      //启动前台服务
      startForeground(801, notification)
    }
    super.onCreate()
    this.invoiceService = InvoiceCenterApiImpl()
    invoiceService.initRepository()
    shopBean = RoomDbManager.INSTANCE.getInvoiceShopBean()
    scheduleTimeoutCheck()
    orderNoMap = LinkedHashMap()
    EventBus.getDefault().register(this)
  }

  /**
   * Runs on the main thread. Expired entries are purged only after the duplicate check, so an
   * entry older than five minutes still rejects one repeat, and that purge then lets a later
   * repeat through.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onInvoiceMissionEvent(invoiceMissionEvent: InvoiceMissionEvent) {
    this@AutoWriteInvoiceService.logD("registerBusEvent ===收到发票任务" + JSON.toJSONString(invoiceMissionEvent))
    //金额为0的订单不处理
    if (invoiceMissionEvent.orderDetailInfo.orderPayAmt <= 0) return
    //检查订单号是否五分钟内已经处理过
    if (orderNoMap.containsKey(invoiceMissionEvent.orderDetailInfo.orderNo)) {
      removeExpiredOrders()
      val updateMsg = getString(R.string.this_order_is_opening)
      Toast.makeText(
        this@AutoWriteInvoiceService, updateMsg, Toast.LENGTH_SHORT
      ).show()
      return
    }
    LogWriter.logInvoice(
      invoiceMissionEvent.orderDetailInfo.orderNo, "--", "接收到发票任务,InvoiceStep1"
    )
    // The order is recorded before it is issued or queued, so repeats are filtered even while it
    // waits in pendingMissions.
    orderNoMap[invoiceMissionEvent.orderDetailInfo.orderNo] = System.currentTimeMillis()
    removeExpiredOrders()//顺便执行一下五分钟的过期任务
    // Idle needs both an empty queue and no current mission; otherwise the mission waits until
    // beginNextMission polls it.
    if (isIdle()) {
      LogWriter.logInvoice(
        invoiceMissionEvent.orderDetailInfo.orderNo, "--",
        "发票服务空闲,立即开始开票流程,InvoiceStep2"
      )
      currentMission = invoiceMissionEvent
      issueInvoice()
    } else {
      LogWriter.logInvoice(
        invoiceMissionEvent.orderDetailInfo.orderNo, "--",
        "发票服务繁忙,先加入队列,InvoiceStep2"
      )
      pendingMissions.add(invoiceMissionEvent)
    }
  }

  /**
   * Any reported timeout postpones the timer's retry uploads by at least ten minutes.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onInvoiceTimeOutEvent(invoiceTimeOutEvent: InvoiceTimeOutEvent) {
    lastTimeOutTime = System.currentTimeMillis()
  }


  //检查支线任务,需要用
  private fun scheduleTimeoutCheck() {
    // The first tick comes five minutes after onCreate, then every five minutes; ticks are
    // observed on the main thread, the same thread as the EventBus handlers.
    mSubscription = Observable.interval(5, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : Action1<Long?> {
        override fun call(t: Long?) {
          checkTimeoutAndReload(t)
        }

        private fun checkTimeoutAndReload(t: Long?) {
          // 超过10分钟且队列空闲
          if (System.currentTimeMillis() - lastTimeOutTime > 10 * 60 * 1000 && isIdle()) {
            // Status -2 is the status uploadInvoice saves when an upload fails for a network
            // reason.
            val timeOutInvoiceInfoList = RoomDbManager.INSTANCE.queryInvoiceByStatus(-2)
            if (timeOutInvoiceInfoList.isNotEmpty()) {
              uploadRetryInvoices(timeOutInvoiceInfoList)
            }
          }
        }
      })
  }

  //取发票号并开票
  private fun issueInvoice() {
    // Requires currentMission to be set. After a successful fetch, fetchInvoiceNumbers calls this
    // method again, so it runs once more with the new numbers in storage.
    currentInvoiceNumber = InvoiceUtils.getAvailableInvoiceNumber()
    //有发票号尝试上传发票并操作打印动作
    if (currentInvoiceNumber != null) {
      LogWriter.logInvoice(
        currentMission!!.orderDetailInfo.orderNo,
        currentInvoiceNumber!!.currtNo, "本地取发票号成功,InvoiceStep3"
      )
      currentInvoice = InvoiceUtils.buildInvoiceFromOrder(
        currentInvoiceNumber!!,
        currentMission!!.invoiceDescibeMsg,
        currentMission!!.orderDetailInfo,
        shopBean!!
      )
      LogWriter.logInvoice(
        currentMission!!.orderDetailInfo.orderNo,
        currentInvoiceNumber!!.currtNo, "是否因为取号太多会出现问题",
      )
      //发票实体类不成功,直接下一个流程
      if (currentInvoice == null) {
        // No upload is made and the number is not passed to advanceCurrentNo.
        beginNextMission()
        return
      }
      uploadInvoice()
    } else {
      //存储中没有发票号,从网络获取，需要3次机会
      LogWriter.logInvoice(
        currentMission!!.orderDetailInfo.orderNo, "--",
        "本地取发票号失败,触发向服务器取号动作,InvoiceStep2-0"
      )
      fetchInvoiceNumbers()
    }
  }

  /**
   * Signs the request with SHA-256 of token, random string and app secret joined by commas,
   * uploads the one current invoice and routes the result to one of several outcomes.
   */
  private fun uploadInvoice() {
    val upLoadInvoiceReq = UpLoadInvoiceReq()
    upLoadInvoiceReq.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
    upLoadInvoiceReq.randomStr = InvoiceUtils.createTimeSuffix4()
    // Copied into the invoice before it is wrapped, so a record saved after a network failure
    // carries the same random string.
    currentInvoice!!.randomNumber = upLoadInvoiceReq.randomStr
    val shaHex = CommonUtils.sha256Hex(
      upLoadInvoiceReq.invoiceToken + "," + upLoadInvoiceReq
        .randomStr + "," + SharedPrefs.getString("SP_APP_SECRET")
    )
    upLoadInvoiceReq.token = shaHex
    val invoiceDetail = ArrayList<InvoiceUploadBean>()
    invoiceDetail.add(InvoiceUploadBean(currentInvoice!!))
    upLoadInvoiceReq.invoiceData = invoiceDetail
    LogWriter.logInvoice(
      currentInvoice!!.orderId, currentInvoice!!.invoiceNumber,
      "发起上传发票请求,InvoiceStep4-1"
    )
    invoiceService.uploadInvoice(upLoadInvoiceReq).executeInService(
      object : EmptyCompletedSubscriber<List<InvoiceUploadRsp>>() {
        override fun onNext(t: List<InvoiceUploadRsp>?) {
          // A null response list throws here.
          handleUploadResults(t!!)
        }

        override fun onError(e: Throwable) {
          // BaseException is treated as a business error: nothing is stored for retry, but the
          // number is still consumed.
          if (e is BaseException) {
            LogWriter.logInvoice(
              currentInvoice!!.orderId, currentInvoice!!.invoiceNumber,
              "上传发票业务层错误失败,原因:${e.msg},InvoiceStep5"
            )
            // The number goes to advanceCurrentNo on every outcome except a null invoice and
            // upload_filter_orderid_used.
            InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
            beginNextMission()
          } else {//网络层原因未上传成功
            LogWriter.logInvoice(
              currentInvoice!!.orderId, currentInvoice!!.invoiceNumber,
              "上传发票失败,原因:网络层原因,InvoiceStep5"
            )
            // Saving with status -2 queues the invoice for the timer; updating lastTimeOutTime
            // delays that retry by at least ten minutes.
            lastTimeOutTime = System.currentTimeMillis()//上传发生超时异常
            currentInvoice!!.status = -2
            RoomDbManager.INSTANCE.saveInvoiceInfo(currentInvoice!!)
            InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
            beginNextMission()
          }
        }

        // The request carries only the current invoice, and each branch below ends with
        // beginNextMission, which clears currentInvoice and the other current fields.
        private fun handleUploadResults(t: List<InvoiceUploadRsp>) {
          for (rsp in t) {
            if (rsp.status == "success") {
              // Printing is requested only when donateMark is "2" or printBody is 1; otherwise the
              // invoice is only uploaded.
              if (currentInvoice!!.donateMark == "2" || currentInvoice!!.printBody == 1) {
                LogWriter.logInvoice(
                  currentMission!!.orderDetailInfo.orderNo,
                  currentInvoiceNumber!!.currtNo,
                  "发起打印发票请求,InvoiceStep4-0"
                )
                // The InvoiceInfo itself is the EventBus event, handed to whichever subscriber
                // prints it.
                EventBus.getDefault().post(currentInvoice!!)
              }
              LogWriter.logInvoice(
                currentInvoice!!.orderId,
                currentInvoice!!.invoiceNumber,
                "上传发票成功,InvoiceStep5"
              )
              val updateMsg: String =
                getString(R.string.invoice_upload_success)
              Toast.makeText(
                this@AutoWriteInvoiceService,
                updateMsg, Toast.LENGTH_SHORT
              )
                .show()
              //保存当前使用的发票号
              InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
              beginNextMission()
            } else {//上传失败,可能原因有几个:
              LogWriter.logError(
                currentInvoice!!.orderId,
                currentInvoice!!.invoiceNumber, "上传发票失败,原因:${rsp.resultMsg},InvoiceStep5"
              )
              LogWriter.logError(
                currentInvoice!!.orderId,
                currentInvoice!!.invoiceNumber, "上传发票失败,原因:${rsp.resultCode},InvoiceStep5"
              )
              val resultCode = rsp.resultCode
              //商家有问题的情况
              if (resultCode.contains("M:")) {
                currentInvoice!!.status = -1
                currentInvoice!!.failReason = rsp.resultMsg
                RoomDbManager.INSTANCE.saveInvoiceInfo(currentInvoice!!)
                InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
                val describe20 = getString(R.string.describe20)
                val s = String.format(describe20, currentInvoice!!.orderId, rsp.resultMsg)
                EventBus.getDefault().post(InvoiceNotifyEvent(1, s, currentInvoice!!.orderId))
                beginNextMission()
              } else if (rsp.resultCode == "upload_filter_orderid_used") {//已经开过发票,从过滤器中移除
                orderNoMap.remove(currentInvoice!!.orderId)
                beginNextMission()
              } else {//其他错误,从过滤器中移除
                // The number is consumed and the order leaves the filter, so the same order can be
                // resent at once.
                orderNoMap.remove(currentInvoice!!.orderId)//发票对于订单来说不成功，就尝试补发
                InvoiceUtils.advanceCurrentNo(currentInvoiceNumber!!)
                beginNextMission()
              }
            }
          }
        }
      })
  }

  /**
   * Uses the same signing as uploadInvoice. A business error or an empty list ends with resetAll;
   * network errors retry as counted by retryCount.
   */
  private fun fetchInvoiceNumbers() {
    val invoiceCommonReq = InvoiceCommonReq()
    invoiceCommonReq.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
    invoiceCommonReq.randomStr = InvoiceUtils.createTimeSuffix4()
    val shaHex = CommonUtils.sha256Hex(
      invoiceCommonReq.invoiceToken + "," + invoiceCommonReq
        .randomStr + "," + SharedPrefs.getString("SP_APP_SECRET")
    )
    invoiceCommonReq.token = shaHex
    invoiceService.getInvoiceNumbers(invoiceCommonReq).executeInService(
      object : EmptyCompletedSubscriber<List<InvoiceNumberBean>>() {
        override fun onNext(t: List<InvoiceNumberBean>?) {
          handleInvoiceNumbers(t!!)
        }

        override fun onError(e: Throwable) {
          if (e is BaseException) {
            retryCount = 0
            LogWriter.logInvoice(
              currentMission!!
                .orderDetailInfo.orderNo, "--",
              "服务器取发票号业务层错误,原因:${e.msg},弹窗警告,InvoiceStep2-1"
            )
            // resetAll drops the current mission and every queued one, not just this order.
            resetAll()
          } else {
            retryCount++
            if (retryCount < 4) {
              LogWriter.logInvoice(
                currentMission!!
                  .orderDetailInfo.orderNo,
                "--",
                "服务器取发票号超时导致失败,开始重试,第${retryCount}重试,InvoiceStep2-1"
              )
              fetchInvoiceNumbers()
            } else {
              retryCount = 0
              LogWriter.logInvoice(
                currentMission!!
                  .orderDetailInfo.orderNo,
                "--",
                "服务器取发票号超时导致失败,重试3次了,弹窗警告,InvoiceStep2-2"
              )
              resetAll()
            }
          }
        }

        private fun handleInvoiceNumbers(invoiceNumList: List<InvoiceNumberBean>) {
          retryCount = 0
          //请求成功但没有返回发票号,结束流程
          if (invoiceNumList.isEmpty()) {
            LogWriter.logInvoice(
              currentMission!!
                .orderDetailInfo.orderNo,
              "--",
              "服务器取发票号为空,商家没配置发票号,弹窗警告,InvoiceStep2-1"
            )
            resetAll()
          } else {
            LogWriter.logInvoice(
              currentMission!!
                .orderDetailInfo.orderNo,
              "--",
              "服务器取发票号成功了,继续流程,InvoiceStep2-1"
            )
            // After the batch is saved, issueInvoice runs again; if it still finds no usable
            // number locally, it calls this method again.
            RoomDbManager.INSTANCE.saveInvoiceNumBeans(invoiceNumList.toMutableList())
            Thread.sleep(1000)
            issueInvoice()
          }
        }
      })
  }


  /**
   * 过期检查中，对于失败的发票进行重试上传
   *
   * @param invoices 失败的发票列表
   */
  private fun uploadRetryInvoices(invoices: List<InvoiceInfo>) {
    // Sends every stored status -2 invoice in one signed request and handles each response
    // separately.
    LogWriter.logInvoice("--", "--", "支线任务,重试上传超时导致失败的发票,InvoiceStep1-1")
    val upLoadInvoiceReq = UpLoadInvoiceReq()
    upLoadInvoiceReq.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
    upLoadInvoiceReq.randomStr = InvoiceUtils.createTimeSuffix4()
    val shaHex = CommonUtils.sha256Hex(
      upLoadInvoiceReq.invoiceToken + "," + upLoadInvoiceReq
        .randomStr + "," + SharedPrefs.getString("SP_APP_SECRET")
    )
    upLoadInvoiceReq.token = shaHex
    val list = arrayListOf<InvoiceUploadBean>()
    for (invoice in invoices) {
      list.add(InvoiceUploadBean(invoice))
    }
    upLoadInvoiceReq.invoiceData = list

    // 调用接口上传
    invoiceService.uploadInvoice(upLoadInvoiceReq).executeInService(
      object : EmptyCompletedSubscriber<List<InvoiceUploadRsp>>() {
        override fun onNext(t: List<InvoiceUploadRsp>) {
          handleRetryResults(t)
        }

        // A business error deletes every record in the batch. A network error keeps them at status
        // -2 and moves lastTimeOutTime, so the next attempt is at least ten minutes later.
        override fun onError(e: Throwable) {
          if (e is BaseException) {
            for (invoice in invoices) {
              RoomDbManager.INSTANCE.deleteInvoiceInfo(invoice)
            }
          } else {
            lastTimeOutTime = System.currentTimeMillis()//上传发生超时异常
          }
        }

        private fun handleRetryResults(t: List<InvoiceUploadRsp>) {
          for (rsp in t) {
            // Responses are matched to invoices by invoiceNumber; a response with no match changes
            // nothing.
            val invoice = invoices.find { it.invoiceNumber == rsp.invoiceNumber }
            if (rsp.status == "success") {
              // 上传成功，删除本地记录
              if (invoice != null) {
                LogWriter.logInvoice(
                  invoice.orderId, invoice.invoiceNumber,
                  "支线任务,重试上传超时导致失败的发票,重试上传成功,InvoiceStep1-2"
                )
                RoomDbManager.INSTANCE.deleteInvoiceInfo(invoice)
              }
            } else {
              // 上传失败处理
              if (rsp.resultCode.contains("M:")) {
                // 商家问题，永久失败
                if (invoice != null) {
                  LogWriter.logInvoice(
                    invoice.orderId, invoice.invoiceNumber,
                    "支线任务,重试上传超时导致失败的发票,上传发票失败,原因:${rsp.resultMsg},InvoiceStep5"
                  )
                  // Changing the status from -2 takes the invoice out of later retry queries while
                  // keeping the record.
                  invoice.status = -1 // 永久失败
                  invoice.failReason = rsp.resultMsg
                  RoomDbManager.INSTANCE.saveInvoiceInfo(invoice)
                  val describe20 = getString(R.string.describe20)
                  val s = String.format(describe20, invoice.orderId, rsp.resultMsg)
                  EventBus.getDefault().post(InvoiceNotifyEvent(1, s, invoice.orderId))
                }
              } else {
                // 其他问题，删除重试记录
                if (invoice != null) {
                  LogWriter.logInvoice(
                    invoice.orderId, invoice.invoiceNumber,
                    "支线任务,重试上传超时导致失败的发票,上传发票失败,原因:${rsp.resultMsg},InvoiceStep5"
                  )
                  // Deleting the record means it is never retried again.
                  RoomDbManager.INSTANCE.deleteInvoiceInfo(invoice)
                }
              }
            }
          }
        }
      })

  }

  //直接开始下一个流程
  private fun beginNextMission() {
    // Called after each upload outcome and when an invoice cannot be built. When the queue is
    // empty the fields stay null and isIdle becomes true.
    LogWriter.logInvoice("--", "--", "beginNextMission,清理数据,InvoiceStep")
    clearCurrent()
    if (pendingMissions.isNotEmpty()) {
      LogWriter.logInvoice("--", "--", "beginNextMission,开启下一个发票任务,InvoiceStep2")
      currentMission = pendingMissions.poll()
      // issueInvoice starts the next mission in the same call, so the pipeline chains through
      // callbacks rather than a loop.
      this.issueInvoice()
    }
  }

  //数据初始化
  private fun resetAll() {
    // Clears the duplicate filter, the current fields and the queue, then posts an
    // InvoiceNotifyEvent of type 2 with describe21. Callers reset retryCount themselves.
    orderNoMap.clear()
    clearCurrent()
    pendingMissions.clear()
    val describe21 = getString(R.string.describe21)
    EventBus.getDefault().post(InvoiceNotifyEvent(2, describe21, ""))
  }

  //清理单个
  private fun clearCurrent() {
    currentMission = null
    currentInvoice = null
    currentInvoiceNumber = null
  }

  /**
   * 移除接收超过5分钟的订单号
   */
  private fun removeExpiredOrders() {
    // The window is 5 * 60 * 1000 = 300000 ms and the test is strict: an order received at 0 ms is
    // kept at 300000 ms and removed at 300001 ms.
    val currentTime = System.currentTimeMillis()
    val iterator = orderNoMap.entries.iterator()
    while (iterator.hasNext()) {
      val entry = iterator.next()
      if (currentTime - entry.value > 5 * 60 * 1000) {
        iterator.remove()
      }
    }
  }

  /**
   * 发票服务是否空闲中
   */
  private fun isIdle(): Boolean {
    // A mission taken from the queue is already current, so the queue and currentMission together
    // cover all pending work.
    return pendingMissions.isEmpty() && currentMission == null
  }

  /**
   * Returns null, so the service cannot be bound; it only works as a started service.
   */
  override fun onBind(intent: Intent): IBinder? {
    return null
  }

  /**
   * Unregistering and unsubscribing stop new missions and timer retries once the service is
   * destroyed.
   */
  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    mSubscription.unsubscribe()//超时定时任务
    super.onDestroy()
  }
}

/*
 * Application class that builds the app component, reads stored modes, sets up routing, the push
 * socket URL and card payment, and holds app-wide flags that other code reads and writes. The
 * companion context is set during onCreate and used by the deferred card payment setup.
 * activityCount, moved by lifecycle callbacks, backs isActivityVisible.
 */
package com.braranor.baselibrary.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import com.alibaba.android.arouter.launcher.ARouter
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechUtility
import com.lzy.okgo.OkGo
import com.solsatia.k206.PayApi
import com.braranor.baselibrary.data.n5.N5Api
import com.braranor.baselibrary.data.n5.core.CodecUtils
import com.braranor.baselibrary.data.n5.core.DecodeUtils
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.component.AppComponent
import com.braranor.baselibrary.component.AppComponentImpl
import com.braranor.baselibrary.module.AppModule
import com.braranor.baselibrary.utils.DeviceUuidFactory
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.RxErrorHandler
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.provide.router.RouteTable
import java.util.HashMap

class BaseApplication : Application() {

    lateinit var appComponent: AppComponent

    var sn = ""
    var isN5Ready: Boolean = false
    var definedPayInfos: MutableList<DefinedPayInfo>? = null
    var isOfflineMode: Boolean = false
    var isPrinterEnabled: Boolean = false
    var isDebugMode: Boolean = false
    var isFirstEat: Boolean = false
    var keyboardVisible: Boolean = false
    var sessionStarted = false
    var cardPayReady = false
    var isAutoPrint = false

    var activityCount: Int = 0

    var isCateringMode = true
    var isTableMode = false

    var brand = "lens"

    // 机器型号名
    var model:String= "K206"

    var isTableOrderEnabled = false
    var kitchenPrint = false
    var printCopies = 0
    var customPayTypes: List<CustomPayTypeBean>? = null
    var demoMode = false

    /**
     * True while at least one activity is started: A starts (1), B starts (2), A stops (1), and
     * the app still counts as visible.
     */
    val isActivityVisible
        get() = activityCount > 0

    /**
     * initServices sets the companion context and isCateringMode. initSocket reads isCateringMode, and
     * the card pay idle handler uses context, so both must stay after it.
     */
    override fun onCreate() {
        super.onCreate()
        initComponent()
        initServices()
        initRouter()
        initSocket()
        initCardPay()
        registerActivityCallbacks()
        RxErrorHandler.installErrorHandler()

    }

    private fun initCardPay() {
        // Runs once, the first time the main queue goes idle after onCreate, because queueIdle
        // returns false and the handler is then removed.
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                val map = HashMap<String, Any>()
                sn = DeviceUuidFactory(context).sn
                // Only devices whose serial contains "N5" get the N5 setup: the serial goes into
                // the PayApi map, isN5Ready is set, and a key string is parsed and converted from
                // hex to bytes before writeMKey.
                if (sn.contains("N5")) {
                    map["sn"] = sn
                    isN5Ready = true
                    N5Api.init(context)
                    N5Api.initEmvParam(context)
                    val key =
                        "B514DA4BA290D84FE8E6E6C8FA520A4DD34BBD182BE70569229168C77EDB26417832AAA75C163AD2"
                    val parserKey: String = DecodeUtils.mainParser(key)
                    val hexKey: ByteArray = CodecUtils.hex2byte(parserKey)
                    N5Api.writeMKey(hexKey)
                }
                //测试显示开关
                map["debug"] = false

                // PayApi.init runs on every device; the map carries "sn" only on N5 devices, and
                // "debug" is always false.
                PayApi.init(context, map)
                LogUtils2.log(">>>>>>>>initCardPay<<<<<<<<<<<")
                return false
            }
        })
    }

    private fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                // Counted on start and stop rather than resume and pause, so a partly covered
                // activity still counts.
                activityCount++
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                activityCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })
    }

    private fun initRouter() {
        // ARouter's log and debug switches are set before init. The JVM build has no generated
        // route classes, so the route table is handed over by hand before init.
        RouteTable.register()
        ARouter.openLog()
        ARouter.openDebug()
        ARouter.init(this)
    }

    companion object {

        /**
         * Assigned at the start of initServices; reading it before onCreate reaches that point
         * throws UninitializedPropertyAccessException.
         */
        lateinit var context: BaseApplication
    }

    private fun initServices() {
        context = this
        // Defaults to catering mode when nothing is stored, which picks the "umebiz" invoice
        // origin; otherwise "umepos" is used.
        isCateringMode = SharedPrefs.getBoolean("SP_IS_CATERING", true)
        if (isCateringMode) {
            ApiClient.invoiceOrigin = "umebiz"
        } else {
            ApiClient.invoiceOrigin = "umepos"
        }
        isFirstEat = SharedPrefs.getBoolean("is_first_eat", true)
        OkGo.getInstance().init(context)

        //讯飞语音
        SpeechUtility.createUtility(context, SpeechConstant.APPID + "=YOUR_APP_ID")

        // AppConfig.getBackendUrl looks up a stored override keyed by this value and falls back to
        // the value itself.
        AppConfig.backendUrl = "https://api-one.example/"
        AppConfig.appCode = "https://api-two.example/"
    }

    private fun initComponent() {
        appComponent = AppComponentImpl.builder().setContextModule(AppModule(this)).build()
    }

    /**
     * Reads only isCateringMode, so calling it again after that flag changes refreshes
     * AppConfig.websocketUrl.
     */
    fun initSocket() {
        if (isCateringMode) {
            AppConfig.websocketUrl = "wss://push.example/websocket/order/"
        } else {
            AppConfig.websocketUrl = "wss://push.example/websocket/umepos/"
        }
    }

    /**
     * Exact string comparison against the simplified and traditional spellings of the two take-out
     * table codes; any other text, including added whitespace, returns false.
     */
    fun isTakeOutTable(tableCode: String): Boolean {
        return tableCode == "到店外带" || tableCode == "到店外帶" || tableCode == "预约外带" || tableCode == "預約外帶"
    }

    fun isQueueTable(tableCode: String): Boolean {
        return tableCode == "排队预点" || tableCode == "排隊預點"
    }

}

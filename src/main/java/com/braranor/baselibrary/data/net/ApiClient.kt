/*
 * Builds Retrofit access to two backends and decorates every HTTP call they make. A lazily created
 * singleton holds one Retrofit per base address, each on its own OkHttpClient that shares one
 * rewriting interceptor, and createService picks between them from the catering-mode flag at call
 * time. Each request passes through ResponseRewriteInterceptor, which upgrades the URL, attaches
 * headers taken from companion fields and SharedPrefs, and reshapes paygate and meal login
 * replies. Those companion fields must hold the right identity values before the requests that
 * should carry them are sent.
 */
package com.braranor.baselibrary.data.net

import android.os.Build
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.braranor.baselibrary.common.AppConfig
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class ApiClient private constructor() {

    private val retrofit: Retrofit
    private val altRetrofit: Retrofit
    /**
     * Must stay declared above init: property initializers run in order, and createHttpClient
     * reads this field, so moving it below would hand the builder a null interceptor.
     */
    private val responseInterceptor = ResponseRewriteInterceptor.instance

    init {
        retrofit = Retrofit.Builder()
            .baseUrl(AppConfig.getRootServiceAddress())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(createHttpClient())
            .build()

        altRetrofit = Retrofit.Builder()
            .baseUrl(AppConfig.getBackendUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(createHttpClient())
            .build()
    }

    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(responseInterceptor)
            .addInterceptor(createLoggingInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .cookieJar(object : CookieJar {
                // Response cookies are discarded, so no server session cookie is kept between
                // calls.
                override fun saveFromResponse(url: HttpUrl, cookies: MutableList<Cookie>) {
                }

                // In gray mode every request carries a "version=TL_stage" cookie
                override fun loadForRequest(url: HttpUrl): MutableList<Cookie> {
                    val cookieList = mutableListOf<Cookie>()
                    if (grayMode) {
                        LogUtils2.log("url.host(): $url.host()")
                        val host = if (!url.host().isNullOrEmpty()) url.host() else currentBaseUrl()
                        if (!host.isNullOrEmpty()) {
                            val cookie = Cookie.Builder()
                                .hostOnlyDomain(host)
                                .name("version")
                                .value("TL_stage")
                                .build()
                            cookieList.add(cookie)
                            LogUtils2.log("cookies22: $cookie")
                        }
                    }
                    return cookieList
                }
            })
            .build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            setLevel(HttpLoggingInterceptor.Level.BODY)
        }
    }

    private fun currentBaseUrl(): String {
        return if (BaseApplication.context.isCateringMode) {
            AppConfig.getBackendUrl()
        } else {
            AppConfig.getRootServiceAddress()
        }
    }

    /**
     * The mode is checked on every call, so a service created before the catering flag changes
     * keeps its old base address.
     */
    fun <T> createService(service: Class<T>): T {
        return if (BaseApplication.context.isCateringMode) {
            altRetrofit.create(service)
        } else {
            retrofit.create(service)
        }
    }

    /**
     * Adds the common headers, forces https and the ".ai" domain, and rewrites
     * paygate and meal login responses into the app's {code, data, message} shape.
     */
    class ResponseRewriteInterceptor private constructor() : Interceptor {

        companion object {
            val instance = ResponseRewriteInterceptor()
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val url = chain.request().url().toString()
            val newUrl = url.replace("http://", "https://").replace(".cc/", ".ai/")

            // One-shot override under the companion lock: when originOverride is set, this request
            // carries "qrcode", the flag is cleared and invoiceOrigin becomes "umebiz" for all
            // later requests. The lock stops two concurrent requests from both consuming the same
            // override.
            val origin = synchronized(ApiClient.Companion) {
                if (originOverride) {
                    invoiceOrigin = "umebiz"
                    originOverride = false
                    "qrcode"
                } else {
                    invoiceOrigin
                }
            }

            // Token and Request-Tk are read from SharedPrefs on every request, while Bra-Id,
            // Mer-Id and operatorCode change only when their companion vars are reassigned.
            val request = chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("charset", "utf-8")
                .addHeader("Accept-Language", "zh-TW")
                .addHeader("AppVersion", versionName)
                .addHeader("AppSystem", "AndroidPad")
                .addHeader("DeviceID", BaseApplication.context.sn)
                .addHeader("Bra-Id", braId)
                .addHeader("braId", braId)
                .addHeader("Mer-Id", merchantId)
                .addHeader("merId", merchantId)
                .addHeader("Platform", "umepad")
                .addHeader("operatorCode", operatorCode)
                .addHeader("Token", SharedPrefs.getString("SP_TOKEN"))
                .addHeader("TL-Origin", "app")
                .addHeader("TL-OS", "Android")
                .addHeader("TL-System", "umepos")
                .addHeader("TL-OS-Version", sdkVersion)
                .addHeader("TL-App-Version", versionName)
                .addHeader("TL-Invoice-Origin", origin)
                .addHeader("Request-Tk", CommonUtils.base64Encode(SharedPrefs.getString("SP_TOKEN")))
                .url(newUrl)
                .build()

            val response = chain.proceed(request)
            // Both checks run on the rewritten URL, and paygate wins if a URL matches both.
            val isPaygateMode = request.url().toString().contains("paygate/service/public/pay/index") ||
                    request.url().toString().contains("paygate/service/public/order/query")
            val isCateringMode = request.url().toString().contains("meal/login")

            if (isPaygateMode) {
                val responseBody = response.body()!!
                // A response body can be read only once, so its text is captured here and a fresh
                // body is built from it below.
                val content = responseBody.string()
                // The rename is a plain text replace over the whole payload, so it also hits
                // values. Example: {"return_code":"0000","return_message":"ok"} becomes
                // {"message":"ok","code":200}.
                val jsonValue = JSON.parse(content.replace("return_message", "message")) as MutableMap<String, Any?>
                if (jsonValue["return_code"] == "0000") {
                    jsonValue["code"] = 200
                } else {
                    jsonValue["code"] = -1
                }
                jsonValue.remove("return_code")
                val jsonValueString = Gson().toJson(jsonValue)
                val body = ResponseBody.create(MediaType.get("text/plain"), jsonValueString)
                return response.newBuilder().body(body).build()
            } else if (isCateringMode) {
                val responseBody = response.body()!!
                val jsonValue = JSON.parse(responseBody.string()) as MutableMap<String, Any?>
                // Compared with the Int 200, so any other code, including a string "200", nulls
                // data and callers see no payload for a failed login.
                if (jsonValue["code"] != 200) {
                    jsonValue["data"] = null
                }
                val jsonValueString = Gson().toJson(jsonValue)
                val body = ResponseBody.create(MediaType.get("text/plain"), jsonValueString)
                return response.newBuilder().body(body).build()
            } else {
                return response
            }
        }
    }

    companion object {
        /**
         * Read and cleared by the interceptor under the Companion lock after one request.
         */
        @Volatile
        var originOverride: Boolean = false
        val versionName: String? = com.braranor.baselibrary.utils.CommonUtils.getPackageInfo2()?.versionName
        val sdkVersion: String = Build.VERSION.SDK_INT.toString()
        @Volatile
        var invoiceOrigin: String = "umepos"
        /**
         * These vars are read from SharedPrefs once, when the companion initializes.
         */
        var merchantId: String = SharedPrefs.getString("SP_MERID")
        var braId: String = SharedPrefs.getString("SP_BARID")
        /**
         * A val read once, so toggling KEY_IS_GRAY takes effect only in a new process.
         */
        val grayMode: Boolean = SharedPrefs.getBoolean("KEY_IS_GRAY")
        var operatorCode: String = SharedPrefs.getString("SP_USER_NO")

        /**
         * lazy is synchronized by default, so only one ApiClient and its two Retrofit instances
         * exist per process.
         */
        val instance: ApiClient by lazy { ApiClient() }
    }
}

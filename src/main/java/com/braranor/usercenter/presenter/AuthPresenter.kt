/*
 * Handles sign-in and staff attendance for a view that implements CheckInOutCallback. The two
 * login methods go through the injected UserCenterApi, run bound to lifecycleProvider, and hand
 * the parsed user object to the view through a BaseSubscriber. checkInOut instead posts JSON
 * directly with OkGo, taking the branch and merchant ids from SharedPrefs. It then routes the
 * reply to a check-in, check-out or failure callback. userService must be injected before any
 * call, and every method returns early when its base-class guard fails.
 */
package com.braranor.usercenter.presenter

import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.Md5Util
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.data.protocol.CheckInSuccessBean
import com.braranor.umebiz.data.protocol.CheckOutSuccessBean
import com.braranor.usercenter.data.protocol.LoginReq
import com.braranor.usercenter.data.protocol.LoginReq2
import com.braranor.usercenter.data.protocol.UserInfo
import com.braranor.usercenter.data.protocol.UserInfoForCatering
import com.braranor.usercenter.callback.CheckInOutCallback
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class AuthPresenter : BasePresenter<CheckInOutCallback>() {

    /**
     * Filled by injection; because it is lateinit, reaching a service call before injection throws
     * instead of reading null.
     */
    @Inject
    internal lateinit var userService: UserCenterApi

    fun login(loginReq: LoginReq) {
        // When the base-class guard returns false, the method stops here and sends no request at
        // all.
        if (!checkNetworkAndHideLoading()) return
        userService.login(loginReq).executeWithLifecycle(
            object : BaseSubscriber<UserInfo>(view) {
                override fun onNext(t: UserInfo) {
                    // super.onNext runs first so BaseSubscriber's own handling stays in place
                    // before the view gets the user info.
                    super.onNext(t)
                    view.onUserInfoLoaded(t)
                }
            },
            lifecycleProvider
        )
    }

    /**
     * Same flow as login, but with the catering request and result types, and the result goes to
     * the separate catering callback.
     */
    fun loginForCatering(loginReq: LoginReq2) {
        if (!checkNetworkAndHideLoading()) return
        userService.loginCatering(loginReq).executeWithLifecycle(
            object : BaseSubscriber<UserInfoForCatering>(view) {
                override fun onNext(t: UserInfoForCatering) {
                    super.onNext(t)
                    view.onCateringUserInfoLoaded(t)
                }
            },
            lifecycleProvider
        )
    }

    fun checkInOut(numbering: String, pass: String, isCheckIn: Boolean) {
        // This method guards with showLoading rather than the network check, then shows the view's
        // loading indicator, which both onSuccess and onError hide again.
        if (!showLoading()) return
        view.showLoading()
        val params = HashMap<String?, Any?>()
        params["braId"] = SharedPrefs.getString("SP_BARID2")
        params["merId"] = SharedPrefs.getString("SP_MERID2")

        // checkType is the string "1" for a check-in and "2" for a check-out; the same flag later
        // chooses which response bean to parse.
        if (isCheckIn){ //是否人员打卡
            params["checkType"] = "1"
        }else{
            params["checkType"] = "2"
        }
        params["employeeNo"] = numbering
        // the password is sent as a lowercase MD5 hex digest
        val MD5: String = Md5Util.md5Hex(pass)
        val s = MD5.toLowerCase()
        params["password"] = s

        val headers = HttpHeaders()
        headers.put("X-Requested-With", "XMLHttpRequest")
        // The app-id header reads the SP_BARID key, while the body's braId reads the separate
        // SP_BARID2 key.
        headers.put("X-APP-ID", SharedPrefs.getString("SP_BARID"))
        headers.put("Accept", "application/json")
        // fastjson turns the map into the JSON body that upJson sends. Check-in and check-out go
        // to the same endpoint and differ only by checkType.
        val json = JSON.toJSONString(params)
        OkGo.post<String>("https://fnb-qrcode.example/qrcode/meal/attendance/checkin")
                .headers(headers).upJson(json).execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        view.hideLoading()
                        Log.d("onSuccess", response?.body())
                            // The body is read twice: first as a generic map to get code, then by
                            // Gson into the typed bean for the matching action.
                            val parse = JSON.parse(response?.body())
                            val data: Map<String, *> = parse as Map<String, *>
                            // code is compared with the Int 200. Any other code, or a missing one,
                            // goes to the else branch, which passes data and message to
                            // onResultPair as string templates, so a missing field arrives as
                            // "null".
                            if (data["code"] == 200) {
                                if (isCheckIn){
                                    val checkInSuccessBean: CheckInSuccessBean = Gson().fromJson(response?.body(), CheckInSuccessBean::class.java)
                                    view.onCheckInSucceeded(checkInSuccessBean)
                                }else{
                                    val checkOutSuccessBean: CheckOutSuccessBean = Gson().fromJson(response?.body(), CheckOutSuccessBean::class.java)
                                    view.onCheckOutSucceeded(checkOutSuccessBean)
                                }
                            } else {
                                view.onResultPair("${data["data"]}", "${data["message"]}")
                            }
                    }

                    // Failed requests end up here: loading is hidden and a short toast, chosen by
                    // isCheckIn, is shown using the presenter's context.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        view.hideLoading()
                        Log.d("onError", response?.message())
                        if (isCheckIn){
                            Toast.makeText(context,"打卡失敗",Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(context,"下班失敗",Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }
}

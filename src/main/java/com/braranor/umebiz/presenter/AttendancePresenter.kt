/*
 * Sends employee check-in or check-out requests and fetches app update info, reporting each result
 * to a CheckInOutView. checkInOrOut builds a JSON body from stored branch and merchant ids, the
 * employee number and the hashed password, and posts it straight through OkGo. It then reads the
 * reply twice: once as a generic map to test the code, and once with Gson into the matching
 * success bean. loadAppUpdateInfo instead goes through the injected service with a lifecycle-bound
 * subscriber. Both return early without a request when showLoading() gives false.
 */
package com.braranor.umebiz.presenter

import android.annotation.SuppressLint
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
import com.braranor.umebiz.data.protocol.AppUpdateMsgInfo
import com.braranor.umebiz.data.protocol.CheckInSuccessBean
import com.braranor.umebiz.data.protocol.CheckOutSuccessBean
import com.braranor.umebiz.view.CheckInOutView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class AttendancePresenter : BasePresenter<CheckInOutView>() {

    /**
     * Injected; it must be set before loadAppUpdateInfo runs, because a lateinit property read
     * before assignment throws.
     */
    @Inject
    lateinit var retailService: BizApiService

    @SuppressLint("ShowToast")
    fun checkInOrOut(numbering:String, pass:String, isCheckIn:Boolean) {
        if (!showLoading())
            return
        view.showLoading()

        val requestMap: MutableMap<String,Any> = HashMap()
        requestMap.put("braId",SharedPrefs.getString("SP_BARID"))
        requestMap.put("merId",SharedPrefs.getString("SP_MERID"))
        // Check type is "1" for check-in and "2" for anything else, so isCheckIn=false sends "2".
        if(isCheckIn) requestMap.put("checkType","1")
        else  requestMap.put("checkType","2")
        requestMap.put("employeeNo",numbering)
        // The password leaves the device only as the lowercased md5Hex digest of pass.
        requestMap.put("password",Md5Util.md5Hex(pass).toLowerCase())
        val headers  = HttpHeaders()
        headers.put("X-Requested-With","XMLHttpRequest")
        // The app id header carries the same stored SP_BARID value that is sent as braId.
        headers.put("X-APP-ID",SharedPrefs.getString("SP_BARID"))
        headers.put("Accept", "application/json")
        val json = JSON.toJSONString(requestMap)
        // Posted directly through OkGo rather than the injected service
        OkGo.post<String>("https://pos-service.example/qrcode/meal/attendance/checkin")
                .headers(headers)
                .upJson(json)
                .execute(object : StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        view.hideLoading()
                        Log.d("onSuccess", response?.body())

                        val data  = JSON.parse(response?.body()) as Map<String, *>
                        // Only a JSON number 200 equals the boxed Int here; a missing code or a
                        // quoted "200" takes the error branch.
                        if(data["code"] == 200){
                            if (isCheckIn){
                                // The same body is parsed again, this time with Gson, into the
                                // bean type chosen by isCheckIn.
                                val successBean = Gson().fromJson(response?.body(),CheckInSuccessBean::class.java)
                                view.showCheckIn(successBean)
                            }else{
                                val successBean = Gson().fromJson(response?.body(),CheckOutSuccessBean::class.java)
                                view.showCheckOut(successBean)
                            }
                        }else{
                            // A missing data or message field reaches the view as the text "null",
                            // since toString on null gives that.
                            view.showCheckError(data["data"].toString(),data["message"].toString())
                        }
                    }

                    // Transport or HTTP failures end loading and show a toast whose text depends
                    // on isCheckIn; the view's error method is not called on this path.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        view.hideLoading()
                        Log.d("onError",""+response?.message())
                        if(isCheckIn){
                            Toast.makeText(context,"打卡失敗",Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(context,"下班失敗",Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    fun loadAppUpdateInfo(appPackage: String,appVersion: String) {
        if(!showLoading())
            return
        retailService.checkAppUpdate(appPackage,appVersion).executeWithLifecycle(object : BaseSubscriber<AppUpdateMsgInfo>(view) {
            override fun onNext(t: AppUpdateMsgInfo) {
                super.onNext(t)
                view.showAppUpdate(t)
            }
        }, lifecycleProvider)
    }


}

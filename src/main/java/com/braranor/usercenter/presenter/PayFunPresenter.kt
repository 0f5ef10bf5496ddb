/*
 * Drives the payment-setup screen. Each public method first checks checkNetworkAndHideLoading. It
 * then issues one UserCenterApi request, and a BaseSubscriber bound to the presenter's
 * lifecycleProvider hands the decoded result to a matching PayWayCallback method on the view. The
 * methods keep no state between calls and can be called in any order. Results reach the caller
 * only through those view callbacks, never as return values.
 */
package com.braranor.usercenter.presenter

import com.google.gson.JsonObject
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.usercenter.callback.PayWayCallback
import com.braranor.usercenter.data.protocol.BankBranchInfo
import com.braranor.usercenter.data.protocol.EditPayFunInfo
import com.braranor.usercenter.data.protocol.OpenPayFunReq
import com.braranor.usercenter.data.protocol.PayWayForOpenData
import com.braranor.usercenter.service.UserCenterApi
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import javax.inject.Inject

class PayFunPresenter : BasePresenter<PayWayCallback>() {
    /**
     * Filled by injection and declared lateinit, so calling any method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var userService: UserCenterApi

    fun uploadImage(file: MultipartBody.Part, imageNo: String) {
        // When the check returns false the method returns without sending a request, so no view
        // callback fires for this call.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // LinkedHashMap iterates in insertion order, so the form parts keep the order LX,
        // TABLENAME, ORDERNUM.
        val param = LinkedHashMap<String, RequestBody>()
        param["LX"] = RequestBody.create(MediaType.parse("text/plain"), "PIC")
        param["TABLENAME"] = RequestBody.create(MediaType.parse("text/plain"), "mer_info")
        // imageNo is the only value the caller supplies; the other two parts are the same for
        // every upload.
        param["ORDERNUM"] = RequestBody.create(MediaType.parse("text/plain"), imageNo)


        userService.uploadFile(file, param).executeWithLifecycle(
                object : BaseSubscriber<JsonObject>(view) {
                    override fun onNext(t: JsonObject) {
                        super.onNext(t)
                        // The raw JsonObject is forwarded unparsed, so the view must pick out any
                        // fields it needs.
                        view.onPayJsonLoaded(t)
                    }
                }, lifecycleProvider)
    }

    fun loadPayWays() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.getPayWayForOpen().executeWithLifecycle(
                object : BaseSubscriber<PayWayForOpenData>(view) {
                    override fun onNext(t: PayWayForOpenData) {
                        super.onNext(t)
                        view.onPayWayForOpenLoaded(t)
                    }
                }, lifecycleProvider)
    }

    fun loadBankBranches(bankParentCode2: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The single bankParentCode entry is passed through CommonUtils.buildQueryBase64, and
        // getBankBranches receives that encoded result rather than the map.
        val param = HashMap<String, String>()
        param["bankParentCode"] = bankParentCode2

        userService.getBankBranches(CommonUtils.buildQueryBase64(param)).executeWithLifecycle(
                object : BaseSubscriber<List<BankBranchInfo>>(view) {
                    override fun onNext(t: List<BankBranchInfo>) {
                        super.onNext(t)
                        view.onBankBranchesLoaded(t)
                    }
                }, lifecycleProvider)
    }

    fun openPayFun(openPayFunReq: OpenPayFunReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.openPayFun(openPayFunReq).executeWithLifecycle(
                object : BaseSubscriber<PrinterInfo>(view) {
                    override fun onNext(t: PrinterInfo) {
                        super.onNext(t)
                        // The PrinterInfo body is ignored; a successful response only tells the
                        // view to refresh and passes no data.
                        view.onPayWayRefreshed()
                    }
                }, lifecycleProvider)
    }

    fun loadEditPayFun() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // The id is read from SharedPrefs under the key SP_BARID rather than taken as a parameter,
        // so it is whatever value was last stored there.
        userService.getEditPayFun(SharedPrefs.getString("SP_BARID")).executeWithLifecycle(
                object : BaseSubscriber<EditPayFunInfo>(view) {
                    override fun onNext(t: EditPayFunInfo) {
                        super.onNext(t)
                        view.onEditPayFunLoaded(t)
                    }
                }, lifecycleProvider)
    }
}

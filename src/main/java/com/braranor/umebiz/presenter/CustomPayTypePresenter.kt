/*
 * Loads, adds and updates custom pay types through BizApiService. Each request is gated by
 * showLoading() and subscribed with lifecycleProvider. Results go back to PayTypeView: the list as
 * a mutable copy, the add response through showError, and the update outcome either as
 * showLoading7 or as a toast.
 */
package com.braranor.umebiz.presenter

import android.widget.Toast
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.data.protocol.CustomPayWayRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.R
import com.braranor.umebiz.view.PayTypeView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class CustomPayTypePresenter : BasePresenter<PayTypeView>() {

    @Inject
    lateinit var retailService: BizApiService

    //加载自定义支付方式
    fun queryCustomPayTypes() {
        // If showLoading() returns false, the call ends without a request. The same gate guards
        // all three methods.
        if (!showLoading()) return
        retailService.getCustomPayTypes()
                .executeWithLifecycle(object : BaseSubscriber<List<CustomPayTypeBean>>(view) {
                    override fun onNext(t: List<CustomPayTypeBean>) {
                        super.onNext(t)
                        // toMutableList copies into a new list, so the view can add or remove
                        // entries without touching the list from the response.
                        view.showPayTypes(t.toMutableList())
                    }
                }, lifecycleProvider)
    }

    //提交自定义支付方式
    fun requestCustomPayWay(request: CustomPayWayRequest) {
        if (!showLoading()) return
        retailService.addCustomPayWay(request)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // Whatever string the add call returns is handed to showError unchanged.
                        view.showError(t)
                    }
                }, lifecycleProvider)
    }

    fun saveCustomPayWay(request: CustomPayWayRequest) {
        if (!showLoading()) return
        retailService.updateCustomPayWay(request)
                .executeWithLifecycle(object : BaseSubscriber<BaseResp<String>>(view) {
                    override fun onNext(t: BaseResp<String>) {
                        super.onNext(t)
                        // Only code 200 counts as success. Any other code shows a toast instead of
                        // calling the view.
                        if((t.code) == 200){
                            view.showLoading7()
                        }else{
                            // A null or empty message falls back to the common_fail text, so the
                            // toast never appears blank. The toasts use the application context
                            // rather than the view.
                            if(!t.message.isNullOrEmpty()){
                                val toast = Toast.makeText(BaseApplication.context,
                                        t.message, Toast.LENGTH_SHORT)
                                toast.show()
                            }else{
                                val toast = Toast.makeText(BaseApplication.context,
                                        BaseApplication.context.getString(R.string.common_fail), Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                    }
                }, lifecycleProvider)
    }
}

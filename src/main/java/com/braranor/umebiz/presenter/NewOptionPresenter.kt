/*
 * Loads, adds and updates options through BizApiService for an OptionTextView. getNewOption does
 * not send the OptionRequest object. It sends a map built from that object's JSON form, and its
 * result goes through the named NewOptionSubscriber. addOption and updateOption send the request
 * object directly, and each passes the returned String to its own view method. Every method is
 * skipped when the guard call returns false.
 */
package com.braranor.umebiz.presenter

import com.alibaba.fastjson.JSONObject
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.view.OptionTextView

class NewOptionPresenter : BasePresenter<OptionTextView>() {

    /**
     * Must be assigned before any method is called, or the first use throws.
     */
    lateinit var retailService: BizApiService

    fun getNewOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The fastjson round trip serializes the request to a JSON string and parses it back as a
        // map keyed by the request's serialized property names, so getNewOption receives
        // field/value pairs instead of the object.
        val map = JSONObject.parseObject(JSONObject.toJSONString(request), MutableMap::class.java) as MutableMap<String, String>
        map?.let {
            retailService.getNewOption(it).executeWithLifecycle(
                    NewOptionSubscriber(view,this), lifecycleProvider)
        }
    }

    /**
     * This is a nested class, not an inner one, so it holds no hidden reference to the presenter.
     * It takes the presenter explicitly and reads presenter.view only when onNext fires.
     */
    class NewOptionSubscriber(view:BaseView,val presenter:NewOptionPresenter) : BaseSubscriber<NewOptionVo>(view) {
        override fun onNext(t: NewOptionVo) {
            super.onNext(t)
            presenter.view.showOption(t)
        }
    }

    fun addOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.addOption(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The returned String is passed to showOptionValue unchanged.
                view.showOptionValue(t)
            }
        }, lifecycleProvider)
    }

    fun updateOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.updateOption(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showOptionError(t)
            }
        }, lifecycleProvider)
    }

}

/*
 * Adds, updates and loads options through BizApiService for an OptionEditView. Adding and updating
 * send the OptionRequest as it is, and only notify the view through argument-less callbacks.
 * Loading converts the request into a field map and delivers its result through OptionSubscriber.
 * Each method makes no request when the guard call returns false.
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
import com.braranor.umebiz.view.OptionEditView

/**
 * 选项Presenter
 */
class OptionPresenter : BasePresenter<OptionEditView>() {
    /**
     * Must be set before any method runs, since it is a lateinit property.
     */
    lateinit var retailService: BizApiService

    fun addOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.addOption(request).executeWithLifecycle(object :BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The String the service returns is not passed on; the view only learns that the
                // add completed.
                view.onOptionAdded()
            }
        }, lifecycleProvider)
    }

    fun updateOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.updateOption(request).executeWithLifecycle(object :BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // As with adding, the returned String is dropped and only the update event reaches
                // the view.
                view.onOptionUpdated()
            }
        }, lifecycleProvider)
    }

    fun getNewOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // Serializing to JSON and parsing back as a map turns the request's properties into
        // key/value pairs, which is the form the getNewOption service call takes.
        val map = JSONObject.parseObject(JSONObject.toJSONString(request), MutableMap::class.java) as MutableMap<String, String>
        map?.let {
            retailService.getNewOption(it).executeWithLifecycle(
                    OptionSubscriber(view,this), lifecycleProvider)
        }
    }

    /**
     * A nested class with no implicit outer reference, so the presenter is passed in and its view
     * is read at delivery time.
     */
    class OptionSubscriber(view:BaseView,val presenter:OptionPresenter) : BaseSubscriber<NewOptionVo>(view) {
        override fun onNext(t: NewOptionVo) {
            super.onNext(t)
            presenter.view.showOption(t)
        }

    }
}

/*
 * Adds, updates and looks up options for an OptionResultView through the injected service, and
 * each method returns early when checkNetworkAndHideLoading() fails. Add and update send the
 * OptionRequest as it is and pass the returned string to the view. The lookup first turns the
 * request into a map and hands the results to OptionListSubscriber.
 */
package com.braranor.umebiz.presenter

import com.alibaba.fastjson.JSONObject
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.view.OptionResultView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class OptionPresenter3 : BasePresenter<OptionResultView>() {
    @Inject
    lateinit var retailService: BizApiService

    fun addOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading())
            return
        retailService.addOption(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showOptionValue(t)
            }
        }, lifecycleProvider)
    }

    fun updateOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading())
            return
        retailService.updateOption(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showOptionError(t)
            }
        }, lifecycleProvider)
    }

    fun loadOptionsByMap(request: OptionRequest) {
        if (!checkNetworkAndHideLoading())
            return
        // The request is sent as a query map built from its JSON fields
        val requestMap = JSONObject.parseObject(JSONObject.toJSONString(request),MutableMap::class.java) as MutableMap<String,String>
        // The fastjson round trip keys the map by the request's JSON field names, and the cast to
        // a String-valued map is unchecked.
        if (requestMap != null) {
            // The subscriber is given this presenter so it can reach the same view, delivering one
            // NewOptionVo to showOption.
            retailService.getNewOption(requestMap).executeWithLifecycle(OptionListSubscriber(view, this), lifecycleProvider)
        }
    }
}

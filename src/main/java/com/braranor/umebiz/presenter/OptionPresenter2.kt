/*
 * Loads and saves options for an OptionRequestView. Loading sends the request as a map of its
 * properties and hands the result to OptionLoadCallback. Saving posts the request object itself.
 * Both are tied to lifecycleProvider.
 */
package com.braranor.umebiz.presenter

import com.alibaba.fastjson.JSONObject
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.view.OptionRequestView
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class OptionPresenter2 : BasePresenter<OptionRequestView>() {
    @Inject
    lateinit var retailService: BizApiService

    /**
     * fastjson first serializes the request to a JSON string and then parses it back as a Map.
     * Each property becomes one key, so a request with a property a = "1" is sent as {a=1}.
     */
    fun loadOptions(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) return
        // 请求对象转成Map后作为参数提交
        val json = JSONObject.toJSONString(request)
        (JSONObject.parseObject(json, Map::class.java) as MutableMap<String, String>)?.let {
            retailService.getNewOption(it)
                .executeWithLifecycle(OptionLoadCallback(view, this, request), lifecycleProvider)
        }
    }

    /**
     * On success the view gets back the request it submitted; the server's string is not passed
     * on.
     */
    fun saveOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) return
        retailService.addOption(request)
            .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    view.submitOption(request)
                }
            }, lifecycleProvider)
    }
}

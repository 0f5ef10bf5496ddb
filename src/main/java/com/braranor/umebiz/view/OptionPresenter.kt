/*
 * Sends OptionRequest data through BizApiService and reports each response to an OptionView,
 * tagged with request.optionType. Each method returns early when checkNetworkAndHideLoading() is
 * false, then subscribes with lifecycleProvider. Only onNext is overridden, so failures get only
 * BaseSubscriber's own handling.
 */
package com.braranor.umebiz.view

import com.alibaba.fastjson.JSONObject
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.service.BizApiService
import javax.inject.Inject

class OptionPresenter : BasePresenter<OptionView>() {
    @Inject
    lateinit var retailService: BizApiService

    fun loadOption(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) return
        retailService.addOption(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // optionType is read with !! only once the response arrives, so a null type throws
                // at that point rather than before the request is sent.
                view.showOptionValue(request.optionType!!, t)
            }
        }, lifecycleProvider)
    }

    fun loadOptionText(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) return
        retailService.updateOption(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The string returned by updateOption is passed to showOptionError, not to
                // showOptionValue.
                view.showOptionError(request.optionType!!, t)
            }
        }, lifecycleProvider)
    }

    fun loadOptionByMap(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) return
        // Round-trips the request through fastjson to turn its properties into a map for
        // getNewOption. The cast is unchecked, so values keep their parsed types.
        var map = JSONObject.parseObject(JSONObject.toJSONString(request), Map::class.java) as MutableMap<String, String>
        if (map != null) {

            retailService.getNewOption(map).executeWithLifecycle(object : BaseSubscriber<NewOptionVo>(view) {
                override fun onNext(t: NewOptionVo) {
                    super.onNext(t)
                    view.showOption(request.optionType!!, t)
                }
            }, lifecycleProvider)
        }

    }
}

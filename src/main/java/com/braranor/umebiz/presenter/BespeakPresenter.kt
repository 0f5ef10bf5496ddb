/*
 * Drives the reservation screen behind ReserveView. Each public method first runs a gate from the
 * base class, then calls one BizApiService endpoint through the lifecycle-aware execute helper,
 * and hands the result to a single view callback. retailService is the only state the methods
 * share. Nothing is cached, so every call starts a fresh request. Errors go to BaseSubscriber's
 * own handling unless a method overrides onError, as addReserve does.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.PostBespeaktimeRequest
import com.braranor.baselibrary.data.protocol.ReserveTimeBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.view.ReserveView
import com.braranor.umebiz.service.BizApiService

class BespeakPresenter: BasePresenter<ReserveView>() {

    /**
     * Declared lateinit and never assigned here, so it must be set from outside before any method
     * runs. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var retailService: BizApiService

    fun loadReserveTimes() {
        // When the gate returns false, the method returns without a request, and the view gets no
        // callback.
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.getReserveTimes().executeWithLifecycle(object : BaseSubscriber<List<ReserveTimeBean>>(view) {
            override fun onNext(t: List<ReserveTimeBean>) {
                super.onNext(t)
                // toMutableList gives the view its own mutable copy, so edits there leave the
                // received list untouched.
                view.showReserveTimes(t.toMutableList())
            }
        }, lifecycleProvider)
    }

    fun postBespeakTime(request: PostBespeaktimeRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.postBespeakTime(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showReserveFailure(t)
            }
        }, lifecycleProvider)
    }

    fun cancelBespeakTime(request: PostBespeaktimeRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.cancelBespeakTime(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showReserveError(t)
            }
        }, lifecycleProvider)
    }

    fun loadReserveCount(braId: String, platform: String) {
        // Unlike the other methods here, this one gates on showLoading. A false result skips the
        // request.
        if (!showLoading()) {
            return
        }

        retailService.getCountByName(braId, platform).executeWithLifecycle(object : BaseSubscriber<Int>(view) {
            override fun onNext(t: Int) {
                super.onNext(t)
                view.showReserveCount(t)
            }
        }, lifecycleProvider)
    }

    fun loadNewOptions() {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.getNewOptions().executeWithLifecycle(object : BaseSubscriber<List<NewOptionVo>>(view) {
            override fun onNext(t: List<NewOptionVo>) {
                super.onNext(t)
                view.showOptions(t.toMutableList())
            }
        }, lifecycleProvider)
    }

    fun addReserve(request: OptionRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.addOption(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                // The caller's request is handed back with the server's string, so the view
                // receives both together.
                view.saveReserve(request, t)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // super.onError has already run the shared handling. A BaseException with status
                // 200 is still passed to saveReserve, with an empty message. Every other error
                // stops at the base handling.
                if (e is BaseException && e.status == 200) {
                    view.saveReserve(request, "")
                }
            }
        }, lifecycleProvider)
    }
}

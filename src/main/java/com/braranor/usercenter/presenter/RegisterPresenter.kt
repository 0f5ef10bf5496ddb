/*
 * Handles the two network steps of registration: requesting a verification code and submitting the
 * registration form. Each step is guarded by checkNetworkAndHideLoading and reported back through
 * RegisterCallback. Each call is a single lifecycle-bound request, and the presenter holds no
 * state, so the code request and the registration can be issued independently.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.RegisterInfo
import com.braranor.baselibrary.data.protocol.VerificationInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.usercenter.callback.RegisterCallback
import com.braranor.usercenter.data.protocol.RegisterReq
import com.braranor.usercenter.data.protocol.VerificationCodeReq
import com.braranor.usercenter.service.UserCenterApi
import javax.inject.Inject

class RegisterPresenter : BasePresenter<RegisterCallback>() {
    @Inject
    internal lateinit var userService: UserCenterApi

    fun sendVerificationCode(verificationCodeReq: VerificationCodeReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        userService.getVerificationCode(verificationCodeReq).executeWithLifecycle(
                object : BaseSubscriber<VerificationInfo>(view) {
                    override fun onNext(t: VerificationInfo) {
                        super.onNext(t)
                        // A null captcha is replaced by the literal text REG_CODE_FAIL. The view
                        // therefore receives a string in both cases and must compare it with that
                        // marker to tell them apart.
                        if (t.captcha != null) {
                            view.onRegisterTextLoaded(t.captcha!!)
                        } else {
                            view.onRegisterTextLoaded("REG_CODE_FAIL")
                        }
                    }
                }, lifecycleProvider)

    }

    fun register(registerReq: RegisterReq) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        userService.register(registerReq).executeWithLifecycle(
                object : BaseSubscriber<RegisterInfo>(view) {
                    override fun onNext(t: RegisterInfo) {
                        super.onNext(t)
                        // The whole RegisterInfo is passed on unchanged.
                        view.onRegistered(t)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                    }
                }, lifecycleProvider)
    }


}

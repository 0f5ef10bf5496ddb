/*
 * Sends an AddNewerPresentReq to the repository's updateNewerPresentStatus call and, once it
 * emits, tells the MemberPermissionView that the permission was updated.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.AddNewerPresentReq
import com.braranor.memberCenter.presenter.view.MemberPermissionView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class NewerPresentPresenter2 : BasePresenter<MemberPermissionView>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

    fun addNewerPresent(addNewerPresentReq: AddNewerPresentReq) {
        // When showLoading() returns false, the request is skipped and showPermissionUpdated is
        // not called.
        if (!showLoading()) {
            return
        }

        shopInfoService.updateNewerPresentStatus(addNewerPresentReq)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(models: String) {
                        // The String reply is not inspected, so any emission is taken as success.
                        super.onNext(models)
                        view.showPermissionUpdated()
                    }
                }, lifecycleProvider)
    }
}

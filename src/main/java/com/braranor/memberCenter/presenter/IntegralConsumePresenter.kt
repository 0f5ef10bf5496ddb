/*
 * Submits an integral consume request through shopInfoService.updateIntegralActivityStatus and
 * tells the MemberCardView to show the member card when it completes. The request is skipped when
 * checkNetworkAndHideLoading returns false.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.AddIntegralConsumeReq
import com.braranor.memberCenter.data.protocol.IntegralConsumeRuleData
import com.braranor.memberCenter.presenter.view.MemberCardView
import com.braranor.memberCenter.repository.MemberRepository

class IntegralConsumePresenter : BasePresenter<MemberCardView>() {
  lateinit var shopInfoService: MemberRepository
  fun consumeIntegral(addIntegralConsumeReq: AddIntegralConsumeReq) {
    if (!checkNetworkAndHideLoading()) return
    shopInfoService
      .updateIntegralActivityStatus(addIntegralConsumeReq)
      .executeWithLifecycle(object : BaseSubscriber<IntegralConsumeRuleData>(view) {
        override fun onNext(t: IntegralConsumeRuleData) {
          super.onNext(t)
          // The returned IntegralConsumeRuleData is not used; success only switches the view.
          view.showMemberCard()
        }

        override fun onError(e: Throwable?) {
          // Base error handling runs first, so for a BaseException with status 200 the view gets
          // that handling and then showMemberCard; other errors, and any Throwable that is not a
          // BaseException, get only the base handling.
          super.onError(e)
          // A BaseException carrying status 200 is still treated as success
          if (e is BaseException) {
            if (e.status == 200) {
              view.showMemberCard()
            }
          }
        }

      }, lifecycleProvider)
  }
}

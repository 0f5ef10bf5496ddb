/*
 * Handles one member's profile for a MemberProfileView: adding a member, sending a phone
 * verification code, changing the member's grade, loading the grade list, querying a member count
 * and changing the phone number. Each method checks checkNetworkAndHideLoading first and returns
 * without a request when it is false. It then subscribes one shopInfoService call with a
 * BaseSubscriber tied to lifecycleProvider. Several responses are read only as a success signal;
 * modifyPhone is the one method that branches on the response body, using its code field.
 */
package com.braranor.memberCenter.presenter

import android.widget.Toast
import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.BaseResp
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.VerificationInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.data.protocol.MemberPhoneCodeReq
import com.braranor.memberCenter.data.protocol.MemberReq
import com.braranor.memberCenter.data.protocol.ModifyPhoneRequest
import com.braranor.memberCenter.data.protocol.UpdateMemberGradeReq
import com.braranor.memberCenter.presenter.view.MemberProfileView
import com.braranor.memberCenter.repository.MemberRepository

class MemberManagePresenter : BasePresenter<MemberProfileView>() {
    lateinit var shopInfoService: MemberRepository
    fun saveMember(memberReq: MemberReq) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
                .addMember(memberReq)
                .executeWithLifecycle(object : BaseSubscriber<MemberInfo>(view) {
                    override fun onNext(t: MemberInfo) {
                        super.onNext(t)
                        // The view shows the MemberInfo the server returned for the new member,
                        // not the submitted request.
                        view.showProfile(t)
                    }
                }, lifecycleProvider)
    }

    fun sendPhoneCode(memberPhoneCodeReq: MemberPhoneCodeReq) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
            .sendVerificationCode(memberPhoneCodeReq)
            .executeWithLifecycle(object : BaseSubscriber<VerificationInfo>(view) {
                override fun onNext(t: VerificationInfo) {
                    super.onNext(t)
                    // The VerificationInfo is not passed on; the view is only told to refresh.
                    view.refreshProfile()
                }
            }, lifecycleProvider)
    }

    fun updateMemberGradeInfo(updateMemberGradeReq: UpdateMemberGradeReq) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
            .updateMemberGrade(updateMemberGradeReq)
            .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                override fun onNext(t: String) {
                    super.onNext(t)
                    // The String result is ignored; success only triggers showProfileEmpty.
                    view.showProfileEmpty()
                }
            }, lifecycleProvider)
    }

    fun loadMemberGradeList() {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
            .getMemberGrades()
            .executeWithLifecycle(object : BaseSubscriber<List<MemberGradeInfo>>(view) {
                override fun onNext(t: List<MemberGradeInfo>) {
                    super.onNext(t)
                    view.showProfileGrades(t)
                }
            }, lifecycleProvider)
    }

    fun queryMemberStatus(memberId: String) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
            .getMemberCount(memberId)
            .executeWithLifecycle(object : BaseSubscriber<Int>(view) {
                override fun onNext(t: Int) {
                    super.onNext(t)
                    // The count value t is discarded; a successful reply only hides the profile
                    // loading state.
                    view.hideProfileLoading()
                }
            }, lifecycleProvider)
    }

    fun modifyPhone(request: ModifyPhoneRequest) {
        if (!checkNetworkAndHideLoading()) return
        shopInfoService
            .updateMemberPhone(request)
            .executeWithLifecycle(object : BaseSubscriber<BaseResp<ProductInfo>>(view) {
                override fun onNext(t: BaseResp<ProductInfo>) {
                    super.onNext(t)
                    // Only a code of exactly 200 reaches showProfileError; a reply with code 500,
                    // for example, falls to the Toast branch below.
                    if (t.code == 200) {
                        view.showProfileError()
                    } else {
                        // Any other response code shows the server message
                        val toast = Toast.makeText(context, t.message, Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }, lifecycleProvider)
    }

}

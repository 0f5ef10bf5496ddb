/*
 * Holds a lateinit MemberRepository for a MemberCenterRouter view and issues no requests itself.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.memberCenter.presenter.view.MemberCenterRouter
import com.braranor.memberCenter.repository.MemberRepository

class MemberCenterPresenter : BasePresenter<MemberCenterRouter>() {
    lateinit var shopInfoService: MemberRepository
}

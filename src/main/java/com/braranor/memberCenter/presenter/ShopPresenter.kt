/*
 * Holds only an injected MemberRepository for a MemberCenterApi view and defines no requests of
 * its own.
 */
package com.braranor.memberCenter.presenter

import com.braranor.memberCenter.presenter.view.MemberCenterApi
import com.braranor.memberCenter.repository.MemberRepository
import com.braranor.baselibrary.injector.BasePresenter
import javax.inject.Inject

class ShopPresenter : BasePresenter<MemberCenterApi>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

}

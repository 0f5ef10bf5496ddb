/*
 * Fetches the menu's food data from the member repository and passes the MenuFoodsInfo reply to
 * the MenuFoodsView; the request takes no arguments and reads no stored preferences.
 */
package com.braranor.memberCenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.memberCenter.presenter.view.MenuFoodsView
import com.braranor.memberCenter.repository.MemberRepository
import javax.inject.Inject

class MenuFoodsPresenter : BasePresenter<MenuFoodsView>() {

    @Inject
    lateinit var shopInfoService: MemberRepository

    fun loadMenuFoods() {
        // A false result from checkNetworkAndHideLoading() returns early and leaves the view
        // without menu data.
        if (!checkNetworkAndHideLoading()) {
            return
        }

        shopInfoService.getMenuFoods()
                .executeWithLifecycle(object : BaseSubscriber<MenuFoodsInfo>(view) {
                    override fun onNext(models: MenuFoodsInfo) {
                        super.onNext(models)
                        view.showMenuFoods(models)
                    }
                }, lifecycleProvider)
    }
}

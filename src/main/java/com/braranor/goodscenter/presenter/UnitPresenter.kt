/*
 * Manages units for UnitView: loadUnits fetches the list, and addUnit, updateUnit and deleteUnit
 * send changes that each emit a Boolean. Each method checks checkNetworkAndHideLoading first and
 * returns without a request on false. It then subscribes via the aliased execute helper with a
 * view-bound BaseSubscriber and lifecycleProvider. After super.onNext, each subscriber calls
 * exactly one UnitView method.
 */
package com.braranor.goodscenter.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.goodscenter.component.UnitView
import com.braranor.goodscenter.data.protocol.UnitInfo
import com.braranor.goodscenter.data.protocol.UnitReq
import com.braranor.goodscenter.service.GoodsService
import javax.inject.Inject

class UnitPresenter : BasePresenter<UnitView>() {

    /**
     * Lateinit and field-injected, so it must be set before any method is called.
     */
    @Inject
    lateinit var goodsService: GoodsService

    fun loadUnits() {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.getUnits().executeWithLifecycle(object : BaseSubscriber<List<UnitInfo>>(view) {
                override fun onNext(t: List<UnitInfo>) {
                    super.onNext(t)
                    view.showUnits(t)
                }
            }, lifecycleProvider
        )
    }

    fun addUnit(unit: UnitReq) {
        if (!checkNetworkAndHideLoading())
            return

        // The emitted Boolean is not inspected: showUnitEmpty runs for true and false alike.
        goodsService.addUnit(unit).executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    view.showUnitEmpty()
                }
            }, lifecycleProvider
        )
    }

    fun updateUnit(unitId: String, unit: UnitReq) {
        if (!checkNetworkAndHideLoading())
            return

        // unitId and unit are passed together to updateUnit; success leads to showUnitLoading,
        // while the delete below leads to hideUnitLoading.
        goodsService.updateUnit(unitId, unit).executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    view.showUnitLoading()
                }
            }, lifecycleProvider
        )
    }

    fun deleteUnit(unitId: String) {
        if (!checkNetworkAndHideLoading())
            return

        goodsService.deleteUnit(unitId).executeWithLifecycle(object : BaseSubscriber<Boolean>(view) {
                override fun onNext(t: Boolean) {
                    super.onNext(t)
                    view.hideUnitLoading()
                }
            }, lifecycleProvider
        )
    }

}

/*
 * Handles table records for a TableView. Each method passes the base network gate, makes one
 * BizApiService call through the lifecycle-aware execute helper, and sends the result to one view
 * callback. retailService is the only shared state and has to be set before any call. The methods
 * read no state left by each other.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.TableRequest
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.view.TableView
import com.braranor.umebiz.service.BizApiService

class TablePresenter2 : BasePresenter<TableView>() {

    /**
     * lateinit and not assigned here, so it must be set from outside before the first call.
     */
    lateinit var retailService: BizApiService

    fun loadTableOrders(id: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // The id is forwarded unchanged. A false gate result means this call never happens.
        retailService.getOrderTables(id).executeWithLifecycle(object : BaseSubscriber<List<OrderTableInfo>>(view) {
            override fun onNext(t: List<OrderTableInfo>) {
                super.onNext(t)
                // Unlike list results in the other presenters, this list reaches showOrderTables
                // without a toMutableList copy.
                view.showOrderTables(t)
            }
        }, lifecycleProvider)
    }

    fun saveTable(request: TableRequest) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.addTable(request).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showError(t)
            }
        }, lifecycleProvider)
    }

    fun updateTableStatus(tableId: String, braId: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        // tableId and braId are forwarded unchanged, and the returned string goes to
        // showTableMessage.
        retailService.setStatus(tableId, braId).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTableMessage(t)
            }
        }, lifecycleProvider)
    }

    fun deleteTables(list: List<String>) {
        if (!checkNetworkAndHideLoading()) {
            return
        }

        retailService.printByIds(list).executeWithLifecycle(object : BaseSubscriber<String>(view) {
            override fun onNext(t: String) {
                super.onNext(t)
                view.showTableError(t)
            }
        }, lifecycleProvider)
    }
}

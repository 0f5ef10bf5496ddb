/*
 * Loads order records, a paged order list filtered by return type, and refund entries for a record
 * and shift from BizApiService, and shows each on an OrderRecordDetailView. Every method runs a
 * guard call first and stops there if it returns false. The service call's result then reaches one
 * view method after the BaseSubscriber's own onNext.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.HandoverRefundBean
import com.braranor.baselibrary.data.protocol.OrderRecordListBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.view.OrderRecordDetailView

class OrderRecordPresenter : BasePresenter<OrderRecordDetailView>() {

    /**
     * Must be assigned before any request; an unset lateinit property throws on access.
     */
    lateinit var retailService: BizApiService

    /**
     * shiftId may be null and is passed to the service unchanged, as are the page and pageSize
     * values.
     */
    fun getOrderRecords(page: Int, pageSize: Int, recordId: String, shiftId: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getOrderRecords(page, pageSize, recordId, shiftId)
                .executeWithLifecycle(object : BaseSubscriber<OrderRecordListBean>(view) {
                    override fun onNext(t: OrderRecordListBean) {
                        super.onNext(t)
                        view.showOrderRecords(t)
                    }
                }, lifecycleProvider)
    }

    /**
     * returnType is forwarded to getOrderRecordsPaged together with the same paging and record
     * arguments that getOrderRecords uses.
     */
    fun getOrderDetails(returnType: String, page: Int, pageSize: Int, recordId: String, shiftId: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getOrderRecordsPaged(returnType, page, pageSize, recordId, shiftId)
                .executeWithLifecycle(object : BaseSubscriber<OrderRecordListBean>(view) {
                    override fun onNext(t: OrderRecordListBean) {
                        super.onNext(t)
                        // The paged result goes to showOrderRecordDetails, while getOrderRecords
                        // delivers the same bean type to showOrderRecords.
                        view.showOrderRecordDetails(t)
                    }
                }, lifecycleProvider)
    }

    fun getHandoverRefundList(recordId: String, shiftId: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getHandoverRefundsByShift(recordId, shiftId)
                .executeWithLifecycle(object : BaseSubscriber<List<HandoverRefundBean>>(view) {
                    override fun onNext(t: List<HandoverRefundBean>) {
                        super.onNext(t)
                        // The whole refund list returned for the record and shift is handed to the
                        // view, including an empty list.
                        view.showHandoverRefunds(t)
                    }
                }, lifecycleProvider)
    }

}

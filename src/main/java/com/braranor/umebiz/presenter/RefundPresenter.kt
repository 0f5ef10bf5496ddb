/*
 * Loads refund entries and filtered order records for a record, a shift and a pay way from
 * BizApiService, and shows them on an OrderRecordView. Both methods stop without a request when
 * the guard call returns false, and otherwise pass the service result to one view method after the
 * base subscriber's onNext.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.data.protocol.HandoverRefundBean
import com.braranor.baselibrary.data.protocol.OrderRecordListBean
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.view.OrderRecordView

class RefundPresenter : BasePresenter<OrderRecordView>() {

    /**
     * Must be assigned before either method runs, or the lateinit access throws.
     */
    lateinit var retailService: BizApiService

    /**
     * payWay is sent as the first argument here, while getOrderRecords takes it last; the nullable
     * shiftId is forwarded unchanged in both.
     */
    fun getHandoverRefunds(payWay: String, recordId: String, shiftId: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getHandoverRefunds(payWay, recordId, shiftId)
                .executeWithLifecycle(object : BaseSubscriber<List<HandoverRefundBean>>(view) {
                    override fun onNext(t: List<HandoverRefundBean>) {
                        super.onNext(t)
                        view.showHandoverRefunds(t)
                    }
                }, lifecycleProvider)
    }

    fun getOrderRecords(returnType: String, page: Int, pageSize: Int, recordId: String, shiftId: String?, payWay: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // All six arguments go straight to getOrderRecordsFiltered, with no paging or range checks
        // made here.
        retailService.getOrderRecordsFiltered(returnType, page, pageSize, recordId, shiftId, payWay)
                .executeWithLifecycle(object : BaseSubscriber<OrderRecordListBean>(view) {
                    override fun onNext(t: OrderRecordListBean) {
                        super.onNext(t)
                        view.showOrderRecords(t)
                    }
                }, lifecycleProvider)
    }


}

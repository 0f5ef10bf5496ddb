/*
 * Fetches income and expenditure records, their page lists and shop export data from BizApiService
 * and passes each result to an IncomeExpenditureView; it can also ask the service to email a file.
 * Every method follows the same path: a guard call that can stop the request, a service call, then
 * a BaseSubscriber whose onNext runs the base handling first and then hands the result to exactly
 * one view method. No state is kept between calls, and each request can be made on its own.
 */
package com.braranor.umebiz.presenter

import com.braranor.baselibrary.binding.execute as executeWithLifecycle
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.rx.BaseSubscriber
import com.braranor.umebiz.data.protocol.BaseNewListResponse
import com.braranor.umebiz.data.protocol.ExportDataReq
import com.braranor.umebiz.data.protocol.IncomeAndExpenditureRecordItem
import com.braranor.umebiz.data.protocol.Page
import com.braranor.umebiz.data.protocol.SendEmailRequest
import com.braranor.umebiz.service.BizApiService
import com.braranor.umebiz.view.IncomeExpenditureView

class IncomeRecordPresenter : BasePresenter<IncomeExpenditureView>() {


    /**
     * Must be assigned before any request method runs, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var retailService: BizApiService

    fun getPaymentIncomeList(
            begin: String,
            end: String,
            payStatus: Int) {

        // If the guard returns false, the method returns early: no request is made and the view
        // gets no callback.
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getIncomeRecords(begin, end, payStatus)
                .executeWithLifecycle(object : BaseSubscriber<BaseNewListResponse<IncomeAndExpenditureRecordItem>>(view) {
                    override fun onNext(t:  BaseNewListResponse<IncomeAndExpenditureRecordItem>) {
                        super.onNext(t)
                        // This runs only after super.onNext, so the base subscriber handles the
                        // response before the view receives the whole list response.
                        view.showIncomeRecords(t)
                    }
                }, lifecycleProvider)
    }

    fun getPageList(recordId: String, page: Int) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getPageList(recordId, page)
                .executeWithLifecycle(object : BaseSubscriber<BaseNewListResponse<Page>>(view) {
                    override fun onNext(t:  BaseNewListResponse<Page>) {
                        super.onNext(t)
                        view.showPageList(t)
                    }
                }, lifecycleProvider)
    }

    fun sendEmail(data: String, emailAddress: String?) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        // The data argument goes into fileKey as it is, and the address is passed on even when it
        // is null.
        var req = SendEmailRequest()
        req.fileKey = data
        req.emailAddress = emailAddress
        retailService.sendEmail(req)
                .executeWithLifecycle(object : BaseSubscriber<String>(view) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // The view shows the String the service returns, not fixed text.
                        view.showMessage(t)
                    }
                }, lifecycleProvider)
    }

    fun getExportDataByShop(begin: String, end: String) {
        if (!checkNetworkAndHideLoading()) {
            return
        }
        retailService.getExportDataByShop(begin, end)
                .executeWithLifecycle(object : BaseSubscriber<ExportDataReq>(view) {
                    override fun onNext(t: ExportDataReq) {
                        super.onNext(t)
                        view.showExportData(t)
                    }
                }, lifecycleProvider)
    }
}

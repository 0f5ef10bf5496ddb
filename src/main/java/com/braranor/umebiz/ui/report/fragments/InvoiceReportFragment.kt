/*
 * Shows an invoice report (issued and cancelled counts and amounts) for a time range the user
 * picks. initParams injects the presenter and registers this fragment as its view. initData then
 * asks for the report with no bounds, and the presenter answers through showInvoiceReport, which
 * fills the figures and both time labels. After that, each start or end pick is checked against
 * the other label before a new query is issued.
 */
package com.braranor.umebiz.ui.report.fragments

import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.R

class InvoiceReportFragment : ReportFragment() {

    /**
     * The end label's current text is read back as the other bound. A value of two characters or
     * fewer counts as unset, so only the start label is updated and no query runs.
     */
    override fun onStartTimeSelected(startTime: String) {
        super.onStartTimeSelected(startTime)
        val endtime = view!!.findViewById<TextView>(R.id.tv_endtime).text.toString()
        if (endtime.length > 2) {
            // The query runs only when compareDateTime returns -1. Any other result shows a toast
            // and returns before the label is written, so the previous start stays on screen.
            var result = CommonUtils.compareDateTime(startTime, endtime)
            if (result != -1) {
                Toast.makeText(requireActivity(),
                        R.string.begintime_larger_than_endtime, Toast.LENGTH_SHORT).show()
                return
            }
            // Both bounds get ":00" appended, so a picked "12:30" is sent as "12:30:00".
            mPresenter.loadInvoiceReport(startTime + ":00", endtime + ":00")
        }
        view!!.findViewById<TextView>(R.id.tv_begintime).text = startTime

    }

    /**
     * Mirrors onStartTimeSelected with the roles swapped: the start label supplies the other
     * bound, and the new end is written only after a passing check or when no start is set.
     */
    override fun onEndTimeSelected(endTime: String) {
        super.onEndTimeSelected(endTime)
        val startTime = view!!.findViewById<TextView>(R.id.tv_begintime).text.toString()
        if (startTime.length > 2) {
            var result = CommonUtils.compareDateTime(startTime, endTime)
            if (result != -1) {
                Toast.makeText(requireActivity(),
                        R.string.endtime_smaller_than_begintime, Toast.LENGTH_SHORT).show()
                return
            }
            mPresenter.loadInvoiceReport(startTime + ":00", endTime + ":00")
        }
        view!!.findViewById<TextView>(R.id.tv_endtime).text = endTime
    }

    override val layoutId: Int get() {
        return R.layout.fragment_report_invoice
    }

    /**
     * Null bounds leave the range to the presenter. showInvoiceReport then fills both time labels
     * from the result, and later picks compare against those labels.
     */
    override fun initData() {
        mPresenter.loadInvoiceReport(null, null)
    }


    /**
     * mPresenter is usable only after this injection. Assigning its view routes the presenter's
     * callbacks, such as showInvoiceReport, back to this fragment.
     */
    override fun initParams() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }


    override fun initView() {
        view!!.findViewById<TextView>(R.id.tv_begintime).setOnClickAction {
            pickStartTime()
        }
        view!!.findViewById<TextView>(R.id.tv_endtime).setOnClickAction {
            pickEndTime()
        }
    }

    /**
     * Every count and amount is formatted with one decimal place.
     */
    override fun showInvoiceReport(invoiceReportVo: InvoiceReportVo) {
        view!!.findViewById<TextView>(R.id.tv_invoice_using_count).text = CommonUtils.formatOneDecimal(invoiceReportVo.openNum)
        view!!.findViewById<TextView>(R.id.tv_invoice_using_amount).text = CommonUtils.formatOneDecimal(invoiceReportVo.openAmount)
        view!!.findViewById<TextView>(R.id.tv_invoice_cancel_count).text = CommonUtils.formatOneDecimal(invoiceReportVo.cancelNum)
        view!!.findViewById<TextView>(R.id.tv_invoice_cancel_amount).text = CommonUtils.formatOneDecimal(invoiceReportVo.cancelAmount)
        view!!.findViewById<TextView>(R.id.tv_begintime).text = invoiceReportVo.beginTime
        view!!.findViewById<TextView>(R.id.tv_endtime).text = invoiceReportVo.endTime
    }

}

/*
 * Shows a summary sales report as a RecyclerView list whose header holds overall, takeaway and
 * dining-room totals, discount totals and a begin/end time range. initParams injects dependencies
 * and registers this fragment as the presenter's view. initView builds the adapter and header and
 * requests the first summary, and initData then attaches the adapter, so initView must run first.
 * Picking either time checks it against the other header field and, if valid, asks the presenter
 * for that range; showSummary fills the list and header from a SummaryDetail.
 */
package com.braranor.umebiz.ui.report.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.SummaryDetail
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.ReportPresenter
import com.braranor.umebiz.ui.adapter.ReportSummaryAdapter

class SummaryReportFragment : ReportFragment() {

    /**
     * Created in initView but attached to the RecyclerView only in initData.
     */
    private var summaryAdapter: ReportSummaryAdapter? = null
    /**
     * Inflated in initView; the time callbacks use it with !!, so they must not fire before
     * initView has run.
     */
    private var headerView: View? = null

    override fun initParams() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }


    override fun initView() {
        summaryAdapter = ReportSummaryAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_summary)
            .layoutManager = LinearLayoutManager(context)
        mPresenter.loadSummary()
        // The RecyclerView is passed as parent only for layout params; attachToRoot is false
        // because the adapter places the header itself.
        headerView = LayoutInflater.from(context).inflate(
            R.layout.sum_report_header,
            requireView().findViewById(R.id.rv_summary),
            false
        )
        summaryAdapter?.setHeaderView(headerView)
        headerView?.findViewById<TextView>(R.id.tvBeginTime)
            ?.let { view ->
                view.setOnClickAction { pickStartTime() }
            }
        headerView?.findViewById<TextView>(R.id.tvEndTime)?.setOnClickAction { pickEndTime() }
        headerView?.findViewById<TextView>(R.id.tvExportReport)?.visibility = View.VISIBLE
        headerView?.findViewById<TextView>(R.id.tvExportReport)?.setOnClickAction {
            // A begin field ending in "08:00" becomes "08:00:00" and an end field ending in
            // "22:30" becomes "22:30:59".
            var bTime =
                headerView!!.findViewById<TextView>(R.id.tvBeginTime).text.toString()
            var eTime =
                headerView!!.findViewById<TextView>(R.id.tvEndTime).text.toString()
            // The export range includes the whole last minute
            requestExport(bTime + ":00", eTime + ":59", 0)
        }
    }

    /**
     * An end text of two characters or fewer counts as unset, so the start is stored without a
     * request. Otherwise any compareDateTime result other than -1 shows a toast and returns, and
     * the begin field keeps its old text.
     */
    override fun onStartTimeSelected(startTime: String) {
        super.onStartTimeSelected(startTime)
        var endTime = headerView!!.findViewById<TextView>(R.id.tvEndTime).text.toString()
        if (endTime.length > 2) {
            if (CommonUtils.compareDateTime(startTime, endTime) != -1) {
                Toast.makeText(
                    requireActivity(),
                    R.string.begintime_larger_than_endtime,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // Both bounds get ":00" here, unlike the export, which ends on ":59".
            mPresenter.loadSummaryDetail(startTime + ":00", endTime + ":00")
        }
        headerView!!.findViewById<TextView>(R.id.tvBeginTime).text = startTime
    }

    /**
     * Mirrors onStartTimeSelected with the roles of the two fields swapped.
     */
    override fun onEndTimeSelected(endTime: String) {
        super.onEndTimeSelected(endTime)
        var startTime = headerView!!.findViewById<TextView>(R.id.tvBeginTime).text.toString()
        if (startTime.length > 2) {
            if (CommonUtils.compareDateTime(startTime, endTime) != -1) {
                Toast.makeText(
                    requireActivity(),
                    R.string.endtime_smaller_than_begintime,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            mPresenter.loadSummaryDetail(startTime + ":00", endTime + ":00")
        }
        headerView!!.findViewById<TextView>(R.id.tvEndTime).text = endTime
    }


    /**
     * The adapter is attached only here, so items set before this call show up once it is
     * attached.
     */
    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.rv_summary).adapter = summaryAdapter
    }

    /**
     * setNewData swaps in newProductSaleList. Money values go through formatRoundedInt and order
     * counts are shown as plain numbers.
     */
    override fun showSummary(data: SummaryDetail) {
        summaryAdapter?.setNewData(data.newProductSaleList)
        summaryAdapter?.notifyDataSetChanged()
        (headerView?.findViewById<View>(R.id.tv_business) as TextView).text =
            CommonUtils.formatRoundedInt(data.businessMoney)
        (headerView?.findViewById<View>(R.id.tv_pay) as TextView).text =
            CommonUtils.formatRoundedInt(data.orderAvgMoney)
        (headerView?.findViewById<View>(R.id.tv_turnover) as TextView).text = data.saleOrderNum.toString()

        (headerView?.findViewById<View>(R.id.tv_business_togo) as TextView).text =
            CommonUtils.formatRoundedInt(data.togoSaleMoney)
        (headerView?.findViewById<View>(R.id.tv_pay_togo) as TextView).text =
            CommonUtils.formatRoundedInt(data.togoAvgMoney)
        (headerView?.findViewById<View>(R.id.tv_turnover_togo) as TextView).text =
            data.togoOrderNum.toString()

        (headerView?.findViewById<View>(R.id.tv_business_at_room) as TextView).text =
            CommonUtils.formatRoundedInt(data.diningroomSaleMoney)
        (headerView?.findViewById<View>(R.id.tv_pay_at_room) as TextView).text =
            CommonUtils.formatRoundedInt(data.diningroomAvgMoney)
        (headerView?.findViewById<View>(R.id.tv_turnover_at_room) as TextView).text =
            data.diningroomOrderNum.toString()

        (headerView?.findViewById<View>(R.id.tvTotalPreference) as TextView).text =
            CommonUtils.formatRoundedInt(data.allDiscountAmount)
        (headerView?.findViewById<View>(R.id.tvSinglePreference) as TextView).text =
            CommonUtils.formatRoundedInt(data.productUpdatePriceDisountAmount)
        (headerView?.findViewById<View>(R.id.tvOrderPreference) as TextView).text =
            CommonUtils.formatRoundedInt(data.orderDisountAmount)
        // A zero timestamp leaves the current field text, such as a time the user picked,
        // unchanged.
        if (data.beginTime != 0L) {
            (headerView?.findViewById<View>(R.id.tvBeginTime) as TextView).text =
                CommonUtils.formatTimestamp(data.beginTime)
        }
        if (data.endTime != 0L) {
            (headerView?.findViewById<View>(R.id.tvEndTime) as TextView).text =
                CommonUtils.formatTimestamp(data.endTime)
        }
    }

    /**
     * Invoice report results are ignored by this fragment.
     */
    override fun showInvoiceReport(reportVo: InvoiceReportVo) {
    }


    /**
     * Layout the base class inflates for this fragment.
     */
    override val layoutId: Int get() = R.layout.fragment_report_sum


    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

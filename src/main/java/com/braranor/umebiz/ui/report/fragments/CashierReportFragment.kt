/*
 * Shows a cashier report: pay details in a four-column grid under two header views. The first
 * header holds pay-way, time-range and export controls, and the second holds sales totals.
 * initParams links the injected presenter to this fragment. initView then builds the headers and
 * asks for channels and the first cashout load. Picking a pay way or a valid time range reloads
 * through mPresenter.loadCashout using the shared beginTime, endTime and payWayCode fields.
 * Results come back through showCashout and showChannels, and views are found through an id cache
 * that is emptied in onDestroyView.
 */
package com.braranor.umebiz.ui.report.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CashoutData
import com.braranor.baselibrary.data.protocol.ChannelItem
import com.braranor.baselibrary.data.protocol.PayDetail
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.SimpleChooseDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.adapter.CashierFragmentAdapter

class CashierReportFragment : ReportFragment() {
    /**
     * Builds the component with RetailServiceModule and injects this fragment. It then sets the
     * presenter's view so presenter results reach showCashout and showChannels.
     */
    override fun initParams() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.fragment_repport_cashier
    }

    override fun initView() {
        // Must run before the header clicks and loadChannels, because the dialog and showChannels
        // both use the lists it creates.
        initPayWays()

        allPayWayText = getString(R.string.all)

        val rvCashier = findCachedView(R.id.rv_cashier) as RecyclerView
        // Four columns per row in the cashier grid.
        rvCashier.layoutManager = GridLayoutManager(context, 4)
        cashierAdapter = CashierFragmentAdapter()
        (findCachedView(R.id.rv_cashier) as RecyclerView).adapter = cashierAdapter

        // The RecyclerView is passed as parent only for layout params, with attachToRoot false,
        // because the adapter attaches it as header slot 0; the sum header takes slot 1.
        headerView =
                LayoutInflater.from(context).inflate(
                        R.layout.statistic_fragment_header,
                        findCachedView(R.id.rv_cashier) as RecyclerView?,
                        false
                )
        cashierAdapter?.setHeaderView(headerView, 0)
        sumHeaderView =
                LayoutInflater.from(context).inflate(
                        R.layout.statistic_sum_header,
                        findCachedView(R.id.rv_cashier) as RecyclerView?,
                        false
                )
        cashierAdapter?.setHeaderView(sumHeaderView, 1)

        val llLeft = headerView?.findViewById<View>(R.id.ll_left)
        llLeft?.visibility = View.GONE
        headerView?.findViewById<View>(R.id.rl_pay_way)?.setOnClickListener { showPayWayDialog() }

        // Channels come back through showChannels and are appended after the fixed pay ways.
        mPresenter.loadChannels()

        val llBottom = headerView?.findViewById<View>(R.id.ll_bottom)
        llBottom?.visibility = View.VISIBLE
        headerView?.findViewById<View>(R.id.tv_begin_time)?.setOnClickListener { pickStartTime() }
        headerView?.findViewById<View>(R.id.tv_end_time)?.setOnClickListener { pickEndTime() }

        headerView?.findViewById<TextView>(R.id.reportExportBtn)?.visibility = View.VISIBLE
        // Appends seconds to the shown times, so a start label ending in 10:15 becomes 10:15:00
        // and an end label ending in 10:15 becomes 10:15:59, covering the whole last minute. The 1
        // is passed through to requestExport unchanged.
        headerView?.findViewById<TextView>(R.id.reportExportBtn)?.setOnClickAction {
            val startTime = headerView!!.findViewById<TextView>(R.id.tv_begin_time).text.toString()
            val endTime = headerView!!.findViewById<TextView>(R.id.tv_end_time).text.toString()
            requestExport("$startTime:00", "$endTime:59", 1)
        }
        // First load uses the initial empty strings for both times and the pay way.
        mPresenter.loadCashout(beginTime, endTime, payWayCode)
    }

    /**
     * payWayNames is the dialog list in display order, with All at position 0. payWayCodes maps
     * every other fixed name to its code, and All has no entry.
     */
    private fun initPayWays() {
        payWayCodes = HashMap()

        payWayNames = ArrayList()
        payWayNames!!.add(getString(R.string.all))

        payWayCodes!![getString(R.string.swipe_card)] = "cardpay"
        payWayNames!!.add(getString(R.string.swipe_card))

        payWayCodes!![getString(R.string.cash)] = "cashpay"
        payWayNames!!.add(getString(R.string.cash))

        payWayNames!!.add(getString(R.string.invoice_cancel))
        payWayCodes!![getString(R.string.invoice_cancel)] = "refund"

        payWayNames!!.add(getString(R.string.yy_card))
        payWayCodes!![getString(R.string.yy_card)] = "yykpay"
    }

    private fun showPayWayDialog() {
        if (payWayNames != null) {
            val dialog =
                    SimpleChooseDialog(context, payWayNames) { position, _ ->
                        val selectedPayWay = payWayNames!![position]
                        headerView!!.findViewById<TextView>(R.id.tv_pay_way).text = selectedPayWay
                        // Choosing All sends an empty code; any other name is looked up in
                        // payWayCodes.
                        payWayCode =
                                if (selectedPayWay == getString(R.string.all)) {
                                    ""
                                } else {
                                    payWayCodes?.get(selectedPayWay)!!
                                }
                        mPresenter.loadCashout(beginTime, endTime, payWayCode)
                    }
             .setTitle(getString(R.string.choose_receive_way))
            dialog.show()
        }
    }

    /**
     * The label-length check treats a start label of two characters or fewer as unset; in that
     * case only the end label is updated and nothing reloads. If compareDateTime returns anything
     * other than -1, the start is not before the end. A toast is then shown and the label is left
     * unchanged. The end time gets :00 here, not the :59 used by export.
     */
    override fun onEndTimeSelected(date: String) {
        super.onEndTimeSelected(date)

        val startTime = headerView!!.findViewById<TextView>(R.id.tv_begin_time).text.toString()
        if (startTime.length > 2) {
            if (CommonUtils.compareDateTime(startTime, date) != -1) {
                Toast.makeText(
                                requireActivity(),
                                R.string.endtime_smaller_than_begintime,
                                Toast.LENGTH_SHORT
                        )
                        .show()
                return
            } else {
                beginTime = "$startTime:00"
                endTime = "$date:00"
                mPresenter.loadCashout(beginTime, endTime, payWayCode)
            }
        }
        headerView!!.findViewById<TextView>(R.id.tv_end_time).text = date
    }

    /**
     * Mirrors onEndTimeSelected. A start label is accepted only when compareDateTime(date,
     * endTime) returns -1, and the reload only happens when an end label is already set.
     */
    override fun onStartTimeSelected(date: String) {
        super.onStartTimeSelected(date)
        val endTime = headerView!!.findViewById<TextView>(R.id.tv_end_time).text.toString()
        if (endTime.length > 2) {
            if (CommonUtils.compareDateTime(date, endTime) != -1) {
                Toast.makeText(
                                requireActivity(),
                                R.string.begintime_larger_than_endtime,
                                Toast.LENGTH_SHORT
                        )
                        .show()
                return
            } else {
                beginTime = "$date:00"
                // this. is needed because the local endTime shadows the field.
                this.endTime = "$endTime:00"
                mPresenter.loadCashout(beginTime, this.endTime, payWayCode)
            }
        }
        headerView!!.findViewById<TextView>(R.id.tv_begin_time).text = date
    }

    /**
     * Stores the result and writes three rounded totals to the sum header. It rebuilds payDetails
     * as a new list and hands it to the adapter.
     */
    override fun showCashout(data: CashoutData) {
        cashoutData = data
        sumHeaderView!!.findViewById<TextView>(R.id.tv_sum).text =
                if (cashoutData != null) CommonUtils.formatRoundedInt(cashoutData!!.saleMoneyAmount)
                else null
        sumHeaderView!!.findViewById<TextView>(R.id.tv_sum_at_room).text =
                if (cashoutData != null) CommonUtils.formatRoundedInt(cashoutData!!.diningroomAmount)
                else null
        sumHeaderView!!.findViewById<TextView>(R.id.tv_sum_take_away).text =
                if (cashoutData != null) CommonUtils.formatRoundedInt(cashoutData!!.togoAmount) else null

        payDetails = ArrayList()
        if (cashoutData?.payDetails != null) {
            payDetails!!.addAll(cashoutData?.payDetails!!)
        }

        cashierAdapter!!.setNewData(payDetails)
        cashierAdapter!!.notifyDataSetChanged()
        // Time labels are overwritten only when a timestamp is non-zero, so a zero timestamp keeps
        // the label the user picked.
        if (cashoutData == null || cashoutData!!.beginTime != 0L) {
            headerView!!.findViewById<TextView>(R.id.tv_begin_time).text =
                    CommonUtils.formatTimestamp(cashoutData?.beginTime)
        }

        if (cashoutData == null || cashoutData!!.endTime != 0L) {
            headerView!!.findViewById<TextView>(R.id.tv_end_time).text =
                    CommonUtils.formatTimestamp(cashoutData?.endTime)
        }
    }

    /**
     * Each channel name is appended to the dialog list and mapped to its code. A repeated name
     * appears twice in the list, but the map keeps only the last code.
     */
    override fun showChannels(channels: MutableList<ChannelItem>) {
        for (channel in channels) {
            payWayNames?.add(channel.channelName!!)
            payWayCodes!![channel.channelName!!] = channel.channelCode!!
        }
    }

    override fun showInvoiceReport(reportVo: InvoiceReportVo) {
    }

    override fun initData() {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var headerView: View? = null
    private var sumHeaderView: View? = null
    private var allPayWayText: String? = null
    private var payWayCodes: MutableMap<String, String>? = null
    private var cashierAdapter: CashierFragmentAdapter? = null
    private var payWayNames: MutableList<String>? = null
    /**
     * An empty code stands for All; the field starts empty, so the first load is unfiltered.
     */
    private var payWayCode = ""
    /**
     * beginTime and endTime hold the label text with :00 appended once a range is chosen, and they
     * are sent to loadCashout as they are.
     */
    private var beginTime = ""
    private var endTime = ""
    private var payDetails: MutableList<PayDetail>? = null
    private var cashoutData: CashoutData? = null
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Creates the map on first use and looks up ids on a miss. It returns null without caching
     * when the fragment has no view. A stored null counts as a miss, so the next call looks the id
     * up again.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![id]
        if (cachedView == null) {
            val v = view ?: return null
            cachedView = v.findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    /**
     * Called from onDestroyView so views from a destroyed hierarchy are not returned after the
     * view is recreated.
     */
    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}

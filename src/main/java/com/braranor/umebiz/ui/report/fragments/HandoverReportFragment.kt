/*
 * Shows abnormal orders in a recycler view whose header holds filters for operator, pay way,
 * operating type and a begin/end time range. initView wires the header and asks the presenter for
 * users, channels and an unfiltered first report. The presenter answers through showUsers,
 * showChannels and showAbnormalData, which fill the picker lists and the order rows. Each filter
 * is kept in a field, and loadReport always sends all five together, so a new choice keeps the
 * earlier ones. A time pick is checked against the other header time before it triggers a reload.
 */
package com.braranor.umebiz.ui.report.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.event.SwitchTakeOrderEvent
import com.braranor.baselibrary.data.protocol.AbnormalData
import com.braranor.baselibrary.data.protocol.AbnormalItem
import com.braranor.baselibrary.data.protocol.ChannelItem
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.SimpleChooseDialog
import com.braranor.ordercenter.ui.catering.activity.CateringOrderDetailActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.InvoiceReportVo
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.ReportPresenter
import com.braranor.umebiz.ui.adapter.AbnormalAdapter
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity
import kotlinx.android.synthetic.main.fragment_report_operating.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Abnormal order report, filterable by operator, pay way, operating type and time range.
 */
class HandoverReportFragment : ReportFragment() {
    /**
     * Both are set only when a start/end pair passes the order check, each as the picked text with
     * ":00" appended.
     */
    private var beginTime: String? = null
    private var endTime: String? = null
    /**
     * Starts as the "all" string. loadReport turns that value into null before sending it.
     */
    private var operator: String? = null
    private var payWayCode: String? = null
    /**
     * Null means all types. Otherwise it holds the picker index, 1 or 2.
     */
    private var operatingType: Int? = null
    private lateinit var adapter: AbnormalAdapter
    private var headerView: View? = null
    /**
     * Stays null until showUsers arrives, and the operator picker does nothing until then.
     */
    private var operatorCodes: MutableList<String>? = null
    /**
     * Maps a shown pay-way name to the code sent to the presenter. payWayNames keeps display
     * order, with "all" first and no code for it.
     */
    private var payWayCodes: HashMap<String, String>? = null
    private var payWayNames: MutableList<String>? = null


    /**
     * Injects dependencies and then points the presenter at this fragment, so presenter callbacks
     * land here. It must run before any presenter call.
     */
    override fun initParams() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.fragment_report_operating

    override fun initView() {
        operator = getString(R.string.all)

        rv_operating.layoutManager = LinearLayoutManager(context)
        adapter = AbnormalAdapter()
        // A refundType of "2" opens the catering main screen and posts a SwitchTakeOrderEvent
        // carrying the order id. Any other type opens the order detail screen with KEY_ORDER_ID. A
        // null item is ignored.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, v: View, i: Int) {
                val item = adapter.getItem(i) as AbnormalItem?
                if (item != null) {
                    if (item.refundType == "2") {
                        requireActivity().startActivity<CateringMainActivity>()
                        EventBus.getDefault()
                                .post(SwitchTakeOrderEvent(true, "", "", item.orderId, true))
                    } else {
                        val pairs = arrayOf("KEY_ORDER_ID" to item.orderId)
                        requireActivity().startActivity<CateringOrderDetailActivity>(*pairs)
                    }
                }

            }

        })
        rv_operating.adapter = adapter
        // Inflated against rv_operating for layout params but not attached. It is then added as
        // the adapter header at index 0, so order rows follow it.
        headerView = LayoutInflater.from(context).inflate(R.layout.statistic_fragment_header, rv_operating, false)
        var ll_bottom = headerView!!.findViewById<LinearLayout>(R.id.ll_bottom)
        ll_bottom.visibility = View.VISIBLE
        adapter.setHeaderView(headerView, 0)
        // The answer arrives in showUsers, which builds the operator picker list.
        mPresenter.loadUsers(true)

        headerView!!.findViewById<TextView>(R.id.tv_begintime).setOnClickAction {
            pickStartTime()
        }
        headerView!!.findViewById<TextView>(R.id.tv_endtime).setOnClickAction {
            pickEndTime()
        }
        headerView!!.findViewById<RelativeLayout>(R.id.rl_employee).setOnClickAction {
            showOperatorPicker()
        }
        headerView!!.findViewById<RelativeLayout>(R.id.rl_pay_way).setOnClickAction {
            showPayWayPicker()
        }
        headerView!!.findViewById<LinearLayout>(R.id.ll_end).visibility = View.VISIBLE
        headerView!!.findViewById<LinearLayout>(R.id.ll_end).setOnClickAction {
            showOperatingTypePicker()
        }
        headerView!!.findViewById<TextView>(R.id.tv_invoice).visibility = View.GONE
        // showChannels appends to the lists created by initPayWayData. While those lists are null,
        // its ?. calls add nothing.
        mPresenter.loadChannels()
        initPayWayData()
        // The first report goes out with every filter null.
        mPresenter.loadAbnormalData(null,null,null,null,null)
    }

    /**
     * Adds each channel name to the picker list and maps it to its code when both are present. A
     * repeated name shows twice in the list, but the map keeps only the last code.
     */
    override fun showChannels(list: MutableList<ChannelItem>) {
        super.showChannels(list)
        list.forEach {
            payWayNames?.add(it.channelName!!)
            it.channelName?.let { name ->
                it.channelCode?.let { code ->
                    payWayCodes?.put(name, code)
                }
            }
        }
    }

    /**
     * Replaces both collections with fixed entries: "all" with no code, then swipe card, cash and
     * yy_card, each mapped to a fixed code.
     */
    fun initPayWayData() {
        payWayCodes = HashMap<String, String>()
        payWayNames = ArrayList()
        payWayNames?.add(getString(R.string.all))
        payWayCodes!!.put(getString(R.string.swipe_card), "cardpay")
        payWayNames?.add(getString(R.string.swipe_card))
        payWayCodes!!.put(getString(R.string.cash), "cashpay")
        payWayNames?.add(getString(R.string.cash))
        payWayNames?.add(getString(R.string.yy_card))
        payWayCodes!!.put(getString(R.string.yy_card), "yykpay")
    }

    override fun initData() {

    }


    /**
     * Only stores the chosen user code and shows it. It does not reload, so the choice goes out
     * with the next loadReport started by another filter or time pick.
     */
    private fun showOperatorPicker() {
        if (operatorCodes != null) {
            val dlg = SimpleChooseDialog(context, operatorCodes, object : SimpleChooseDialog.OnItemChooseListener {
                override fun onItemChoose(which: Int, item: String) {
                    operator = operatorCodes!![which]
                    (headerView!!.findViewById<View>(R.id.tv_operatorcode) as TextView).text = operator
                }
            })
            dlg.setTitle(getString(R.string.choose_operator))
            dlg.show()
        }
    }

    /**
     * Picking "all" clears the code. Any other name is looked up in payWayCodes, so a name without
     * an entry also gives null.
     */
    private fun showPayWayPicker() {
        if (payWayNames != null) {
            val dlg = SimpleChooseDialog(context, payWayNames, object : SimpleChooseDialog.OnItemChooseListener {
                override fun onItemChoose(which: Int, item: String) {
                    val payWay = payWayNames!![which]
                    (headerView!!.findViewById<View>(R.id.tv_pay_way) as TextView).text = payWay
                    if (payWay == getString(R.string.all)) {
                        payWayCode = null
                    } else {
                        payWayCode = payWayCodes!![payWay]
                    }
                    loadReport()
                }
            })
            dlg.setTitle(getString(R.string.choose_receive_way))
            dlg.show()
        }
    }


    /**
     * The list index doubles as the type sent: order_return_all gives 1, back_un_over gives 2, and
     * "all" at index 0 gives null.
     */
    private fun showOperatingTypePicker() {
        val types = ArrayList<String>()
        types.add(getString(R.string.all))
        types.add(getString(R.string.order_return_all))
        types.add(getString(R.string.back_un_over))
        val dlg = SimpleChooseDialog(context, types, object : SimpleChooseDialog.OnItemChooseListener {
            override fun onItemChoose(which: Int, item: String) {
                val type = types[which]
                (headerView!!.findViewById<View>(R.id.tv_type) as TextView).text = type
                if (type == getString(R.string.all)) {
                    operatingType = null
                } else {
                    operatingType = which
                }
                loadReport()
            }
        })
        dlg.setTitle(getString(R.string.choose_operating_type))
        dlg.show()
    }


    /**
     * Once operator has been turned from "all" into null, it stays null until another operator is
     * picked.
     */
    private fun loadReport() {
        if (operator == getString(R.string.all)) {
            operator = null
        }
        mPresenter.loadAbnormalData(operator, payWayCode, operatingType, beginTime, endTime)
    }

    override fun showInvoiceReport(reportVo: InvoiceReportVo) {

    }


    /**
     * Rebuilds the list on each call, with "all" first. Users whose userCode is null are skipped.
     */
    override fun showUsers(list: MutableList<UserBean>) {
        operatorCodes = ArrayList<String>()
        operatorCodes?.add(getString(R.string.all))
        list.forEach {
            val userCode = it.userCode
            if (userCode != null) {
                operatorCodes?.add(userCode)
            }
        }
    }

    /**
     * Replaces the rows. A begin or end time of 0.0 leaves that header text as it is; any other
     * value is shown as a formatted timestamp, which later time picks compare against.
     */
    override fun showAbnormalData(data: AbnormalData) {
        adapter.setNewData(data.orderList)
        if (data.beginTime != 0.0) {
            (headerView!!.findViewById<View>(R.id.tv_begintime) as TextView).text = CommonUtils.formatTimestamp(data.beginTime.toLong())
        }
        if (data.endTime != 0.0) {
            (headerView!!.findViewById<View>(R.id.tv_endtime) as TextView).text = CommonUtils.formatTimestamp(data.endTime.toLong())
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * Reads the end time from the header. Only when that text is longer than two characters is the
     * pair compared. Any result other than -1 from compareDateTime shows a toast and returns,
     * leaving the header unchanged. For example, a start of 10:00 against an end of 09:00 is
     * rejected. Without an end time, only the header text changes and nothing reloads.
     */
    override fun onStartTimeSelected(time: String) {
        super.onStartTimeSelected(time)
        val v = (headerView!!.findViewById<View>(R.id.tv_endtime) as TextView).text.toString()
        if (v.length > 2) {
            if (CommonUtils.compareDateTime(time, v) != -1) {
                Toast.makeText(requireActivity(), R.string.begintime_larger_than_endtime, Toast.LENGTH_SHORT).show()
                return
            } else {
                beginTime = "$time:00"
                endTime = "$v:00"
                loadReport()
            }
        }
        (headerView!!.findViewById<View>(R.id.tv_begintime) as TextView).text = time
    }

    /**
     * Mirrors onStartTimeSelected with the roles swapped: the header begin time must compare as
     * earlier than the new end time before both fields are set and the report reloads.
     */
    override fun onEndTimeSelected(time: String) {
        super.onEndTimeSelected(time)
        val v = (headerView!!.findViewById<View>(R.id.tv_begintime) as TextView).text.toString()
        if (v.length > 2) {
            if (CommonUtils.compareDateTime(v, time) != -1) {
                Toast.makeText(requireActivity(), R.string.endtime_smaller_than_begintime, Toast.LENGTH_SHORT).show()
                return
            } else {
                beginTime = "$v:00"
                endTime = "$time:00"
                loadReport()
            }
        }
        (headerView!!.findViewById<View>(R.id.tv_endtime) as TextView).text = time
    }

    /**
     * Created lazily and keyed by view id. A lookup that finds nothing is stored as null and
     * searched again on the next call. The method returns null while the fragment has no view.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Clearing here keeps views from a destroyed layout from being handed out after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}

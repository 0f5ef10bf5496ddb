/*
 * Shows a paged list of cash-box openings, filtered by operator and by a begin/end time range
 * picked in a header view above the list. initParams injects the presenter and registers this
 * fragment as its view. initView then builds the list and header, requests the user list and loads
 * page 1. Results arrive through showUsers, which fills the operator choices, and showCashBoxList,
 * which replaces or appends rows and stores a paging hint in the RecyclerView tag. Picking an
 * operator or a time resets pageIndex to 1 and reloads, while scrolling to the end increments
 * pageIndex.
 */
package com.braranor.umebiz.ui.report.fragments

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.SimpleChooseDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.OpenCashBoxListResponse
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.adapter.OpenCashBoxListAdapter
import com.braranor.baselibrary.widgets.DividerItemDecoration
import kotlinx.android.synthetic.main.fragment_repport_cashier.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class OpenCashBoxListFragment : ReportFragment() {

    /**
     * mPresenter is used by initView and loadData, so it must be injected and given this view
     * before either runs.
     */
    override fun initParams() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initData() {
    }

    override val layoutId: Int get() {
        return R.layout.fragment_repport_cashier
    }

    private var headerView: View? = null

    private var adapter: OpenCashBoxListAdapter? = null
    private var operatorNames: MutableList<String>? = null
    private var selectedOperator: String? = null

    override fun initView() {
        rv_cashier.layoutManager = LinearLayoutManager(context)
        adapter = OpenCashBoxListAdapter()
        rv_cashier.adapter = adapter
        rv_cashier.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, false))

        headerView = LayoutInflater.from(context)
            .inflate(R.layout.statistic_fragment_header, rv_cashier, false)
        adapter?.setHeaderView(headerView, 0)

        // Until showUsers delivers this result, operatorNames stays null and tapping the employee
        // row opens nothing.
        mPresenter.loadUsers(true)

        headerView!!.findViewById<View>(R.id.rl_right).visibility = View.GONE
        headerView?.findViewById<RelativeLayout>(R.id.rl_employee)!!.setOnClickAction {
            showOperatorDialog()
        }

        headerView!!.findViewById<View>(R.id.ll_bottom).visibility = View.VISIBLE
        headerView!!.findViewById<View>(R.id.tv_start).setOnClickListener {
            pickStartTime()
        }

        headerView!!.findViewById<View>(R.id.tv_end).setOnClickListener {
            pickEndTime()
        }

        // The range defaults to today from midnight up to now. Both strings have the 19-character
        // form yyyy-MM-dd HH:mm:ss, so cutting the last 3 characters shows only yyyy-MM-dd HH:mm
        // in the header.
        beginTime =
            SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis())) + " 00:00:00"
        endTime =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))

        (headerView?.findViewById<View>(R.id.tv_start) as TextView).text =
            beginTime.subSequence(0, beginTime.length - 3)
        (headerView?.findViewById<View>(R.id.tv_end) as TextView).text =
            endTime.subSequence(0, beginTime.length - 3)

        loadData()

        adapter?.apply {
            setLoadMoreView(SimpleLoadMoreView())

            setOnLoadMoreListener({
                // The tag holds the size of the last loaded page; a full page means more may follow
                if (rv_cashier.tag == 10) {
                    // Advances to the next page before loading; showCashBoxList appends it because
                    // pageIndex is now above 1.
                    pageIndex++
                    loadData()

                } else {
                    // A last page of fewer than 10 rows, or a tag of 0, stops further load-more
                    // requests.
                    adapter?.loadMoreEnd()
                }
            }, rv_cashier)
        }
    }

    private var pageIndex = 1

    private var beginTime: String = ""
    private var endTime: String = ""

    private fun loadData() {
        // The "all" entry is sent as a null staffId. String?.equals returns false for a null
        // selectedOperator, so null passes through unchanged.
        if (selectedOperator.equals(getString(R.string.all)))
            selectedOperator = null

        // The page number is passed in the type argument.
        mPresenter.loadCashBoxList(
            staffId = selectedOperator,
            type = pageIndex,
            beginTime = beginTime,
            endTime = endTime
        )
    }

    private fun showOperatorDialog() {
        if (operatorNames != null) {
            SimpleChooseDialog(context, operatorNames, object :
                SimpleChooseDialog.OnItemChooseListener {
                override fun onItemChoose(pos: Int, name: String?) {
                    // pos indexes operatorNames, where index 0 is the "all" entry added in
                    // showUsers. The list restarts at page 1 for the new operator.
                    selectedOperator = operatorNames!![pos]
                    (headerView!!.findViewById<View>(R.id.tv_operatorcode) as TextView).text =
                        selectedOperator
                    pageIndex = 1
                    loadData()
                }
            }).setTitle(getString(R.string.choose_operator))
                .show()
        }
    }

    /**
     * A result other than -1 from compareDateTime rejects the pick, and the label keeps its old
     * end time. If the start label is 2 characters or shorter, there is no reload, but the label
     * is still updated. Seconds are padded so the end minute is included: start 10:30 and end
     * 11:15 become 10:30:00 and 11:15:59.
     */
    override fun onEndTimeSelected(customTime: String) {
        super.onEndTimeSelected(customTime)
        val stime = (headerView!!.findViewById<View>(R.id.tv_start) as TextView).text.toString()
        if (stime.length > 2) {
            if (CommonUtils.compareDateTime(stime, customTime) != -1) {
                Toast.makeText(
                    requireActivity(),
                    R.string.endtime_smaller_than_begintime,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            beginTime = stime + ":00"
            endTime = customTime + ":59"

            pageIndex = 1
            loadData()
        }
        (headerView!!.findViewById<View>(R.id.tv_end) as TextView).text = customTime
    }

    /**
     * Mirrors onEndTimeSelected. A start that is not before the shown end is rejected, and a valid
     * one reloads from page 1 with :00 and :59 appended.
     */
    override fun onStartTimeSelected(customTime: String) {
        super.onStartTimeSelected(customTime)
        val etime = (headerView!!.findViewById<View>(R.id.tv_end) as TextView).text.toString()
        if (etime.length > 2) {
            if (CommonUtils.compareDateTime(customTime, etime) != -1) {
                Toast.makeText(
                    requireActivity(),
                    R.string.begintime_larger_than_endtime,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            beginTime = customTime + ":00"
            endTime = etime + ":59"

            pageIndex = 1
            loadData()
        }
        (headerView!!.findViewById<View>(R.id.tv_start) as TextView).text = customTime
    }

    /**
     * The list is rebuilt on every call, with "all" first. Users with a null userCode are skipped,
     * so dialog positions match this list and not the incoming one.
     */
    override fun showUsers(list: MutableList<UserBean>) {
        operatorNames = ArrayList()
        operatorNames?.add(getString(R.string.all))

        for (i in 0 until list.size) {
            list[i].userCode?.apply {
                operatorNames?.add(this)
            }
        }
    }

    override fun showCashBoxList(t: OpenCashBoxListResponse) {
        // When exactly pageIndex*10 rows exist, the tag is set to 0 so the next load-more ends.
        // For example, with totalCount 20 on page 2 there is no page 3. Otherwise the tag holds
        // this page's size, and only a full 10 triggers another load.
        if (pageIndex > 0 && pageIndex * 10 == t.totalCount) {
            rv_cashier.tag = 0
        } else {
            rv_cashier.tag = t.pageList.size
        }

        // Page 1 replaces all rows, as after a filter change. Later pages append and stop the
        // load-more indicator.
        if (pageIndex > 1) {
            adapter?.addData(t.pageList)
            adapter?.loadMoreComplete()
        } else {
            adapter?.setNewData(t.pageList)
        }
    }
}

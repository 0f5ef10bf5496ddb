/*
 * Shows a paged list of check records for a date-time range. It starts with the last seven days
 * and lets the user search a new range picked in two date pickers. Each query goes through the
 * presenter, which calls back showCheckHistory. The first page replaces the list, sorted newest
 * check first, and records the total; later pages are appended as they arrive. Load-more compares
 * the shown item count with totalSize and reuses queryBegin and queryEnd, so later pages keep the
 * first page's range even if the pickers have changed since. The header's right button shows or
 * hides the date panel, and its label text serves as the toggle state.
 */
package com.braranor.umebiz.ui.report

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.CheckDataForCatering2
import com.braranor.baselibrary.data.protocol.McheckHistoryData2
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.CheckHistoryPresenter
import com.braranor.umebiz.view.HistoryView
import com.braranor.umebiz.ui.adapter.CheckHistoryAdapter2
import kotlinx.android.synthetic.main.activity_changeshift_history2.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import java.util.Calendar
import java.util.Collections

class DailyCheckHistory2Activity : BaseMvpActivity<CheckHistoryPresenter>(), HistoryView {

    /**
     * Milliseconds of the picked dates; both stay 0 until a picker is used and are only read by
     * the order check in search.
     */
    private var beginTime: Long = 0
    private var endTime: Long = 0
    var adapter: CheckHistoryAdapter2? = null
    /**
     * Set only from a first-page response; load-more stops once the adapter holds this many items.
     */
    private var totalSize = 0
    private var page = 1
    /**
     * Range of the current first page, reused when later pages are requested.
     */
    private var queryBegin = ""
    private var queryEnd = ""

    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {

        initTopBar(rlHeaderMenu)
        initClickListeners()
    }

    private fun initClickListeners() {

        ivBackImg.setOnClickAction {
            finish()
        }

        tv_begintime.setOnClickAction {
            showDatePicker(true)
        }

        tv_endtime.setOnClickAction {
            showDatePicker(false)
        }

        btn_search.setOnClickAction {
            search()
        }

    }

    private fun search() {

        val beginTimeStr = tv_begintime.text.toString()
        val endTimeStr = tv_endtime.text.toString()
        if (beginTimeStr.isNullOrEmpty()) {
            toast(getString(R.string.pls_start_time))
            return
        }

        if (endTimeStr.isNullOrEmpty()) {
            toast(getString(R.string.pls_end_time))
            return
        }

        // Equal times pass, so a range whose begin and end are the same minute is still queried.
        if (endTime < beginTime) {
            toast(getString(R.string.describe15))
            return
        }

        // Resetting page before the query makes showCheckHistory treat the answer as a first page
        // and replace the list instead of appending to it.
        page = 1
        queryBegin = beginTimeStr
        queryEnd = endTimeStr
        mPresenter.queryCheckHistory(page, beginTimeStr, endTimeStr)
        rl_date_pick.visibility = View.GONE
        tvRightPad.setText(getString(R.string.str_search))
    }

    private fun showDatePicker(bCreate: Boolean) {
        CommonUtils.toggleKeyboard(rlHeaderMenu, false)
        // The type flags turn on the year, month, day, hour and minute columns and leave seconds
        // off.
        com.bigkoo.pickerview.builder.TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                val s = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss")
                if (!TextUtils.isEmpty(s)) {
                    // True targets the begin field, false the end field; both store the text shown
                    // and the raw millis used by search.
                    if (bCreate) {
                        tv_begintime.setText(s)
                        beginTime = date.time
                    } else {
                        tv_endtime.setText(s)
                        endTime = date.time
                    }
                }
            })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.confirm))
            .setLabel(getString(R.string.year_str), getString(R.string.month_str), getString(R.string.day_str2), getString(R.string.hour_str2), getString(R.string.minuter_str), getString(R.string.second_str))
            .isCenterLabel(false)
            .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCancelColor(ContextCompat.getColor(this, R.color.text_dark))
            .setContentTextSize(20)
            .build().show()
    }

    override val layoutId: Int get() {
        return R.layout.activity_changeshift_history2
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        tvRightPad.setText(getString(R.string.str_search))
        tvRightPad.setOnClickAction {
            // The label doubles as state: while it reads the search text the panel is hidden, and
            // tapping shows the panel and switches the label to cancel.
            if (tvRightPad.text.toString() == getString(R.string.str_search))
            {
                tvRightPad.setText(getString(R.string.cancel))
                rl_date_pick.visibility = View.VISIBLE
            } else {
                rl_date_pick.visibility = View.GONE
                tvRightPad.setText(getString(R.string.str_search))
            }
        }

        initRecyclerView()
        loadDefaultData()
    }

    // Loads the records of the last seven days up to now
    private fun loadDefaultData() {

        // Moves the calendar back seven days from now, so a call at 10:00 on the 10th begins the
        // range at 10:00 on the 3rd.
        val c = Calendar.getInstance()
        c.add(Calendar.DATE,-7)
        val endTime = CommonUtils.getNowDateTime().toString()
        val beginTime = CommonUtils.formatTimestampSeconds(c.timeInMillis).toString()
        queryBegin = beginTime
        queryEnd = endTime
        // page is still 1 here on first load, so the answer fills the list.
        mPresenter.queryCheckHistory(page, beginTime, endTime)


    }

    private fun initRecyclerView() {
        rv_changeshift_history.layoutManager = LinearLayoutManager(this)
        adapter = CheckHistoryAdapter2()
        adapter!!.setLoadMoreView(SimpleLoadMoreView())
        adapter!!.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                // With totalSize 45 and 40 items shown the next page is requested; at 45 items
                // loadMoreEnd is called instead.
                if (adapter?.data!!.size < totalSize) {
                    page++;
                    val beginTime = queryBegin
                    val endTime = queryEnd
                    mPresenter.queryCheckHistory(page, beginTime, endTime)
                } else {
                    adapter!!.loadMoreEnd()
                }
            }, rv_changeshift_history
        )

        rv_changeshift_history.adapter = adapter
        adapter!!.setOnItemClickListener { _, _, i ->
            startActivity<DailyCheck2Activity>("title" to getString(R.string.check_detail_1),
                "data" to adapter!!.getItem(i))
        }

    }

    override fun showCheckHistory(data: McheckHistoryData2) {
        // Only the first page is sorted; later pages are appended in the order received.
        if (page == 1) {
            totalSize = data.totalSize
            val list = data.recordList
            if (list != null && list.isNotEmpty()) {
                Collections.sort(list, CheckTimeComparator)
            }
            adapter?.setNewData(list)

            // The empty hint follows the server's total, not the size of the returned list.
            if (totalSize == 0) {
                tv_empty.visibility = View.VISIBLE
            } else {
                tv_empty.visibility = View.GONE
            }

        } else {
            // loadMoreComplete runs even when recordList is null, so the footer is released either
            // way.
            data.recordList?.let { it1 -> adapter?.addData(it1) }
            adapter?.loadMoreComplete()
        }
    }

    // Newest check first
    private object CheckTimeComparator : Comparator<CheckDataForCatering2> {
        override fun compare(r1: CheckDataForCatering2, r2: CheckDataForCatering2): Int {
            // Arguments are swapped for descending order: checkTime 200 against 100 gives a
            // negative result, so 200 comes first.
            return java.lang.Long.compare(r2.checkTime, r1.checkTime)
        }
    }

}

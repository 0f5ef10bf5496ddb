/*
 * Lists daily check records for a chosen date range, page by page, and opens the detail of a
 * tapped record. initView sets the default range from the start of today to now and wires the date
 * pickers, filter, refresh and load-more triggers. Every load goes through ShiftListPresenter,
 * which answers via the ShiftCallback methods. pageIndex and the RecyclerView tag link requests
 * and responses: the callback uses pageIndex to choose between replacing and appending, and the
 * load-more listener uses the tag to decide whether another page is worth requesting.
 */
package com.braranor.usercenter.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.ShiftListReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.ShiftListPresenter
import com.braranor.usercenter.callback.ShiftCallback
import com.braranor.usercenter.ui.adapter.DailyRecordAdapter
import org.jetbrains.anko.startActivity

class DailyRecordActivity:BaseMvpActivity<ShiftListPresenter>(),
    ShiftCallback {
    /**
     * Millisecond forms of startTime and endTime, kept in step with them so loadFirstPage can
     * reject a range whose end is before its start.
     */
    private var startMillis: Long = 0
    private var endMillis: Long = 0
    private lateinit var dailyRecordAdapter : DailyRecordAdapter
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * One-based page number sent in ShiftListReq. It is reset to 1 by loadFirstPage and advanced
     * by loadNextPage.
     */
    private var pageIndex = 1


    override fun initPresenter() {
        UserCenterComponent
            .builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectDailyRecord(this)
        // The presenter delivers its results through this view reference, which is set right after
        // injection provides mPresenter.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_shift_record
    }

    override fun initView() {
        val headerBar = findViewById<RelativeLayout>(R.id.headerBar)
        initTopBar(headerBar)
        findViewById<TextView>(R.id.mTitleTv).apply {
            text = getString(R.string.day_check_record)
        }
        endTime = DateUtils.getNowDateTime()
        // The default range runs from the start of the current day up to the current moment. Both
        // strings are also converted to milliseconds with the same pattern used for picker values.
        startTime=DateUtils.getStartOfDay(endTime)
        endMillis = DateUtils.toMillis(endTime, DateUtils.defaultPattern())
        startMillis= DateUtils.toMillis(startTime, DateUtils.defaultPattern())
        findViewById<TextView>(R.id.tvStartTime).apply {
            // Only the first ten characters, the date part, are shown. The time part stays in
            // startTime and endTime for the request.
            text=startTime.substring(0,10)
        }
        findViewById<TextView>(R.id.tvEndTime).apply {
            text=endTime.substring(0,10)
        }

        findViewById<ImageView>(R.id.mLeftIv).apply {
            setOnClickAction {
                finish()
            }
        }

        findViewById<TextView>(R.id.tvStartTime).apply {
            setOnClickAction {
                showDatePicker(true)
            }
        }
        findViewById<TextView>(R.id.tvEndTime).apply {
            setOnClickAction {
                showDatePicker(false)
            }
        }

        findViewById<TextView>(R.id.tvFilter).apply {
            setOnClickAction {
                loadFirstPage()
            }
        }

        findViewById<ImageView>(R.id.mRightIv).apply {
            setOnClickAction {
                startActivity<SearchShiftActivity>("KEY_IS_DAILY" to true)
            }
        }


        findViewById<RecyclerView>(R.id.rvShiftRecord).apply {
            layoutManager = LinearLayoutManager(this@DailyRecordActivity)
        }

        dailyRecordAdapter = DailyRecordAdapter()
        dailyRecordAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val daily = dailyRecordAdapter.getItem(position)
                // A record without a shiftDailyId still triggers a lookup, with an empty id. The
                // detail screen opens only when the presenter calls onShiftLoaded.
                val shiftId = daily?.shiftDailyId?:""
                mPresenter.loadShift(shiftId)
            }
        } as BaseQuickAdapter.OnItemClickListener?)

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh behaves like the filter button: it restarts at page one with the
                // currently chosen range.
                loadFirstPage()
            }
        })

        dailyRecordAdapter.setLoadMoreView(SimpleLoadMoreView())

        dailyRecordAdapter.setOnLoadMoreListener(object :
            BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // the tag holds the size of the last loaded page; only a full page can have a successor
                if (findViewById<RecyclerView>(R.id.rvShiftRecord).tag==20) {
                    // For example, a first page of 20 rows sets the tag to 20, so reaching the end
                    // requests page 2. A page of 13 rows sets it to 13 and marks loading as ended.
                    loadNextPage()
                } else {
                    dailyRecordAdapter.loadMoreEnd()
                }
            }
        } as BaseQuickAdapter.RequestLoadMoreListener?, findViewById<RecyclerView>(R.id.rvShiftRecord))

        findViewById<RecyclerView>(R.id.rvShiftRecord).adapter=dailyRecordAdapter
    }

    override fun initData() {
        loadFirstPage()
    }


    private fun loadFirstPage() {
        // The check uses the millisecond fields. An end date picked before the start date shows a
        // toast and sends no request, leaving pageIndex unchanged.
        if (endMillis < startMillis) {
            val toast =
                Toast.makeText(this, getString(R.string.describe15), Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        pageIndex = 1
        mPresenter.loadShifts(ShiftListReq(startTime, endTime, pageIndex))

    }

    private fun loadNextPage() {
        pageIndex++
        mPresenter.loadShifts(ShiftListReq(startTime, endTime, pageIndex))
    }

    override fun onShiftListLoaded(dayCheckList: List<ShiftInfo>) {
        // Written for every page, including the first, before the list changes, so the load-more
        // check always sees the size of the latest response.
        findViewById<RecyclerView>(R.id.rvShiftRecord).tag=dayCheckList.size
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        // A pageIndex above 1 means this response answers loadNextPage, so its rows are appended
        // and the load-more footer is reset. Page 1 replaces the whole list.
        if (pageIndex > 1) {
            dailyRecordAdapter.addData(dayCheckList)
            dailyRecordAdapter.loadMoreComplete()
        } else {
            dailyRecordAdapter.setNewData(dayCheckList)
        }
    }

    override fun onShiftLoaded(dayCheckInfo: ShiftInfo) {
        // The extra key matches the one DailyDetailActivity reads in initData.
        startActivity<DailyDetailActivity>("KEY_DAILY" to dayCheckInfo)
    }

    private fun showDatePicker(isStart: Boolean) {
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val format = DateUtils.formatDate(date, "yyyy-MM-dd")
            if (!TextUtils.isEmpty(format)) {
                if (isStart) {
                    findViewById<TextView>(R.id.tvStartTime).apply {
                        text=format
                    }
                    // A start date always begins at 00:00:00 and an end date always ends at
                    // 23:59:59, so picking the same day for both covers that whole day. The list
                    // does not reload until the filter or a refresh runs.
                    startTime=format+" 00:00:00"
                    startMillis = DateUtils.toMillis(startTime, DateUtils.defaultPattern())
                } else {

                    findViewById<TextView>(R.id.tvEndTime).apply {
                        text=format
                    }
                    endTime = format + " 23:59:59"
                    endMillis = DateUtils.toMillis(endTime, DateUtils.defaultPattern())
                }

            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.confirm))
            .setLabel(
                getString(R.string.year_str),
                getString(R.string.month_str),
                getString(R.string.day_str2),
                getString(R.string.hour_str2),
                getString(R.string.minuter_str),
                getString(R.string.second_str)
            )
            .isCenterLabel(false)
            .setSubmitColor(
                ContextCompat.getColor(this, R.color.colorAccent)
            )
            .setCancelColor(
                ContextCompat.getColor(this, R.color.text_dark)
            )
            .setContentTextSize(20)
            .build()
        pvTime.show()
    }
}

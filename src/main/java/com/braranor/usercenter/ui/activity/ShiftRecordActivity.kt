/*
 * Shows the user's shift records for a date range as a paged list, and opens a shift's details
 * when a row is tapped. The start and end times are kept both as strings, which are sent in each
 * ShiftListReq, and as millisecond values, which are used only to reject a range that ends before
 * it starts. Loading starts in initData, and again on filter, pull-to-refresh or load-more. Each
 * request goes to ShiftDailyPresenter, which answers through onShiftsUpdated for lists and
 * onShiftUpdated for a single shift. pageIndex is the shared state that decides whether an answer
 * replaces the list or is appended to it.
 */
package com.braranor.usercenter.ui.activity

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.ShiftListReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.ShiftDailyPresenter
import com.braranor.usercenter.callback.ShiftListCallback
import com.braranor.usercenter.ui.adapter.ShiftRecordAdapter
import kotlinx.android.synthetic.main.activity_shift_record.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class ShiftRecordActivity : BaseMvpActivity<ShiftDailyPresenter>(), ShiftListCallback {
    /**
     * The component must inject mPresenter before the view is attached to it, because mPresenter
     * cannot be used until injection has set it.
     */
    override fun initPresenter() {
        UserCenterComponent.builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectShiftRecord(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_shift_record
    }

    private lateinit var shiftRecordAdapter:ShiftRecordAdapter

    /**
     * These millisecond values are only compared in loadFirstPage and are never sent to the
     * presenter.
     */
    private var startTimeMillis = 0L
    private var endTimeMillis = 0L
    private var startTime = ""
    private var endTime = ""
    /**
     * Starts at 1. loadFirstPage resets it to 1 and loadNextPage increments it, and
     * onShiftsUpdated reads it to choose between replace and append.
     */
    private var pageIndex = 1

    override fun initView() {
        initTopBar(headerBar)
        endTime = DateUtils.currentDate()
        // This assumes currentDate returns a "yyyy-MM-dd HH:mm:ss" style string. Its first 11
        // characters are the date and the space, so the default range runs from midnight today up
        // to the current moment.
        startTime = endTime.substring(0, 11) + "00:00:00"
        endTimeMillis = DateUtils.parseToMillis(endTime, DateUtils.defaultPattern())
        startTimeMillis = DateUtils.parseToMillis(startTime, DateUtils.defaultPattern())
        // Only the first 10 characters, the date part, are shown in the labels.
        tvStartTime.text = startTime.substring(0, 10)
        tvEndTime.text = endTime.substring(0, 10)
        mLeftIv.setOnClickAction { finish() }
        tvStartTime.setOnClickAction {
            showDatePicker(true)
        }
        tvEndTime.setOnClickAction {
            showDatePicker(false)
        }

        // The picker only updates the stored range, so a new range is fetched only when the filter
        // is tapped or the list is refreshed.
        tvFilter.setOnClickAction{
            loadFirstPage()
        }

        mRightIv.setOnClickAction { startActivity<SearchShiftActivity>() }

        rvShiftRecord.layoutManager = LinearLayoutManager(this)
        shiftRecordAdapter = ShiftRecordAdapter()
        shiftRecordAdapter.setOnItemClickListener { _, _, position ->
            val shiftInfo = shiftRecordAdapter.getItem(position)
            // If the item is missing, an empty id is still passed to the presenter.
            val shiftId = shiftInfo?.shiftDailyId ?: ""
            mPresenter.loadShiftDailyInfo(shiftId)
        }
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        refreshLayout.setOnRefreshListener {
            loadFirstPage()
        }

        shiftRecordAdapter.setLoadMoreView(SimpleLoadMoreView())
        shiftRecordAdapter.setOnLoadMoreListener({
            // The tag holds the size of the last loaded page; only a full page may have more after it
            if (rvShiftRecord.tag == 20) {
                loadNextPage()
            } else {
                shiftRecordAdapter.loadMoreEnd()
            }
        }, rvShiftRecord)

        rvShiftRecord.adapter = shiftRecordAdapter
    }
    override fun initData() {
        loadFirstPage()
    }

    override fun onShiftsUpdated(shiftInfoList: List<ShiftInfo>) {
        refreshLayout.isRefreshing = false
        // The size stored here is what the load-more check compares against 20.
        rvShiftRecord.tag = shiftInfoList.size
        // Page 1 replaces the whole list, which covers both the first load and a refresh. Later
        // pages are appended, and the load-more footer is then released.
        if (pageIndex > 1) {
            shiftRecordAdapter.addData(shiftInfoList)
            shiftRecordAdapter.loadMoreComplete()
        } else {
            shiftRecordAdapter.setNewData(shiftInfoList)
        }
    }

    override fun onShiftUpdated(shiftInfo: ShiftInfo) {
        // ShiftDetailActivity receives the shift under the extra key "KEY_SHIFT".
        startActivity<ShiftDetailActivity>( "KEY_SHIFT" to shiftInfo)
    }

    private fun loadFirstPage() {
        // If the end is earlier than the start, the method shows a message and sends no request,
        // and pageIndex keeps its old value.
        if (endTimeMillis < startTimeMillis) {
            toast(getString(R.string.describe15))
            return
        }
        pageIndex = 1
        mPresenter.loadShiftRecords(ShiftListReq(startTime, endTime, pageIndex))
    }

    private fun loadNextPage() {
        // The page number is raised before the request, so onShiftsUpdated sees a value above 1
        // and appends the rows.
        pageIndex ++
        mPresenter.loadShiftRecords(ShiftListReq(startTime, endTime, pageIndex))
    }

    private fun showDatePicker(isStartTime: Boolean) {
        TimePickerBuilder(this@ShiftRecordActivity) { date, _ ->
            val selectTime = DateUtils.format(date, "yyyy-MM-dd")
            // If the formatted date comes back empty, the selection is ignored and the previous
            // values stay.
            if (TextUtils.isEmpty(selectTime)) {
                return@TimePickerBuilder
            }
            if (isStartTime) {
                tvStartTime.text = selectTime
                // A picked start covers the day from midnight, and a picked end runs to 23:59:59.
                // As a result, choosing the same day for both still gives a valid one-day range.
                startTime = "$selectTime 00:00:00"
                startTimeMillis = DateUtils.parseToMillis(startTime, DateUtils.defaultPattern())
            } else {
                tvEndTime.text = selectTime
                endTime = "$selectTime 23:59:59"
                endTimeMillis = DateUtils.parseToMillis(endTime, DateUtils.defaultPattern())
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.confirm))
            .setLabel(
                getString(R.string.year_str),
                getString(R.string.month_str),
                getString(R.string.day_str2),
                getString(R.string.hour_str2),
                getString(R.string.minuter_str),
                getString(R.string.second_str)
            ).isCenterLabel(false)
            .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCancelColor(ContextCompat.getColor(this, R.color.text_dark))
            .setContentTextSize(20)
            .build()
            .show()
    }
}

/*
 * Shows a shop's income and expenditure records for a chosen time range and the bookkeeping
 * entries of the selected record, and exports a report for that range. `initData` loads the first
 * income page for the range from the current time to now. Each income list response selects its
 * first row, which loads that row's bookkeeping page. Both lists page on scroll through their
 * adapters' load-more callbacks, gated by a count stored in each RecyclerView's tag. Picking a new
 * begin or end time checks it against the other bound, resets both page counters and reloads.
 * Export goes through the presenter, then a dialog offers download, email or online viewing of the
 * returned file key.
 */
package com.braranor.umebiz.ui.setting

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TimePicker
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.n5.core.StringUtils
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.widgets.EmailInputDialog
import com.braranor.baselibrary.widgets.ExportReportDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.BaseNewListResponse
import com.braranor.umebiz.data.protocol.ExportDataReq
import com.braranor.umebiz.data.protocol.IncomeAndExpenditureRecordItem
import com.braranor.umebiz.data.protocol.Page
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.IncomeRecordPresenter
import com.braranor.umebiz.view.IncomeExpenditureView
import com.braranor.umebiz.ui.adapter.BookkeepingAdapter
import com.braranor.umebiz.ui.adapter.ExpRecordAdapter
import com.braranor.umebiz.ui.widgets.DownloadBuilder
import com.braranor.usercenter.ui.activity.LocalWebViewActivity
import kotlinx.android.synthetic.main.activity_income_and_exp_record.*
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.Calendar

class IncomeAndExpenditureRecordsActivity : BaseMvpActivity<IncomeRecordPresenter>(), IncomeExpenditureView {
    /**
     * `year` to `second` start as the current moment and then hold the last date and time picked,
     * so each picker reopens at the previous choice, including a choice `applyTime` rejected.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private var hour: Int = 0
    private var minute: Int = 0
    private var second: Int = 0
    private lateinit var calendar: Calendar
    /**
     * Page counters for the income list (`pageNo`) and the bookkeeping list of the selected record
     * (`bookkeepingPageNo`); each starts at 1 and is reset to 1 whenever its list is reloaded from
     * the top.
     */
    private var pageNo = 1
    private var bookkeepingPageNo = 1
    /**
     * 1 means the open picker edits `beginTime`, 2 means it edits `endTime`; `applyTime` reads it
     * to know which bound to check and set.
     */
    var pickTarget = 1
    /**
     * Held at minute precision as "yyyy-MM-dd HH:mm"; callers append ":00" or ":59" so the query
     * covers the whole end minute, e.g. 10:05 becomes 10:05:00 to 10:05:59.
     */
    var beginTime: String = ""
    var endTime: String = ""
    /**
     * Record whose bookkeeping entries are shown; set from the first income row or a tapped row
     * and reused by load-more.
     */
    private var recordId: String = ""

    private lateinit var expRecordAdapter: ExpRecordAdapter
    private lateinit var recordAdapter: BookkeepingAdapter

    override val layoutId: Int get() = R.layout.activity_income_and_exp_record

    /**
     * Seeds the picker defaults and both bounds from the current time, then requests income page
     * 1; the bookkeeping list loads later, from `showIncomeRecords`.
     */
    override fun initData() {
        tvTitlePad.text = getString(R.string.temp_income_and_expenditure_record_lable)
        calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        second = calendar.get(Calendar.SECOND)
        beginTime = DateUtils.formatDateTime(DateUtils.currentDateTime())
        endTime = DateUtils.formatNow("yyyy-MM-dd HH:mm")
        tvRecordBegin.text = beginTime
        tvRecordEnd.text = endTime

        mPresenter.getPaymentIncomeList(beginTime + ":00", endTime + ":59", pageNo)
    }

    /**
     * Called from `initView` after both adapters exist, since the lateinit adapters are used here.
     */
    private fun bindListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }
        tvRecordBegin.setOnClickAction {
            pickTarget = 1
            showDatePicker()
        }
        tvRecordEnd.setOnClickAction {
            pickTarget = 2
            showDatePicker()
        }
        // Load-more fires only when the tag is 10. `showIncomeRecords` sets the tag to 0 once
        // `totalCount` equals page size times `pageNo`, otherwise to the size of the page just
        // shown. A short last page or a matched total therefore ends loading. Example: 10 rows on
        // page 2 with a total of 25 gives tag 10 and page 3 is requested; with a total of 20 the
        // tag is 0.
        expRecordAdapter.setOnLoadMoreListener({
            if (rvExpRecord.tag == 10) {
                ++pageNo
                mPresenter.getPaymentIncomeList(beginTime + ":00", endTime + ":59", pageNo)
            } else {
                expRecordAdapter.loadMoreEnd()
            }
        }, rvExpRecord)
        // Same tag gate as above, paging the bookkeeping entries of the current `recordId`.
        recordAdapter.setOnLoadMoreListener({
            if (rvRecordBookkeeping.tag == 10) {
                ++bookkeepingPageNo
                mPresenter.getPageList(recordId, bookkeepingPageNo)
            } else {
                recordAdapter.loadMoreEnd()
            }
        }, rvRecordBookkeeping)

        // Asks the presenter for export data over the shown range; the result comes back through
        // `showExportData`.
        tvProfitReport.setOnClickAction {
            AnalyticsUtils.getInstance()
                    .logEvent("exportReport")
            mPresenter.getExportDataByShop(beginTime + ":00", endTime + ":59")
        }
    }

    /**
     * Builds the download URL by rewriting the scheme of the base URL and appending the report's
     * file key, then downloads under the report's file name. Only a success does more than log: it
     * opens the file.
     */
    private fun downloadReport(req: ExportDataReq) {
        AnalyticsUtils.getInstance()
                .logEvent("download_Report")
        val url = "http://reports.example/qrcode/meal/report/download/"
        var downLoadUrl = url.replace("http", "https")
        downLoadUrl = downLoadUrl.replace("cc", "ai") + req.fileKey
        DownloadBuilder.create(this)
                .setUrl(downLoadUrl)
                .setFileName("${req.fileName}")
                .setCallback(object : DownloadBuilder.DownloadCallback {
                    override fun onStart() {
                        LogUtils2.log(">>>>>>>onStart")
                    }

                    override fun onSuccess(path: String) {
                        LogUtils2.log(">>>>>>>onComplete$path")
                        openDownloadedFile(path)
                    }

                    override fun onProgress(total: Long, current: Long) {
                        LogUtils2.log(">>>>>>>onLoading$total")
                    }

                    override fun onError(e: Exception?) {
                        LogUtils2.log(">>>>>>>onFail")
                    }

                    override fun onFinish() {
                        LogUtils2.log(">>>>>>>cancle")
                    }
                })
                .build()
    }

    fun openDownloadedFile(path: String) {
        val toast = Toast.makeText(this, R.string.down_report_lable_succ, Toast.LENGTH_SHORT)
        toast.show()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        //判断是否是AndroidN以及更高的版本
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            uri = FileProvider.getUriForFile(this, "com.braranor.umebiz.fileProvider2",
                    File(path))
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            uri = Uri.parse("file://$path")
        }
        intent.setDataAndType(uri, "application/*")
        startActivity(intent)
    }

    /**
     * Opens an email dialog that stays open on empty or malformed input and shows a toast. A valid
     * address closes it and has the presenter send the report's file key to that address.
     */
    private fun sendEmailReport(req: ExportDataReq) {
        AnalyticsUtils.getInstance()
                .logEvent("sendEmail_Report")
        EmailInputDialog(this, object : EmailInputDialog.OnEmailConfirmListener {
            override fun onConfirm(email: String, dialog: EmailInputDialog) {
                if (StringUtils.isEmpty(email)) {
                    val toast = Toast.makeText(this@IncomeAndExpenditureRecordsActivity, R.string.pls_input_email_add, Toast.LENGTH_SHORT)
                    toast.show()
                } else if (CommonUtils.isEmail(email)) {
                    dialog.dismiss()
                    mPresenter.sendEmail(req.fileKey, email)
                } else {
                    val toast = Toast.makeText(this@IncomeAndExpenditureRecordsActivity, R.string.pls_input_email_right, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }).show()
    }

    /**
     * Builds the same download URL as `downloadReport` and opens it in the in-app web page through
     * the Google Docs viewer, so nothing is saved on the device.
     */
    private fun openReport(req: ExportDataReq) {
        AnalyticsUtils.getInstance()
                .logEvent("openView_Report")
        val url = "http://reports.example/qrcode/meal/report/download/"
        var downLoadUrl = url.replace("http", "https")
        downLoadUrl = downLoadUrl.replace("cc", "ai") + req.fileKey
        startActivity<LocalWebViewActivity>(
                "KEY_WEB_URL" to "https://docs.google.com/viewer?url=" + downLoadUrl,
                "KEY_WEB_TITLE" to getString(R.string.read_report_lable))
    }

    /**
     * Shows a date picker and then a 24-hour time picker seeded from the stored fields. It formats
     * the choice as "yyyy-MM-dd HH:mm" and passes it to `applyTime`. `month` is zero-based as in
     * `Calendar`, hence the +1 when formatting.
     */
    private fun showDatePicker() {
        val datePickerDialog = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(datePicker: DatePicker, selectedYear: Int, selectedMonth: Int,
                                   selectedDay: Int) {
                year = selectedYear
                month = selectedMonth
                day = selectedDay
                val timePicker = TimePickerDialog(this@IncomeAndExpenditureRecordsActivity, object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timePicker: TimePicker, selectedHour: Int, selectedMinute: Int) {
                        hour = selectedHour
                        minute = selectedMinute
                        val date = "$year-${padTwoDigits(month + 1)}-${padTwoDigits(day)} ${padTwoDigits(hour)}:${padTwoDigits(minute)}"
                        applyTime(date)
                    }
                }, hour, minute, true)
                timePicker.show()
            }
        }, year, month, day)
        datePickerDialog.show()
    }

    /**
     * Rejects a begin later than the current end, or an end earlier than the current begin, with a
     * toast and no change. Otherwise it resets both page counters, stores the bound and reloads
     * income page 1.
     */
    private fun applyTime(time: String) {
        if (pickTarget == 1) {
            if (endTime.isNotEmpty()) {
                if (DateUtils.isAfter(time, endTime)) {
                    val toast = Toast.makeText(this@IncomeAndExpenditureRecordsActivity, R.string.describe15, Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
            }
        } else if (pickTarget == 2) {
            if (beginTime.isNotEmpty()) {
                if (DateUtils.isAfter(beginTime, time)) {
                    val toast = Toast.makeText(this@IncomeAndExpenditureRecordsActivity, R.string.describe15, Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
            }
        }
        bookkeepingPageNo = 1
        pageNo = 1
        if (pickTarget == 1) {
            tvRecordBegin.text = time
            beginTime = time
        } else {
            tvRecordEnd.text = time
            endTime = time
        }
        // `bookkeepingPageNo` was just reset to 1, so this requests income page 1, the same value
        // as `pageNo`.
        mPresenter.getPaymentIncomeList(beginTime + ":00", endTime + ":59", bookkeepingPageNo)
    }

    /**
     * Zero-pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private fun padTwoDigits(value: Int): String {
        return if (value > 9) "" + value else "0" + value
    }

    /**
     * The component must inject `mPresenter` before it is assigned its view, so these two steps
     * must stay in this order.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    /**
     * Sets up both lists with vertical layouts and load-more footers. Tapping an income row
     * highlights it, restarts its bookkeeping list at page 1 and loads it. The listeners are bound
     * last because they use both adapters.
     */
    override fun initView() {
        val headView = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(headView)
        rvExpRecord.layoutManager = LinearLayoutManager(this)
        expRecordAdapter = ExpRecordAdapter()
        rvExpRecord.adapter = expRecordAdapter
        expRecordAdapter.setLoadMoreView(SimpleLoadMoreView())
        expRecordAdapter.setOnItemClickListener { _, _, position ->
            expRecordAdapter.setSelectedPosition(position)
            bookkeepingPageNo = 1
            recordId = (expRecordAdapter.getItem(position) as IncomeAndExpenditureRecordItem).recordId
            mPresenter.getPageList(recordId, bookkeepingPageNo)
        }
        rvRecordBookkeeping.layoutManager = LinearLayoutManager(this)
        recordAdapter = BookkeepingAdapter()
        rvRecordBookkeeping.adapter = recordAdapter
        recordAdapter.setLoadMoreView(SimpleLoadMoreView())
        bindListeners()
    }

    /**
     * A non-empty page shows the list and stores the load-more tag. Later pages are appended. Page
     * 1 replaces the data, selects row 0 and loads that record's bookkeeping entries. An empty
     * page 1 clears the list and hides both lists behind their empty tips. An empty later page
     * leaves the screen unchanged.
     */
    override fun showIncomeRecords(bean: BaseNewListResponse<IncomeAndExpenditureRecordItem>) {
        if (bean.pageList != null && bean.pageList.isNotEmpty()) {
            tvExpRecordTip.visibility = View.GONE
            rvExpRecord.visibility = View.VISIBLE
            // Example: 10 rows on page 3 with a total of 30 means every row is loaded, so the tag
            // becomes 0.
            if (bean.totalCount == bean.pageList.size * pageNo) {
                rvExpRecord.tag = 0
            } else {
                rvExpRecord.tag = bean.pageList.size
            }
            if (pageNo > 1) {
                expRecordAdapter.addData(bean.pageList)
                expRecordAdapter.loadMoreComplete()
            } else {
                expRecordAdapter.setNewData(bean.pageList)
                recordId = bean.pageList[0].recordId
                expRecordAdapter.setSelectedPosition(0)
                mPresenter.getPageList(recordId, bookkeepingPageNo)
            }
        } else {
            if (pageNo == 1) {
                expRecordAdapter.setNewData(null)
                rvExpRecord.visibility = View.GONE
                rvRecordBookkeeping.visibility = View.GONE
                tvExpRecordTip.visibility = View.VISIBLE
                tvRecordBookkeepingTip.visibility = View.VISIBLE

            }
        }
    }

    /**
     * Same paging rules as `showIncomeRecords` for the bookkeeping list. An empty first page hides
     * only this list and shows its tip.
     */
    override fun showPageList(bean: BaseNewListResponse<Page>) {
        if (bean.pageList.isNotEmpty()) {
            if (bean.totalCount == bean.pageList.size * bookkeepingPageNo) {
                rvRecordBookkeeping.tag = 0
            } else {
                rvRecordBookkeeping.tag = bean.pageList.size
            }
            rvRecordBookkeeping.visibility = View.VISIBLE
            tvRecordBookkeepingTip.visibility = View.GONE
            if (bookkeepingPageNo > 1) {
                recordAdapter.addData(bean.pageList)
                recordAdapter.loadMoreComplete()
            } else {
                recordAdapter.setNewData(bean.pageList)
            }
        } else {
            if (bookkeepingPageNo == 1) {
                recordAdapter.setNewData(null)
                rvRecordBookkeeping.visibility = View.GONE
                tvRecordBookkeepingTip.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Dialog choice 0 downloads, 1 emails and 2 views online; any other value only closes the
     * dialog.
     */
    override fun showExportData(data: ExportDataReq) {
        ExportReportDialog(this, object : ExportReportDialog.OnExportTypeListener {
            override fun onExportType(type: Int, dialog: ExportReportDialog) {
                dialog.dismiss()
                when (type) {
                    0 -> downloadReport(data)
                    1 -> sendEmailReport(data)
                    2 -> openReport(data)
                }
            }
        }).show()
    }

    /**
     * Shows presenter messages as a short toast.
     */
    override fun showMessage(t: String) {
        val toast = Toast.makeText(this, t, Toast.LENGTH_SHORT)
        toast.show()
    }
}

/*
 * A base screen for reports that collects start and end times through chained date and time
 * pickers and requests a report export through the presenter. When the export result arrives, it
 * lets the user download the file, email it, or open it in a web viewer. The calendar fields are
 * filled in onCreateView, and each picker both starts from them and writes the user's choice back
 * into them, so one pick seeds the next. Subclasses receive the formatted times through the
 * onStartTimeSelected and onEndTimeSelected hooks.
 */
package com.braranor.umebiz.ui.report.fragments

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker
import android.widget.Toast
import androidx.core.content.FileProvider
import com.braranor.baselibrary.data.n5.core.StringUtils
import com.braranor.baselibrary.data.protocol.AbnormalData
import com.braranor.baselibrary.data.protocol.AllGoodsListBean
import com.braranor.baselibrary.data.protocol.CashoutData
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.ChannelItem
import com.braranor.baselibrary.data.protocol.DishData
import com.braranor.baselibrary.data.protocol.StockBean
import com.braranor.baselibrary.data.protocol.SummaryDetail
import com.braranor.baselibrary.ui.base.BaseMvpFragment2
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.widgets.EmailInputDialog
import com.braranor.baselibrary.widgets.ExportReportDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.ExportDataReq
import com.braranor.umebiz.data.protocol.UserBean
import com.braranor.umebiz.presenter.ReportPresenter
import com.braranor.umebiz.view.ReportView
import com.braranor.umebiz.ui.widgets.DownloadBuilder
import com.braranor.usercenter.ui.activity.LocalWebViewActivity
import org.jetbrains.anko.startActivity
import java.io.File
import java.util.Calendar

/**
 * Subclasses override the time-selection hooks and call requestExport; the presenter then calls
 * back into showExport or showReportError.
 */
abstract class ReportFragment : BaseMvpFragment2<ReportPresenter>(), ReportView {

    /**
     * The picker state is shared by every picker, so each dialog opens at whatever the last one
     * chose.
     */
    private var calendar: Calendar? = null
    private var year:Int = 0
    private var month: Int = 0
    private var dayOfMonth:Int = 0
    private var hour = 0
    private var minute = 0
    private var second = 0

    /**
     * These view callbacks do nothing here and are left for subclasses that show that data.
     */
    override fun showAllGoods(bean: AllGoodsListBean) {}
    override fun showSummary(data: SummaryDetail) {}
    override fun showDish(data: DishData) {}
    override fun showAbnormalData(data: AbnormalData) {}
    override fun showCashout(data: CashoutData) {}
    override fun showChannels(list: MutableList<ChannelItem>) {}
    override fun showCategories(list: MutableList<CategoryBean>) {}
    override fun showStocks(list: MutableList<StockBean>) {}
    override fun showUsers(list: MutableList<UserBean>) {}


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These hooks are empty here; each receives a "yyyy-MM-dd HH:mm" string built from the picker
     * state.
     */
    protected open fun onEndTimeSelected(s: String) {
    }

    protected open fun onStartTimeSelected(s: String) {

    }

    /**
     * Shows a date dialog, and only after a date is set does it show a 24-hour time dialog;
     * cancelling either step leaves the hook uncalled.
     */
    protected open fun pickStartTime() {
        DatePickerDialog(context, DatePickerDialog.OnDateSetListener{ view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            with(this@ReportFragment){
                this.year = year
                this.month = monthOfYear
                this.dayOfMonth = dayOfMonth
                TimePickerDialog(context,TimePickerDialog.OnTimeSetListener{ view: TimePicker, hourOfDay:Int, minute:Int ->
                    with(this@ReportFragment){
                        hour = hourOfDay
                        this.minute = minute
                        // The month is stored zero-based, so it is shifted by one: month index 0,
                        // hour 7 and minute 5 become "01" and "07:05".
                        var time = "$year-${formatTwoDigits(month+1)}-${formatTwoDigits(this.dayOfMonth)} ${formatTwoDigits(hour)}:${formatTwoDigits(this.minute)}"
                        onStartTimeSelected(time)
                    }
                },hour,minute,true).show()
            }

        }, year, month, dayOfMonth).show()
    }

    /**
     * Only a date is picked; the time part of the string reuses the hour and minute last stored by
     * a picker or by onCreateView, and the result goes to the start-time hook.
     */
    protected open fun pickDate() {

        DatePickerDialog(context, DatePickerDialog.OnDateSetListener{ view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            with(this@ReportFragment){
                this.year = year
                this.month = monthOfYear
                this.dayOfMonth = dayOfMonth
                val time = "$year-${formatTwoDigits(month+1)}-${formatTwoDigits(this.dayOfMonth)} ${formatTwoDigits(hour)}:${formatTwoDigits(this.minute)}"
                onStartTimeSelected(time)
            }
        }, year, month, dayOfMonth).show()
    }

    /**
     * Pads values below 10 with a leading zero: 9 gives "09", while 10 and above are returned
     * unchanged.
     */
    open fun formatTwoDigits(digit: Int): String {
        return if (digit > 9) "$digit" else "0$digit"
    }

    /**
     * This follows the same date-then-time chain as pickStartTime, but it passes the result to
     * onEndTimeSelected.
     */
    open fun pickEndTime() {
        DatePickerDialog(context, DatePickerDialog.OnDateSetListener{ view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
            with(this@ReportFragment){
                this.year = year
                this.month = monthOfYear
                this.dayOfMonth = dayOfMonth
                TimePickerDialog(context,TimePickerDialog.OnTimeSetListener{ view: TimePicker, hourOfDay:Int, minute:Int ->
                    with(this@ReportFragment){
                        hour = hourOfDay
                        this.minute = minute
                        var time = "$year-${formatTwoDigits(month+1)}-${formatTwoDigits(this.dayOfMonth)} ${formatTwoDigits(hour)}:${formatTwoDigits(this.minute)}"
                        onEndTimeSelected(time)
                    }
                },hour,minute,true).show()
            }
        }, year, month, dayOfMonth).show()
    }

    /**
     * The pickers are seeded with the current local date and time before the view is built, so the
     * first dialog opens on now.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get((Calendar.MONTH))
        dayOfMonth = calendar!!.get(Calendar.DAY_OF_MONTH)
        hour = calendar!!.get(Calendar.HOUR_OF_DAY)
        minute = calendar!!.get(Calendar.MINUTE)
        second = calendar!!.get(Calendar.SECOND)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * @功能描述  导出报表
     */
    open fun requestExport(startTime: String, endTime: String, exportType:Int) {
        // The export is logged for analytics before the presenter is asked for the file; the
        // exportType is passed through as given.
        AnalyticsUtils.getInstance().logEvent("exportReport")
        mPresenter.exportData(startTime, endTime, exportType)
    }

    /**
     * The export choice dialog closes itself before acting on the selected option.
     */
    override fun showExport(data: ExportDataReq) {
        super.showExport(data)
        ExportReportDialog(context, object :ExportReportDialog.OnExportTypeListener{
            override fun onExportType(exportType: Int, dialog: ExportReportDialog) {
                LogUtils2.log("點擊來導出報表"+exportType)
                dialog.dismiss()
                // 0 downloads the file, 1 emails it and 2 opens it in a viewer; any other value
                // only dismisses the dialog.
                when(exportType){

                    0-> {
                        downloadReport(data)
                    }
                    1->{
                        sendReportEmail(data)
                    }
                    2->{
                        openReport(data)
                    }
                }
            }

        }).show()
    }

    /**
     * The presenter's error text is shown to the user as a short toast.
     */
    override fun showReportError(data: String) {
        super.showReportError(data)
        Toast.makeText(requireActivity(), data, Toast.LENGTH_SHORT).show()
    }

    /**
     * The viewer URL wraps the download URL, which is the base string after its replacements with
     * fileKey appended, inside a public document viewer page loaded by the in-app web view.
     */
    private fun openReport(req: ExportDataReq) {
        AnalyticsUtils.getInstance().logEvent("openView_Report")
        requireActivity().startActivity<LocalWebViewActivity>(
                "KEY_WEB_URL" to "https://docs.google.com/viewer?url=${"http://report-host.example/qrcode/meal/report/download/".replace("http", "https").replace("cc", "ai")}${req.fileKey}",
                "KEY_WEB_TITLE" to getString(R.string.read_report_lable))
    }

    /**
     * The file is fetched from the same download URL as openReport and saved under the file name
     * from the export result; only a successful download leads to further action.
     */
    private fun downloadReport(req: ExportDataReq) {
        AnalyticsUtils.getInstance().logEvent("download_Report")
        DownloadBuilder.create(requireContext())
                .setUrl("http://report-host.example/qrcode/meal/report/download/".replace("http", "https").replace("cc", "ai") + req.fileKey)
                .setFileName("${req.fileName}")
                .setCallback(object: DownloadBuilder.DownloadCallback {


                    // The saved path is handed straight to openDownloadedFile so the user can view
                    // the file.
                    override fun onSuccess(path: String) {
                        LogUtils2.log(">>>>>>>onComplete${path}")
                        openDownloadedFile(path)

                    }

                    override fun onFinish() {
                        LogUtils2.log(">>>>>>>cancle")
                    }

                    override fun onError(e: Exception?) {
                        LogUtils2.log(">>>>>>>onFail")
                    }

                    override fun onStart() {
                        LogUtils2.log(">>>>>>>onStart")
                    }

                    override fun onProgress(currentLength: Long, totalLength: Long) {
                        LogUtils2.log(">>>>>>>onLoading${currentLength}")
                    }

                }).build()
    }

    /**
     * Shows a success toast and then asks the system to open the saved file with any app that can
     * view it.
     */
    open fun openDownloadedFile(path: String) {
        Toast.makeText(requireActivity(), R.string.down_report_lable_succ, Toast.LENGTH_SHORT).show()
        val intent = Intent("android.intent.action.VIEW")
        intent.addCategory("android.intent.category.DEFAULT")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var uri: Uri? = null
        // From Android 7.0 a content URI from the FileProvider with this authority is used instead
        // of a raw file path, because the platform rejects file URIs passed to other apps.
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val authority = "com.braranor.umebiz.fileProvider2"
            val fileUri = FileProvider.getUriForFile(context!!, authority, File(path))
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
            fileUri
        } else { //7.0以下使用原方法
            Uri.parse("file://$path")
        }
        // This sets the final data and a generic application MIME type for whichever URI was
        // chosen above.
        intent.setDataAndType(uri, "application/*")
        startActivity(intent)
    }

    /**
     * @功能描述  将表格状态发送到邮箱
     */
    open fun sendReportEmail(data: ExportDataReq) {

        // The dialog stays open until a valid address is entered, so the user can correct the
        // input.
        AnalyticsUtils.getInstance().logEvent("sendEmail_Report")
        EmailInputDialog(context, object :EmailInputDialog.OnEmailConfirmListener{
            override fun onConfirm(email: String, dialog: EmailInputDialog) {
                // An empty address and a malformed address get different prompts; only a valid
                // address closes the dialog and sends the file key to the presenter.
                if (StringUtils.isEmpty(email)) {
                    Toast.makeText(requireActivity(), R.string.pls_input_email_add, Toast.LENGTH_SHORT).show()
                } else if (CommonUtils.isEmail(email)) {
                    dialog.dismiss()
                    mPresenter.sendEmail(data.fileKey, email)
                } else {
                    Toast.makeText(requireActivity(), R.string.pls_input_email_right, Toast.LENGTH_SHORT).show()
                }
            }

        }).show()


    }
}

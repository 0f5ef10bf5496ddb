/*
 * Lists shift handover records so the user can close them into a daily check. onResume loads page
 * 1 through the presenter; showShiftHistory marks every row selected, replaces or appends rows,
 * and stores the page's row count in the RecyclerView's tag. That tag drives both the empty-state
 * switch and whether scrolling loads another page. Tapping a row toggles its selection. The
 * complete button validates the selection, asks for confirmation, then submits the chosen record
 * ids. The presenter answers through showCheckData, which opens the detail screen and closes this
 * one.
 */
package com.braranor.umebiz.ui.report

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.protocol.ShiftHistory
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.PutDailyRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.ShiftHistoryPresenter
import com.braranor.umebiz.view.CheckDataView
import com.braranor.umebiz.ui.adapter.HandoverHistoryForDayCheckAdapter
import com.braranor.umebiz.ui.widgets.HandoverDialog
import org.jetbrains.anko.startActivity

class DailyCheckActivity : BaseMvpActivity<ShiftHistoryPresenter>() , CheckDataView {

    private lateinit var handoverHistoryForDayCheckAdapter: HandoverHistoryForDayCheckAdapter
    /**
     * 1-based page counter, reset to 1 on every resume and raised only by load-more.
     */
    private var pageIndex = 1
    /**
     * businessTime and changeTime are filled by collectSelectedIds from the last selected row,
     * then read by confirmAndSubmit.
     */
    private var businessTime = ""
    private var changeTime = ""

    /**
     * Taken only from the first page's response.
     */
    private var noPayOrderCount = 0


    override fun initPresenter() {
        // Injection must run before mPresenter is used, since the presenter comes from this
        // component.
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_check2

    override fun initView() {
        initTopBar(findViewById(R.id.headerBar))
        findViewById<HeaderBarForPad>(R.id.headerBar).setRightTextAndListener(getString(R.string.day_check_record),object :HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                 startActivity<DailyCheckHistoryActivity>()
            }
        })
        findViewById<TextView>(R.id.tvCompleteDaily).setOnClickAction {
            val list = collectSelectedIds()
            if(list!=null) {
                // Equal sizes mean every loaded row is selected, so no warning is shown.
                if (list.size == handoverHistoryForDayCheckAdapter.data.size) {
                    confirmAndSubmit(list)
                } else {
                    CommonDialog.Builder(this, 2).setLeftButtonText(getString(R.string.cancel)).setRightButtonText(getString(R.string.handover_dialog_btn2))
                        .setMessage(getString(R.string.no_all_select_record)).setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                confirmAndSubmit(list)
                            }
                        }).create().show()
                }
            }

        }

    }

    /**
     * The dialog shows the times kept from the last selected row. Because a valid selection is a
     * run ending at the last row, containing row 0 means every row was chosen; only then is the
     * request given row 0's changeTime.
     */
    private fun confirmAndSubmit(list: List<String>) {
        HandoverDialog(this, HandOverDataForCatering(
                changeTime,
                noPayOrderCount,
                businessTime
        )).applyTexts().setConfirmListener(object : HandoverDialog.HandoverConfirmListener {
            override fun onConfirm() {
                val  request = PutDailyRequest()
                val item = handoverHistoryForDayCheckAdapter.getItem(0)
                if (list.contains(item?.recordId)) {
                    val item = handoverHistoryForDayCheckAdapter.getItem(0)!!
                    request.changeTime = item.changeTime
                }
                request.recordIdList = list
                // The user number comes from shared preferences under "SP_USERNO"; the result
                // arrives later through showCheckData.
                mPresenter.putDailyData(SharedPrefs.getString("SP_USERNO"), request)
            }
        }).show()
    }

    /**
     * Hands the result to DailyDetailActivity under "KEY_DAILY" and closes this screen so back
     * does not return here.
     */
    override fun showCheckData(dailyCheckDataInfo: CheckDataForCatering) {
         startActivity<DailyDetailActivity>("KEY_DAILY" to dailyCheckDataInfo)
         finish()

    }

    override fun initData() {
        handoverHistoryForDayCheckAdapter = HandoverHistoryForDayCheckAdapter()
        // A child-view click opens the record's detail in ChangeShiftsActivity rather than
        // toggling selection.
        handoverHistoryForDayCheckAdapter.setOnItemChildClickListener { adapter, view, position ->
            run {
                startActivity<ChangeShiftsActivity>("title" to getString(R.string.home_report_checkout_history),
                        "data" to handoverHistoryForDayCheckAdapter.getItem(position), )
            }
        }
        handoverHistoryForDayCheckAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                val item = handoverHistoryForDayCheckAdapter.getItem(position)
                if (item != null) {
                    item.selected = !item.selected
                    // Rebinds all rows so the new selection state is drawn.
                    handoverHistoryForDayCheckAdapter.notifyDataSetChanged()
                }
            }
        }
        handoverHistoryForDayCheckAdapter.setLoadMoreView(SimpleLoadMoreView())
        handoverHistoryForDayCheckAdapter.setOnLoadMoreListener({
            // The tag holds the last page's row count: 20 means a full page, so the next page is
            // requested; 13 means the end was reached, so loading stops.
            if (findViewById<RecyclerView>(R.id.rvHandOvers).tag == 20) {
                pageIndex++
                mPresenter.queryShiftHistory(page = pageIndex,endTime= CommonUtils.getNowDateTime(),hideLoading= false)
            } else {
                handoverHistoryForDayCheckAdapter.loadMoreEnd()
            }
        }, findViewById(R.id.rvHandOvers))
        findViewById<RecyclerView>(R.id.rvHandOvers).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvHandOvers).adapter = handoverHistoryForDayCheckAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, with isFirst=true, reloading from the first page.
        pageIndex = 1
        mPresenter.queryShiftHistory(page = pageIndex,endTime= CommonUtils.getNowDateTime(),hideLoading= true)
    }

    override fun showShiftHistory(shiftHistory: ShiftHistory) {
        // A null list stores 0, which page 1 treats as empty.
        findViewById<RecyclerView>(R.id.rvHandOvers).tag = shiftHistory.recordList?.size ?: 0
        val recordList = shiftHistory.recordList
        if (recordList != null) {
            for (data in recordList){
                // Every fetched row starts selected, including rows appended by load-more.
                data.selected = true
            }
            if (pageIndex > 1) {
                handoverHistoryForDayCheckAdapter.addData(recordList)
                handoverHistoryForDayCheckAdapter.loadMoreComplete()
            } else {
                handoverHistoryForDayCheckAdapter.setNewData(recordList)
                noPayOrderCount = shiftHistory.noPayOrderCount
            }
        }
        // The empty-state switch runs only for the first page: 0 rows shows the tip and hides the
        // list, any rows do the opposite.
        if (pageIndex == 1) {
            if ( findViewById<RecyclerView>(R.id.rvHandOvers).tag == 0) {
                findViewById<TextView>(R.id.llDailyTip).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llDailyView).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.llDailyTip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llDailyView).visibility = View.VISIBLE
            }
        }
    }
    /**
     * Returns null after a toast when nothing is selected, or when an unselected row follows the
     * first selected one. Valid selections are one run reaching the last row: [F,F,T,T] gives
     * firstTrue=2, lastFalse=1 and passes, while [T,T,F] gives firstTrue=0, lastFalse=2 and fails.
     */
    private fun collectSelectedIds(): MutableList<String>? {
        val list = mutableListOf<String>()
        var firstTrue = -1
        var lastFalse = -1
        for (i in 0 until handoverHistoryForDayCheckAdapter.data.size) {
            if (handoverHistoryForDayCheckAdapter.data[i].selected) {
                if (firstTrue == -1) {
                    firstTrue = i
                }
                // Overwritten on each selected row, so the values left are those of the last
                // selected row.
                businessTime = handoverHistoryForDayCheckAdapter.data[i].businessTime
                changeTime = handoverHistoryForDayCheckAdapter.data[i].changeTime
                list.add(handoverHistoryForDayCheckAdapter.data[i].recordId)
            }
            if (!handoverHistoryForDayCheckAdapter.data[i].selected) {
                lastFalse = i
            }
        }
        if (firstTrue == -1) {
            Toast.makeText(this, R.string.pls_choose_need_daily_class2, Toast.LENGTH_SHORT).show()
            return null
        }
        if (lastFalse > firstTrue) {
            Toast.makeText(this, R.string.pls_choose_need_daily_class3, Toast.LENGTH_SHORT).show()
            return null
        }
        return list
    }

}

/*
 * Searches shift records by employee number in one of two modes, chosen by the intent flag
 * KEY_IS_DAILY. Typed text goes into one reused ShiftListReq, and loadShifts sends it to the
 * presenter call for the mode. Results come back through onShiftsAdded in shift mode or
 * onShiftsRemoved in daily mode. Tapping a row asks the presenter for that record's detail, and
 * onShiftAdded or onShiftRemoved then opens the matching detail screen.
 */
package com.braranor.usercenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.ShiftListReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.ShiftPresenter
import com.braranor.usercenter.callback.ShiftSyncCallback
import com.braranor.usercenter.ui.adapter.DailyRecordAdapter
import com.braranor.usercenter.ui.adapter.ShiftRecordAdapter
import kotlinx.android.synthetic.main.activity_search_shift.*
import org.jetbrains.anko.startActivity

class SearchShiftActivity : BaseMvpActivity<ShiftPresenter>(), ShiftSyncCallback {

    private lateinit var shiftRecordAdapter: ShiftRecordAdapter
    private lateinit var dailyRecordAdapter: DailyRecordAdapter
    /**
     * Decides which adapter exists and which presenter calls are made; set once in initView.
     */
    private var isDailyMode = false

    /**
     * Created once and changed by each search, so only empNo differs between requests.
     */
    private val shiftListReq: ShiftListReq
    init {
        shiftListReq = ShiftListReq(null, null, 1)
    }

    override fun initPresenter() {
        UserCenterComponent.builder()
                .setBaseComponent(activityComponent)
                .setUserCenterModule(UserServiceProvider())
                .build().injectSearchShift(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_search_shift
    }

    override fun initView() {
        initTopBar(headerBar)
        isDailyMode = intent.getBooleanExtra("KEY_IS_DAILY", false)
        ivLeftMenu.setOnClickAction {
            finish()
        }

        // Search only once more than three characters have been typed
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Example: typing 1234 sends a request, and each further keystroke sends
                    // another; deleting back to three characters sends nothing and the last
                    // results stay on screen.
                    if (it.length > 3) {
                        shiftListReq.empNo = s.toString()
                        loadShifts()
                    }
                }
            }

        })
        rvShifts.layoutManager = LinearLayoutManager(this)

        // Only the adapter for the current mode is initialized, so only the callback that fills
        // that adapter may arrive in this mode.
        if (isDailyMode) {
            dailyRecordAdapter = DailyRecordAdapter()
            dailyRecordAdapter.setOnItemClickListener { adapter, view, position ->
                mPresenter.loadShiftDailyDetail(dailyRecordAdapter.getItem(position)?.shiftDailyId
                        ?: "")
            }
            rvShifts.adapter = dailyRecordAdapter
        } else {
            shiftRecordAdapter = ShiftRecordAdapter()
            shiftRecordAdapter.setOnItemClickListener { adapter, view, position ->
                mPresenter.loadShiftDaily(shiftRecordAdapter.getItem(position)?.shiftDailyId ?: "")
            }
            rvShifts.adapter = shiftRecordAdapter
        }

    }

    override fun onShiftsAdded(shiftInfoList: List<ShiftInfo>) {
        shiftRecordAdapter.setNewData(shiftInfoList)
    }

    override fun onShiftsRemoved(dayCheckList: List<ShiftInfo>) {
        dailyRecordAdapter.setNewData(dayCheckList)
    }

    override fun onShiftAdded(shiftInfo: ShiftInfo) {
        startActivity<ShiftDetailActivity>("KEY_SHIFT" to shiftInfo)
    }

    override fun onShiftRemoved(dayCheckInfo: ShiftInfo) {
        startActivity<DailyDetailActivity>("KEY_DAILY" to dayCheckInfo)
    }

    private fun loadShifts() {
        // Shift mode uses loadShiftList and daily mode uses loadShiftHistory, matching the adapter
        // created in initView.
        if (isDailyMode) mPresenter.loadShiftHistory(shiftListReq) else mPresenter.loadShiftList(shiftListReq)
    }

}

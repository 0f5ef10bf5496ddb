/*
 * Lists saved member filter conditions, shows the details of the selected one, and pages through
 * the push records sent under it. From here the user can also count the members a condition
 * matches, go on to write a message, or delete the condition. Load requests go to the presenter,
 * and results come back through the show* callbacks. pageIndex drives paging of conditions and
 * recordPageIndex drives paging of records. Each list's tag holds the size of its last page, and
 * the load-more listeners read it to decide whether to ask for the next page. Catering mode
 * decides which record adapter exists, which presenter call loads records and which activity gets
 * the count.
 */
package com.braranor.memberCenter.ui.activity

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CalculateDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddFilterConditionReq
import com.braranor.memberCenter.data.protocol.POSPushRecordInfo
import com.braranor.memberCenter.data.protocol.PushRecordInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.PushRecordPresenter
import com.braranor.memberCenter.presenter.view.PushRecordView
import com.braranor.memberCenter.ui.adapter.FilterConditionAdapter
import com.braranor.memberCenter.ui.adapter.ShortMsgPushRecordOfFilterAdapter
import com.braranor.memberCenter.ui.adapter.ShortMsgPushRecordOfPOSAdapter

import kotlinx.android.synthetic.main.activity_short_msg_push.*
import org.jetbrains.anko.startActivity

class ShortMsgPushActivity : BaseMvpActivity<PushRecordPresenter>(), PushRecordView {
    private lateinit var filterConditionAdapter:FilterConditionAdapter
    private lateinit var posRecordAdapter:ShortMsgPushRecordOfPOSAdapter
    private lateinit var shortMsgPushRecordOfFilterAdapter: ShortMsgPushRecordOfFilterAdapter
    /**
     * Shared by the push button (showCalculating), showPushCount (updateState or dismiss) and its
     * own count listener, which opens the message screen.
     */
    private lateinit var calculateConditionCountDialog:CalculateDialog
    /**
     * 1-based page of filter conditions. It is reset to 1 on every resume and after a deletion.
     */
    private var pageIndex = 1
    /**
     * 1-based page of push records for the selected condition. It is reset to 1 when the records
     * tab opens or another condition is shown.
     */
    private var recordPageIndex = 1
    override fun initPresenter() {
        DaggerMemberCenterComponent
            .builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build()
            .inject(this)
        // Gives the presenter this view, so that it can call the show* methods below.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_short_msg_push

    override fun initView() {
        initTopBar(headerBar)
        stlConditionDetail.setTabData(resources.getStringArray(R.array.push_msg))
        stlConditionDetail.setOnTabSelectListener(object: OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Tab 0 shows the condition details and tab 1 shows the records. Only switching to
                // tab 1 reloads records, starting from page 1.
                rvPushRecord.visibility = if(position == 0) View.GONE else View.VISIBLE
                llDetail.visibility = if(position == 0) View.VISIBLE else View.GONE
                if(position == 1){
                    recordPageIndex = 1
                    loadPushRecords()
                }
            }
            override fun onTabReselect(position: Int) {}
        })

        calculateConditionCountDialog = CalculateDialog(this@ShortMsgPushActivity, object : CalculateDialog.CountListener{
            override fun onCountReceived(count: Int) {
                calculateConditionCountDialog.dismiss()
                if(BaseApplication.context.isCateringMode){
                    // The member count goes under "KEY_MEMBERINFO" and the searchId under
                    // "KEY_ORDER_ID". The searchId is read from the current selection at this
                    // moment, not the one captured when the count was requested.
                    startActivity<CateringPushMsgActivity>("KEY_MEMBERINFO" to count, "KEY_ORDER_ID" to filterConditionAdapter.getSelectedCondition()!!.searchId)
                }else {
                    startActivity<CreatePushMsgActivity>("KEY_MEMBERINFO" to count,"KEY_ORDER_ID" to filterConditionAdapter.getSelectedCondition()!!.searchId)
                }
            }
        })

        filterConditionAdapter = FilterConditionAdapter()
        // The selection is set before showFilterCondition runs, so the loadPushRecords call inside
        // it reads the newly chosen condition's searchId.
        filterConditionAdapter.setOnItemClickListener { adapter, view, position ->
            filterConditionAdapter.setSelectedPosition(position)
            (filterConditionAdapter.getItem(position) as AddFilterConditionReq?)?.let {
                showFilterCondition(it)
            }
        }
        rvPushCondition.run {
            layoutManager = LinearLayoutManager(this@ShortMsgPushActivity)
            filterConditionAdapter.setLoadMoreView(SimpleLoadMoreView())
            // The tag holds the size of the last page, set in showFilterConditions. For example, a
            // page of 20 bumps pageIndex to 2 and loads again, while a page of 13 ends load-more.
            filterConditionAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                // a full page of 20 items means more may follow
                if(rvPushCondition.tag == 20){
                    ++pageIndex
                    loadFilterConditions()
                }else{
                    filterConditionAdapter.loadMoreEnd()
                }
            },rvPushCondition)
            adapter = filterConditionAdapter
        }
        rvPushRecord.layoutManager = LinearLayoutManager(this@ShortMsgPushActivity)
        // Only one of the two lateinit record adapters is created, depending on the mode. Each
        // show*Records callback touches only its own adapter.
        if(BaseApplication.context.isCateringMode){
            shortMsgPushRecordOfFilterAdapter = ShortMsgPushRecordOfFilterAdapter()
            shortMsgPushRecordOfFilterAdapter.setLoadMoreView(SimpleLoadMoreView())
            shortMsgPushRecordOfFilterAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                if (rvPushRecord.tag == 20) {
                    ++recordPageIndex
                    loadPushRecords()
                } else {
                    shortMsgPushRecordOfFilterAdapter.loadMoreEnd()
                }
            }, rvPushRecord)
            rvPushRecord.adapter = shortMsgPushRecordOfFilterAdapter
        }else{
            posRecordAdapter = ShortMsgPushRecordOfPOSAdapter()
            posRecordAdapter.setLoadMoreView(SimpleLoadMoreView())
            posRecordAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                if(rvPushRecord.tag == 20){
                    ++recordPageIndex
                    loadPushRecords()
                }else{
                    posRecordAdapter.loadMoreEnd()
                }
            },rvPushRecord)
            rvPushRecord.adapter = posRecordAdapter
        }

        tvCreateFilterCondition.setOnClickAction { startActivity<CreateFilterConditionActivity>() }

        // Without a selected condition, the user gets a toast and no request is made. Otherwise
        // the dialog stays in its calculating state until showPushCount answers.
        btPushMsg2.setOnClickAction {
            val req = filterConditionAdapter.getSelectedCondition()
            if(req == null) {
                Toast.makeText(this@ShortMsgPushActivity, R.string.pls_create_condition_first, Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickAction
            }
            calculateConditionCountDialog.showCalculating()
            mPresenter.loadPushRecordCount(req.searchId)
        }

        btDelete.setOnClickAction {
            val condition = filterConditionAdapter.getSelectedCondition()
            if(condition == null) {
                Toast.makeText(this@ShortMsgPushActivity, R.string.pls_create_condition_first, Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickAction
            }

            // Deletion is requested with the condition captured at click time, and only after the
            // user confirms.
            CommonDialog.Builder(this@ShortMsgPushActivity, 2).setMessage(getString(R.string.sure_delete_this_filter))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        mPresenter.submitPushRecord(condition.searchId)
                    }
                })
                .create().show()
        }
    }

    /**
     * Shows the delete-success toast and reloads conditions from page 1. Because pageIndex is 1,
     * setNewData replaces the old list.
     */
    override fun showEmptyState() {
        Toast.makeText(this@ShortMsgPushActivity, R.string.delete_success, Toast.LENGTH_SHORT).show()
        pageIndex = 1
        loadFilterConditions()
    }

    /**
     * Fills the four detail rows from searchCondition. joinType "all" shows the no-limit text, and
     * "recent" formats joinTime into a recent-days string. Any other joinType shows joinTime as
     * is. A sex other than null, "male" or "female" leaves that row unchanged. A null
     * searchCondition skips everything, including the record reload.
     */
    private fun showFilterCondition(req: AddFilterConditionReq) {
        req.searchCondition?.let {
            if(it.joinType == "all"){
                cmvAttendTime.setRightTvValue(getString(R.string.no_limit_2))
            }else if(it.joinType == "recent"){
                cmvAttendTime.setRightTvValue(String.format(getString(R.string.recently_str_day), it.joinTime))
            }else{
                cmvAttendTime.setRightTvValue(it.joinTime)
            }

            if(it.ageType == "all"){
                cmvMemberAge.setRightTvValue(getString(R.string.no_limit_2))
            }else{
                cmvMemberAge.setRightTvValue("${it.startAge}-${it.endAge}")
            }

            if(it.sex == null){
                cmvSex.setRightTvValue(getString(R.string.no_limit_2))
            }else if(it.sex == "male"){
                cmvSex.setRightTvValue(getString(R.string.male_only))
            }else if(it.sex == "female"){
                cmvSex.setRightTvValue(getString(R.string.female_only))
            }

            if(it.memberGradeId == null){
                cmvMemberGradle.setRightTvValue(getString(R.string.no_limit_2))
            }else{
                cmvMemberGradle.setRightTvValue(it.memberGradeName)
            }
            // When the records tab is open, showing a condition also reloads its records from page
            // 1.
            if(stlConditionDetail.currentTab == 1){
                recordPageIndex = 1
                loadPushRecords()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes a condition created in CreateFilterConditionActivity
        // appear on return.
        pageIndex = 1
        loadFilterConditions()
    }

    private fun loadFilterConditions() {
            // Passes the store id saved under "SP_BARID", a channel string picked by mode, and the
            // current page.
            mPresenter.loadFilterConditions(
                SharedPrefs.getString("SP_BARID"),
                if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos",
                pageIndex
            )
    }

    private fun loadPushRecords(){
        // With no selected condition, nothing is requested and the record list keeps its contents.
        filterConditionAdapter.getSelectedCondition()?.let {
            if(BaseApplication.context.isCateringMode){
                mPresenter.loadPushRecords(SharedPrefs.getString("SP_BARID"),it.searchId, recordPageIndex)
            }else {
                mPresenter.loadPosPushRecords(
                    SharedPrefs.getString("SP_BARID"),
                    it.searchId,
                    recordPageIndex
                )
            }
        }
    }

    override fun showFilterConditions(listData: ListData<AddFilterConditionReq>) {
        // Stored for the load-more listener. A size of 20 lets the next page be asked for.
        rvPushCondition.tag = listData.list.size
        // Later pages are appended and finish the load-more spinner. Page 1 replaces the data and
        // then refreshes the detail rows from the selection, if the list is not empty.
        if (pageIndex > 1) {
            filterConditionAdapter.addData(listData.list)
            filterConditionAdapter.loadMoreComplete()
        } else {
            filterConditionAdapter.setNewData(listData.list)
            if(filterConditionAdapter.itemCount > 0){
                filterConditionAdapter.getSelectedCondition()?.let {
                    showFilterCondition(it)
                }
            }
        }
    }

    override fun showPushCount(count: Int) {
        // A count below 1 closes the dialog with a no-match toast. Otherwise the dialog is updated
        // with the count.
        if(count < 1){
            Toast.makeText(this@ShortMsgPushActivity, R.string.no_match_members, Toast.LENGTH_SHORT).show()
            calculateConditionCountDialog.dismiss()
        }else {
            calculateConditionCountDialog.updateState(false, count)
        }
    }

    override fun showPosPushRecords(listData: ListData<POSPushRecordInfo>) {
        // Uses posRecordAdapter, which initView creates only outside catering mode. Page 1
        // replaces the list and later pages append.
        rvPushRecord.tag = listData.list.size
        if(recordPageIndex > 1) {
            posRecordAdapter.addData(listData.list)
            posRecordAdapter.loadMoreComplete()
        }else{
            posRecordAdapter.setNewData(listData.list)
        }
    }

    override fun showPushRecords(listData: ListData<PushRecordInfo>) {
        // Uses shortMsgPushRecordOfFilterAdapter, created only in catering mode. Its tag logic
        // matches showPosPushRecords.
        rvPushRecord.tag = listData.list.size
        if(recordPageIndex > 1) {
            shortMsgPushRecordOfFilterAdapter.addData(listData.list)
            shortMsgPushRecordOfFilterAdapter.loadMoreComplete()
        }else{
            shortMsgPushRecordOfFilterAdapter.setNewData(listData.list)
        }
    }
}

/*
 * Shows a bookkeeping screen with two record types, switching between them with two tab buttons,
 * and lists the records of the selected type in a paged list. Every load goes through
 * PettyCashPresenter.getBookkeeping with recordType and pageNum, and the presenter answers through
 * the BookkeepingView callbacks at the bottom. Adding an entry or voiding a record opens an
 * IncomeDialog whose confirm callback builds a request for the presenter. A success message then
 * reloads page 1, so the list and totals reflect the change. The list is reloaded from page 1 on
 * every onResume and on each tab switch.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.AddPettyCashRequest
import com.braranor.umebiz.data.protocol.BookkeepingBean
import com.braranor.umebiz.data.protocol.RevokeRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.PettyCashPresenter
import com.braranor.umebiz.view.BookkeepingView
import com.braranor.umebiz.ui.adapter.BookkeepingAdapter
import com.braranor.umebiz.ui.widgets.IncomeDialog
import kotlinx.android.synthetic.main.activity_bookkeeping.*
import org.jetbrains.anko.startActivity

/**
 * 记账
 */
class BookkeepingActivity : BaseMvpActivity<PettyCashPresenter>(), BookkeepingView {

    /**
     * Created in initView before initListeners runs, because initListeners registers the item
     * click listener on it.
     */
    private lateinit var adapter: BookkeepingAdapter
    var recordType = 1//1 零钱 2 收支
    /**
     * Page of the last request, 1-based; load-more raises it and showBookkeepingError lowers it
     * again after a failed later page.
     */
    private var pageNum = 1
    /**
     * Holds whichever dialog was opened last; each confirm callback dismisses the dialog through
     * this field rather than through its own parameter.
     */
    private var dialog: IncomeDialog? = null

    override fun initData() {
        tvTitlePad.text = getString(R.string.temp_income_and_expenditure_title)
        tvRightPad.text = getString(R.string.temp_income_and_expenditure_record_lable)
    }

    private fun initListeners() {
        //返回
        ivBackImg.setOnClickAction {
            finish()
        }
        //记录列表
        tvRightPad.setOnClickAction {
            startActivity<IncomeAndExpenditureRecordsActivity>()
        }
        //零钱记录
        tvPettyCash.setOnClickAction {
            // Switching tabs changes the colors, labels and visible balance views, then reloads
            // page 1 for the new type.
            recordType = 1
            tvAddSpending.visibility = View.VISIBLE
            tvPettyCash.setBackgroundColor(resources.getColor(R.color.btn_bg))
            tvPettyCash.setTextColor(resources.getColor(R.color.common_white))
            tvExpenditureIncome.setBackgroundColor(resources.getColor(R.color.common_white))
            tvExpenditureIncome.setTextColor(resources.getColor(R.color.common_black))
            tvncomeAndExpenditureLable.text =  getString(R.string.temp_income_and_expenditure_record_lable)
            tvPettyCashBalance.visibility = View.VISIBLE
            llPettyCashBalanceView.visibility = View.VISIBLE
            tvPettyCashExpenditureSum.visibility = View.VISIBLE
            llPettyCashExpenditureSumView.visibility = View.VISIBLE
            tvPettyCashDepositSum.text= getString(R.string.temp_income_and_expenditure_petty_cash_deposit_sum_lable)
            // Restarts at page 1, so the result goes through setNewData and replaces the list of
            // the other type.
            resetAndLoad()
        }
        //收支记录
        tvExpenditureIncome.setOnClickAction {
            recordType = 2
            // The add-spending button is hidden for record type 2, while the add-deposit button
            // stays visible for both types.
            tvAddSpending.visibility = View.GONE
            tvPettyCash.setBackgroundColor(resources.getColor(R.color.common_white))
            tvPettyCash.setTextColor(resources.getColor(R.color.common_black))
            tvExpenditureIncome.setBackgroundColor(resources.getColor(R.color.btn_bg))
            tvExpenditureIncome.setTextColor(resources.getColor(R.color.common_white))
            tvncomeAndExpenditureLable.text =  getString(R.string.income_record_lable)
            // INVISIBLE rather than GONE keeps these views' space in the layout.
            tvPettyCashBalance.visibility = View.INVISIBLE
            llPettyCashBalanceView.visibility = View.INVISIBLE
            tvPettyCashExpenditureSum.visibility = View.INVISIBLE
            llPettyCashExpenditureSumView.visibility = View.INVISIBLE
            tvPettyCashDepositSum.text = getString(R.string.total_temporary_income_lable)
            resetAndLoad()
        }

        //添加支出
        tvAddSpending.setOnClickAction {
            dialog = IncomeDialog(this)
            dialog?.setIncomeTitle(getString(R.string.add_spending_lable))
            dialog?.setLabel(getString(R.string.add_new_spending_lable))
            dialog?.setHint(getString(R.string.add_new_spending_lable_hint))
            dialog?.setIncomeListener(object : IncomeDialog.IncomeListener {

                override fun onConfirm(account: String, password: String, dialog: IncomeDialog) {
                    this@BookkeepingActivity.dialog?.dismiss()
                    // The first dialog value is parsed as an Int and the second is passed
                    // unchanged; this handler passes 2 as the third argument, and the deposit
                    // handler passes 1.
                    val request = AddPettyCashRequest(account.toInt(), recordType, 2,  password)
                    mPresenter.addPettyCash(request)
                }

            })
            dialog?.show()
        }

        //添加收入
        tvAddeposit.setOnClickAction {
            dialog = IncomeDialog(this)
            dialog?.setIncomeTitle(getString(R.string.add_deposit_lable))
            dialog?.setLabel(getString(R.string.add_new_deposit_lable))
            dialog?.setHint(getString(R.string.add_new_deposit_lable_hint))
            dialog?.setIncomeListener(object: IncomeDialog.IncomeListener {

                override fun onConfirm(account: String, password: String, dialog: IncomeDialog) {
                    this@BookkeepingActivity.dialog?.dismiss()
                    val request = AddPettyCashRequest(account.toInt(), recordType, 1, password)
                    mPresenter.addPettyCash(request)
                }

            })
            dialog?.show()
        }

        //作废
        adapter.setOnItemClickListener { _, _, i ->
            adapter.getItem(i)?.let { info ->
                if (info.status != 2) {
                    dialog = IncomeDialog(this)
                    dialog?.setIncomeTitle(getString(R.string.add_void_lable))
                    // The dialog shows the record's existing amount, and only the second value the
                    // user enters reaches the RevokeRequest.
                    dialog?.setMoney(info.amount.toString(), false)
                    dialog?.setLabel(getString(R.string.add_void_reason_lable))
                    dialog?.setHint(getString(R.string.add_void_reason_lable1))
                    dialog?.setIncomeListener(object : IncomeDialog.IncomeListener {

                        override fun onConfirm(account: String, password: String, dialog: IncomeDialog) {
                            this@BookkeepingActivity.dialog?.dismiss()
                            val request = RevokeRequest(password)
                            // The record is revoked by its recordId, taken from the clicked item
                            // captured when the dialog was opened.
                            mPresenter.revokePettyCash(info.recordId, request)
                        }
                    })
                    dialog?.show()
                } else {
                    // Records whose status is 2 open no dialog, only this toast.
                    Toast.makeText(this, R.string.add_void_lable_no, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun initPresenter() {
        // Injection fills mPresenter; the view is set next so the presenter can report back to
        // this activity's BookkeepingView methods.
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }


    /**
     *获取数据
     */
    override fun onResume() {
        super.onResume()
        // Runs on first display and again on every return from another screen, such as the records
        // list, so the data is always refetched from page 1.
        resetAndLoad()
    }


    private fun resetAndLoad() {
        pageNum = 1
        mPresenter.getBookkeeping(recordType, pageNum)
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        rvBookkeeping.layoutManager = LinearLayoutManager(this)
        adapter = BookkeepingAdapter()
        rvBookkeeping.adapter = adapter
        with(adapter) {
            setLoadMoreView(SimpleLoadMoreView())
            // The list's tag stores the size of the last page loaded, or 0 once all records are
            // loaded; the next page is requested only when that value is 10. Otherwise the footer
            // is marked as ended.
            setOnLoadMoreListener({
                if (rvBookkeeping.tag == 10) {
                    pageNum++
                    mPresenter.getBookkeeping(recordType, pageNum)
                } else
                    loadMoreEnd()
            }, rvBookkeeping)
        }
        initListeners()
    }

    override val layoutId: Int get() = R.layout.activity_bookkeeping

    /**
     * 界面全部显示错误信息
     */
    override fun showBookkeepingError(t: String) {
        Toast.makeText(this, t, Toast.LENGTH_SHORT).show()
        // After an error the list stays as it is until the next refresh or a load-more retry.
        if (pageNum > 1) {
            // Rolling the page back means the next load-more retry requests the same page again.
            pageNum--
            adapter.loadMoreFail()
        }
    }

    override fun showBookkeeping(bean: BookkeepingBean) {
        // The combined figure is tempBalance plus balance, wrapped in parentheses after the money
        // unit.
        tvTempIncomeAndExpenditureSum.text = "(" + getString(R.string.money_unit) + (bean.tempBalance + bean.balance) + ")"
        tvTempPettyCash.text = "(" + getString(R.string.money_unit) + bean.balance + ")"
        tvTempIncomeSum.text = "(" + getString(R.string.money_unit) + bean.tempBalance + ")"
        tvPettyCashBalance.text = getString(R.string.temp_income_and_expenditure_petty_cash_balance) + " " + getString(R.string.money_unit) + bean.balance
        // The deposit line shows incomeAmount for type 1 and tempBalance for type 2, matching the
        // label set by the tab click.
        if (recordType == 1){
            tvPettyCashDepositSum.text =  getString(R.string.temp_income_and_expenditure_petty_cash_deposit_sum_lable) + " " + getString(R.string.money_unit) + bean.incomeAmount
        }else{
            tvPettyCashDepositSum.text =  getString(R.string.total_temporary_income_lable) + " " + getString(R.string.money_unit) + bean.tempBalance
        }

        // The amount is negated and a minus sign is written before the unit, so an expendAmount of
        // -30 is shown as "-", the unit, then 30.
        tvPettyCashExpenditureSum.text = getString(R.string.temp_income_and_expenditure_petty_cash_expenditure_sum) + " -" + getString(R.string.money_unit) + bean.expendAmount * -1
        tvIncomeAndExpenditureTime.text = getString(R.string.last_closing_time_lable) + ":" + bean.dailyTimeStart + " " + getString(R.string.to_str) + bean.dailyTimeEnd

        if (bean.pageBean != null && bean.pageBean.pageList.isNotEmpty()) {
            // The end is detected by comparing totalCount with page size times pageNum: with
            // totalCount 25, a page of 10 at pageNum 1 gives 10, not 25, so the tag becomes 10 and
            // more can load. A page of 5 at pageNum 3 gives 15, so the tag becomes 5 and load-more
            // ends.
            if (bean.pageBean.totalCount == bean.pageBean.pageList.size * pageNum) {
                rvBookkeeping.tag = 0
            } else {
                rvBookkeeping.tag = bean.pageBean.pageList.size
            }
            // Later pages are appended and the load-more footer is released, while page 1 replaces
            // the whole list.
            if (pageNum > 1) {
                adapter.addData(bean.pageBean.pageList)
                adapter.loadMoreComplete()
            } else {
                adapter.setNewData(bean.pageBean.pageList)
            }
        } else {
            // A null pageBean or an empty page list clears the adapter, whatever the current page
            // number.
            adapter.setNewData(null)
        }
    }

    override fun showBookkeepingMessage(t: String) {
        Toast.makeText(this, t, Toast.LENGTH_SHORT).show()
        // After a message the list is reloaded from page 1, dropping any extra pages loaded so
        // far.
        resetAndLoad()
    }
}

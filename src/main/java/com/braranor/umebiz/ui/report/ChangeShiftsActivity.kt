/*
 * Shows a shift-handover summary in one of two modes and ends the operator's shift. If the intent
 * carries a serialized "data" record, that stored record is displayed and the bottom button prints
 * it. Otherwise the current time becomes the end time and the presenter is asked for handover data
 * for the stored user number. In that case the button opens a confirmation dialog that submits the
 * handover. Presenter results come back through showHandOver, showPrintInfos and
 * showHandOverResult, and the summary panels open detail screens with the current handoverData and
 * endTime.
 */
package com.braranor.umebiz.ui.report

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HandOverDataForCatering
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.invoicecenter.print.service.PrintService
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.HandOverPresenter
import com.braranor.umebiz.view.HandOverView
import com.braranor.umebiz.ui.adapter.HandoverChannelAdapter
import com.braranor.umebiz.ui.widgets.HandoverDialog
import com.braranor.usercenter.ui.activity.LoginActivity
import kotlinx.android.synthetic.main.activity_change_shifts2.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class ChangeShiftsActivity : BaseMvpActivity<HandOverPresenter>(), HandOverView {

    /**
     * Set to true only in the history branch of initData, and it decides whether the exit button
     * prints or submits the handover.
     */
    private var printMode: Boolean = false
    /**
     * Filled by showPrintInfos; while it is null, printHandover shows a failure toast instead of
     * printing.
     */
    private var printerInfo: PrintInfoVo? = null

    override fun initPresenter() {
        // Builds the component from the activity component and RetailServiceModule, then injects
        // this activity, which fills mPresenter.
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        // Registers this activity as the view, so the presenter's load results can reach the
        // HandOverView callbacks below.
        mPresenter.view = this
    }

    override fun initView() {

        var rl_top_bar = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(rl_top_bar)

        val layoutManager = LinearLayoutManager(this)
        // The per-channel breakdown scrolls sideways as a single row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        var rvChannelData = findViewById<RecyclerView>(R.id.rvChannelData)
        rvChannelData.layoutManager = layoutManager

        // Starts empty; showHandOver later fills it with the record's changeDetails.
        channelAdapter = HandoverChannelAdapter()
        rvChannelData.adapter = channelAdapter

        initClickListeners()
    }

    private fun initClickListeners() {
        val ivBackImg = findViewById<ImageView>(R.id.ivBackImg)
        ivBackImg.setOnClickAction {
            finish()
        }

        val btn_changeshift_exit = findViewById<Button>(R.id.btn_changeshift_exit)
        btn_changeshift_exit.setOnClickAction {
            // In print mode the button only reprints the shown record, after the user confirms.
            if (printMode) {
                CommonDialog.Builder(this, 2)
                    .setMessage(getString(R.string.sure_print_this_shift_change))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            printHandover()
                        }
                    }).create().show()
            } else {

                // When no handover data has been loaded yet, this branch is skipped and tapping
                // the button does nothing.
                handoverData?.let {
                    confirmDialog = HandoverDialog(this, it)
                    confirmDialog?.setConfirmListener(object : HandoverDialog.HandoverConfirmListener {
                        override fun onConfirm() {
                            confirmDialog?.dismiss()
                            val userNo = SharedPrefs.getString("SP_USER_NO")
                            // Submits using the stored user number and the changeTime of the
                            // loaded record, not endTime.
                            mPresenter.loadHandOverDataForCatering(userNo, it.changeTime)
                        }

                    })
                    confirmDialog?.show()
                }
            }
        }

        val ll_turnover_wrapper = findViewById<LinearLayout>(R.id.llOrderStatistics)
        ll_turnover_wrapper.setOnClickAction {
            handoverData?.let {
                // Opens order details only when there is at least one order; for example, an
                // orderQuantity of 0 shows the no-data toast instead.
                if (it.orderQuantity.toInt() > 0) {
                    // In history mode endTime is never assigned, so the detail screen receives
                    // null for it.
                    startActivity<HandoverDetailActivity>("data" to handoverData, "endTime" to endTime)
                } else {
                    var toast = Toast.makeText(this, R.string.no_data_tip, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }

        val ll_receive_money_wrapper = findViewById<LinearLayout>(R.id.llReceiveTotal)
        ll_receive_money_wrapper.setOnClickAction {
            handoverData?.let {
                // Both a null list and an empty list count as having no channel data.
                if (it.changeDetails != null && it.changeDetails.size > 0) {
                    startActivity<HandoverDetailByChannleActivity>("data" to handoverData, "endTime" to endTime)
                } else {
                    var toast = Toast.makeText(this, R.string.no_data_tip, Toast.LENGTH_SHORT)
                    toast.show()
                }

            }
        }

        val ll_retreat_money_wrapper = findViewById<LinearLayout>(R.id.llRetreatView)
        ll_retreat_money_wrapper.setOnClickAction {
            handoverData?.let {
                // Opens the refund screen only when the refund count is positive.
                if (it.refundTotalCount > 0) {
                    startActivity<RetreatActivity>("data" to handoverData, "endTime" to endTime)
                } else {
                    var toast = Toast.makeText(this, R.string.no_data_tip, Toast.LENGTH_SHORT)
                    toast.show()
                }

            }

        }
    }

    override fun initData() {
        super.initData()


        var title = intent.getStringExtra("title")
        var tv_top_bar = findViewById<TextView>(R.id.tvTitlePad)
        tv_top_bar.text = title

        //初始化界面数据
        if (intent.getSerializableExtra("data") != null) {
            // A record passed in switches the screen into history mode for the rest of initData.
            handoverData = intent.getSerializableExtra("data") as HandOverDataForCatering
        }

        if (handoverData != null) {
            //历史数据

            val tv_operator = findViewById<TextView>(R.id.tv_operator)
            tv_operator.text = handoverData?.operatorCode

            btn_changeshift_exit.setText(R.string.print)

            // A record whose unShift is 0 gets no print button; any other value shows it.
            if (handoverData!!.unShift == 0) {
                btn_changeshift_exit.visibility = View.GONE
            } else {
                btn_changeshift_exit.visibility = View.VISIBLE
            }

            // The checkbox is hidden here because printing is done by the button itself.
            cb_changeshift_print_state.visibility = View.GONE
            printMode = true

            showHandOver(handoverData!!)

        } else {
            //正常退出
            cb_changeshift_print_state.setChecked(true)

            var tvRightPad = findViewById<TextView>(R.id.tvRightPad)
            tvRightPad.text = getString(R.string.home_report_history)
            tvRightPad.setOnClickAction {
                // The history list is opened with "data" set to 1.
                startActivity<ChangeShiftHistoryActivity>(
                    "title" to getString(R.string.home_report_checkout_history),
                    "data" to 1
                )
            }
            cb_changeshift_print_state.visibility = View.VISIBLE

            btn_changeshift_exit.setText(R.string.home_report_checkout_exit)
            val userNo = SharedPrefs.getString("SP_USER_NO")
            val tvOperator = findViewById<TextView>(R.id.tv_operator)
            tvOperator.text = userNo
            // The end time is captured once, when the screen opens, and the same value is passed
            // to every detail screen.
            endTime = CommonUtils.getNowDateTime().toString()
            // endTime is non-null here because it was assigned on the line above.
            mPresenter.loadHandOverData(userNo, endTime!!)

        }

        // Printer settings are loaded in both modes, because both can print.
        mPresenter.loadPrintInfo()
    }

    override fun showPrintInfos(mList: MutableList<PrintInfoVo>) {
        if (!mList.isEmpty()) {
            mList.forEach {
                // Keeps the last entry whose deviceType is 1. For example, types [2, 1 (A), 1 (B)]
                // select B, and a list with no type 1 leaves printerInfo unchanged.
                if (1 == it.deviceType) {
                    printerInfo = it
                }
            }
        }
    }

    override fun showHandOver(bean: HandOverDataForCatering) {
        // Stores the bean so that later clicks and printing use the latest data the presenter
        // delivered.
        handoverData = bean
        tv_changeshift_end_time.text = bean.changeTime
        tvChangeshiftStartTime.text = bean.businessTime
        // Counts are shown as integer strings and amounts as Double strings; for example, an
        // amount of 12 displays as "12.0".
        hivOrderTotalNum.setMoneyText(bean.orderQuantity.toInt().toString())
        hivOrderTotalMoney.setMoneyText(bean.orderAmountQuantity.toDouble().toString())
        hivOrderReturnNum.setMoneyText(bean.blankoutOrderAmount.toInt().toString())
        hivOrderReturnMoney.setMoneyText(bean.blankoutAmount.toString())
        hivOrderPrchaseMoney.setMoneyText(bean.receiveAmountQuantity.toDouble().toString())

        hivOrderTypeInside.setMoneyText(bean.diningroomOrderCount.toString())
        hivOrderTypeInsideMoney.setMoneyText(bean.diningroomSaleAmount.toString())

        hivOrderTypeOutside.setMoneyText(bean.takeoutOrderCount.toString())
        hivOrderTypeMoney.setMoneyText(bean.takeoutSaleAmount.toString())

        hivRetreatNum.setMoneyText(bean.refundTotalCount.toString())
        hivRetreatMoney.setMoneyText(bean.refundTotalAmount.toDouble().toString())

        hivNoretreatNum.setMoneyText(bean.unpayRefundCount.toString())
        hivNoretreatMoney.setMoneyText(bean.unpayRefundAmount.toString())

        hivRetreatedNum.setMoneyText(bean.payRefundCount.toString())
        hivRetreatedMoney.setMoneyText(bean.payRefundAmount.toString())

        // receiveAmountQuantity fills both this total and the received-amount field above.
        hivAllMoney.setMoneyText(bean.receiveAmountQuantity.toDouble().toString())
        channelAdapter?.setNewData(bean.changeDetails)
        // The adapter is refreshed after its data is replaced so that the channel row redraws.
        channelAdapter?.notifyDataSetChanged()

        hivUberOrderCount.setMoneyText(bean.uberOrderQuantity.toString())
        hivUberOrderMoney.setMoneyText(bean.uberOrderAmount.toString())
        // The Uber order amount and turnover amount each appear in two views.
        hivUberTotalOrderMoney.setMoneyText(bean.uberOrderAmount.toString())
        hivTurnoverMoney.setMoneyText(bean.uberTurnoverAmount.toString())
        hivTurnoverTotalMoney.setMoneyText(bean.uberTurnoverAmount.toString())
    }

    override fun showHandOverResult(bean: HandOverDataForCatering) {
        val toast = Toast.makeText(this, R.string.shift_success, Toast.LENGTH_SHORT)
        toast.show()
        // Printing happens before the screen leaves for login, and only if the checkbox is still
        // checked.
        if (cb_changeshift_print_state.isChecked) {
            printHandover()
        }

        //退出到登录页面
        val intent = intentFor<LoginActivity>()
        // Clearing the task removes this screen and the rest of the back stack, so Back cannot
        // return to the finished shift.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Holds the end time used by the detail screens; it is assigned only when a new shift is being
     * closed.
     */
    private var endTime: String? = null

    private fun printHandover() {
        // Without loaded data there is nothing to print, so the user sees a toast instead.
        if (handoverData == null) {
            val toast = Toast.makeText(this, R.string.check_info_empty, Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // Printing needs a printer of deviceType 1 from showPrintInfos; if none was found, a
        // failure toast is shown.
        if (printerInfo != null) {
            PrintService.getInstance()
                .printShift(handoverData, printerInfo)

        } else {
            val toast = Toast.makeText(this, R.string.day_check_fail, Toast.LENGTH_SHORT)
            toast.show()
        }

    }


    /**
     * Comes from the intent in history mode or from showHandOver in new-shift mode; every click
     * handler does nothing while it is null.
     */
    private var handoverData: HandOverDataForCatering? = null
    private var channelAdapter: HandoverChannelAdapter? = null

    /**
     * Kept as a field so that its own confirm listener can dismiss it before submitting.
     */
    private var confirmDialog: HandoverDialog? = null

    override val layoutId: Int get() {
        return R.layout.activity_change_shifts2
    }
}

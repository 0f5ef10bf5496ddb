/*
 * Shows a catering shift or daily settlement summary from a serialized CheckDataForCatering passed
 * in the launching intent, and lets the user print it. onCreate inflates the layout and then calls
 * initData. initData picks a mode by which intent extra is present: "data" gives a print-only
 * daily view, and otherwise "KEY_DAILY" gives a handover view whose button can also open the login
 * screen. In both modes the button posts a CateringPrintEvent on the default EventBus and
 * finishes. The shared checkData field is set first, then fills the views and two recycler lists,
 * and is also handed to the discount detail screen.
 */
package com.braranor.umebiz.ui.report

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.event.CateringPrintEvent
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.ui.adapter.CouponAnyasticsdapter
import com.braranor.umebiz.ui.adapter.HandoverChannelAdapter
import com.braranor.usercenter.ui.activity.LoginActivity
import kotlinx.android.synthetic.main.activity_daily_detail2.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class DailyDetailActivity : BaseActivity() {

    /**
     * Assigned only inside the checkData?.let block in initData.
     */
    private lateinit var handoverAdapter: HandoverChannelAdapter

    /**
     * Record on screen, set from the intent in initData and read later by both click handlers and
     * the discount detail link.
     */
    private var checkData: CheckDataForCatering? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_detail2)
        initTopBar(headerBar)
        // Must run after setContentView, because the synthetic view references resolve against the
        // inflated layout.
        initData()
    }

    fun initData() {
        tvUserAndTimeLable.text = getString(R.string.check_daliy_time)

        // Only the presence of the "data" extra decides the mode, not its value.
        if (intent.hasExtra("data")) {
            //日结数据显示
            checkData = intent.getSerializableExtra("data") as CheckDataForCatering
            // Daily mode hides the auto-logout checkbox and relabels the action button as print.
            cbAutoLogout.visibility = View.GONE
            btn_changeshift_exit.text = getString(R.string.print)
            headerBar.setTitle(getString(R.string.daily_detail))
            btn_changeshift_exit.setOnClickAction {
                // The flag is only ever set to true here; an unchecked box leaves whatever value
                // the record already carried.
                if (cbPrintAllShift.isChecked) {
                    checkData!!.printAllHandOver = true
                }
                // The event wraps this same record, so the printAllHandOver value set just above
                // goes with it.
                EventBus.getDefault().post(CateringPrintEvent(checkData!!))
                finish()
            }

        } else {
            //交班数据显示
            checkData = intent.getSerializableExtra("KEY_DAILY") as CheckDataForCatering
            // Handover mode prints the same way as daily mode and can additionally return to
            // login.
            btn_changeshift_exit.setOnClickAction {
                if (cbPrintAllShift.isChecked) {
                    checkData!!.printAllHandOver = true
                }
                EventBus.getDefault().post(CateringPrintEvent(checkData!!))
                if (cbAutoLogout.isChecked) {
                    // Login is started before finish, so the login screen opens as this one
                    // closes.
                    startActivity<LoginActivity>()
                }
                finish()
            }

        }

        // If checkData is null this block is skipped, the views keep their layout defaults and
        // handoverAdapter stays unassigned.
        checkData?.let {
            tv_operator.text = it.operatorCode
            tvChangeshiftStartTime.text = it.businessTime
            tv_changeshift_end_time.text = it.changeTime

            hivOrderTotalNum.setMoneyText(it.orderQuantity.toString())
            hivOrderTotalMoney.setMoneyText(it.orderAmountQuantity.toString())
            hivOrderReturnNum.setMoneyText(it.blankoutOrderAmount.toString())
            hivOrderReturnMoney.setMoneyText(it.blankoutAmount.toString())
            hivOrderPrchaseMoney.setMoneyText(it.receiveAmountQuantity.toString())
            hivOrderTypeInside.setMoneyText(it.diningroomOrderCount.toString())
            hivOrderTypeInsideMoney.setMoneyText(it.diningroomSaleAmount.toString())
            hivOrderTypeOutside.setMoneyText(it.takeoutOrderCount.toString())
            hivOrderTypeMoney.setMoneyText(it.takeoutSaleAmount.toString())
            hivRetreatNum.setMoneyText(it.refundTotalCount.toString())
            hivRetreatMoney.setMoneyText(it.refundTotalAmount.toString())
            hivNoretreatNum.setMoneyText(it.unpayRefundCount.toString())
            hivNoretreatMoney.setMoneyText(it.unpayRefundAmount.toString())
            hivRetreatedNum.setMoneyText(it.payRefundCount.toString())
            hivRetreatedMoney.setMoneyText(it.payRefundAmount.toString())
            hivAllMoney.setMoneyText(it.receiveAmountQuantity.toString())

            //交班渠道
            val layoutManager = LinearLayoutManager(this)
            // Channel rows scroll sideways.
            layoutManager.orientation = RecyclerView.HORIZONTAL
            rvChannelData.layoutManager = layoutManager
            handoverAdapter = HandoverChannelAdapter()
            rvChannelData.adapter = handoverAdapter
            handoverAdapter.setNewData(it.changeDetails)


            hivSaleAmount.setMoneyText(it.averageOrderConsumer.toString())
            hivReturnNum.setMoneyText(it.averagePeopleConsumer.toString())
            // The diner count gets a literal " 人" unit appended.
            hivReturnAmount.setMoneyText(it.dinerQuantity.toString() + " 人")
            //券
            rvCouponAnynastics.layoutManager = LinearLayoutManager(this)

            val couponAda = CouponAnyasticsdapter()
            rvCouponAnynastics.adapter = couponAda
            couponAda.setNewData(it.couponDetails)

            tvTotalCouponCount.text = it.couponOrderCount.toString()
            CommonUtils.setAmountText(tvTotalCouponAmount, it.couponOrderAmount)

            tvSingleyhCount.text = it.productDiscountCount.toString()
            CommonUtils.setAmountText(tvSingleyhAmount, it.productDiscountAmount)

            hivOrderPreferenceCount.text = it.discountOrderCount.toString()
            CommonUtils.setAmountText(hivOrderPreferenceAmount, it.discountAmount)

            // Totals add both discount kinds, e.g. 3 order discounts plus 2 product discounts
            // shows 5; amounts are summed the same way before CommonUtils formats them.
            tvTotalyhCount.text = (it.discountOrderCount + it.productDiscountCount).toString()
            CommonUtils.setAmountText(tvTotalyhAmount, it.discountAmount + it.productDiscountAmount)


            CommonUtils.setAmountText(tvTempIncomeAndExpenditurePettyCash, it.incomeAmount)
            CommonUtils.setAmountText(tvTempIncomeAndExpenditurePettyCash2, it.expendAmount)
            CommonUtils.setAmountText(tvTempIncomeAndExpenditureIncome, it.tempBalance)
            // Total temporary income adds tempBalance and balance, e.g. 10 + 40 shows 50.
            CommonUtils.setAmountText(tvTotalTemporaryIncome, it.tempBalance + it.balance)

            hivUberOrderCount.setMoneyText(it.uberOrderQuantity.toString())
            hivUberOrderMoney.setMoneyText(it.uberOrderAmount.toString())
            // uberOrderAmount fills three views, and uberOrderQuantity fills two.
            hivUberTotalOrderMoney.setMoneyText(it.uberOrderAmount.toString())

            hivTurnoverMoney.setMoneyText(it.uberTurnoverAmount.toString())
            hivTurnoverTotalMoney.setMoneyText(it.uberTurnoverAmount.toString())

            hivUberOrderDetailCount.setMoneyText(it.uberOrderQuantity.toString())
            hivUberOrderDetailMoney.setMoneyText(it.uberOrderAmount.toString())
        }

        // Registered in both modes. checkData is passed under the "data" key even if it is null.
        llDiscountDetail.setOnClickAction {
            startActivity<DiscountDetailActivity>("data" to checkData)
        }
    }
}

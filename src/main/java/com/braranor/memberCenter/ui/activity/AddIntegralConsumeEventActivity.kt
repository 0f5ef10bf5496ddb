/*
 * Screen for creating an integral-consume event: the user types a name, a ratio and an amount, and
 * picks start and end days in a date picker. Picking a day writes both the formatted label and the
 * epoch milliseconds into startTime or endTime, which the save handler later compares. Saving
 * checks the inputs in a fixed order and stops at the first empty one with a toast. If all pass,
 * it builds an AddIntegralConsumeReq and hands it to the injected IntegralConsumePresenter, which
 * reports back through showMemberCard.
 */
package com.braranor.memberCenter.ui.activity

import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddIntegralConsumeReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.IntegralConsumePresenter
import com.braranor.memberCenter.presenter.view.MemberCardView
import kotlinx.android.synthetic.main.activity_add_integral_consume.*
import java.util.Calendar

class AddIntegralConsumeEventActivity : BaseMvpActivity<IntegralConsumePresenter>(),
    MemberCardView {
    /**
     * Epoch milliseconds of the picked start day; it stays 0 until the picker sets it and is read
     * only by the save handler's order check.
     */
    private var startTime = 0L
    private var endTime = 0L
    /**
     * Injection must run before the view is assigned, because mPresenter is filled in by inject;
     * setting the view lets the presenter call back into this activity.
     */
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_add_integral_consume
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        tvCouponStartTime.setOnClickAction {
            showDatePicker(true)
        }

        tvCouponEndTime.setOnClickAction {
            showDatePicker(false)
        }

        btSave.setOnClickAction {
            val couponStartTime = tvCouponStartTime.text.toString()
            val couponEndTime = tvCouponEndTime.text.toString()
            val etEventName = cmvEventName.getRightEdTextValue()
            val etConsumeBili = tvConsumeBili.text.toString()
            val etDonateAmount = cmvDonateIntegral.getRightEdTextValue()

            // Checks run in the order name, ratio, amount, start, end; the first empty one shows
            // its toast and returns without sending anything.
            if (etEventName.isNullOrEmpty()) {
                val toast = Toast.makeText(this, R.string.pls_input_name2, Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickAction
            }
            if (etConsumeBili.isEmpty()) {
                val toast = Toast.makeText(this, R.string.pls_input_bili, Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickAction
            }
            if (etDonateAmount.isNullOrEmpty()) {
                val toast = Toast.makeText(this, R.string.pls_input_amount2, Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickAction
            }
            if (couponStartTime.isEmpty()) {
                val toast = Toast.makeText(this, getString(R.string.pls_start_time), Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickAction
            }

            if (couponEndTime.isEmpty()) {
                val toast = Toast.makeText(this, getString(R.string.pls_end_time), Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickAction
            }
            // When both labels show the same day the millisecond check is skipped, so a one-day
            // event passes even if the stored times differ.
            if (tvCouponStartTime.text != tvCouponEndTime.text) {
                if (endTime < startTime) {
                    val toast =
                        Toast.makeText(this, getString(R.string.describe15), Toast.LENGTH_SHORT)
                    toast.show()
                    return@setOnClickAction
                }
            }

            // The ratio text becomes an Int and the amount text a Double; both IDs come from
            // values saved earlier in SharedPrefs.
            mPresenter.consumeIntegral(
                AddIntegralConsumeReq().apply {
                    braId = SharedPrefs.getString("SP_BARID")
                    activityName = etEventName
                    startValidTime = couponStartTime
                    endValidTime = couponEndTime
                    merId = SharedPrefs.getString("SP_MERID")
                    maxDeductionAmount = etDonateAmount.toDouble()
                    maxDeductionPercentage = etConsumeBili.toInt()
                }
            )
        }
    }

    /**
     * Reached through MemberCardView as the success signal for the consume request: it confirms
     * with a toast and finishes the activity.
     */
    override fun showMemberCard() {
        val toast = Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    /**
     * 弹出时间选择
     */
    private fun showDatePicker(isStart: Boolean) {
        // Hides the keyboard first so it does not cover the picker.
        CommonUtils.toggleKeyboard(headerBar, false)
        // The picker shows only year, month and day columns, and the range starts at the current
        // moment, so past days cannot be chosen. All six labels are supplied, but hour, minute and
        // second stay hidden.
        com.bigkoo.pickerview.builder.TimePickerBuilder(this@AddIntegralConsumeEventActivity, OnTimeSelectListener { date, _ ->
            val pickerTime = DateUtils.formatDate(date,"yyyy-MM-dd")
            // A selection whose formatted text is empty is ignored; otherwise only the label and
            // timestamp for the side given by isStart are updated.
            if (!TextUtils.isEmpty(pickerTime)) {
                if (isStart) {
                    tvCouponStartTime.text = pickerTime
                    startTime = date.time
                } else {
                    tvCouponEndTime.text = pickerTime
                    endTime = date.time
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
                ContextCompat.getColor(
                    this@AddIntegralConsumeEventActivity,
                    R.color.colorAccent
                )
            )
            .setCancelColor(
                ContextCompat.getColor(
                    this@AddIntegralConsumeEventActivity,
                    R.color.text_dark
                )
            )
            .setContentTextSize(20)
            .setRangDate(Calendar.getInstance(), null)
            .build().show()
    }
}

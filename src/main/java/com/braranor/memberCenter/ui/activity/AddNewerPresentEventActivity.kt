/*
 * Collects a pack's settings (name, start and end dates, issue count, gift integral and selected
 * coupons) and submits them as an AddNewerPresentReq through NewerPresentPresenter2. Coupons come
 * back from SelectCouponsActivity through onActivityResult and can be removed one at a time after
 * a confirm dialog. Dates come from a day-only picker, which also records each choice's
 * millisecond value in startTimeMillis or endTimeMillis. The save handler validates the fields in
 * a fixed order and builds the request. showPermissionUpdated is the success callback that closes
 * the screen.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddCouponForNewerPack
import com.braranor.memberCenter.data.protocol.AddNewerPresentReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.NewerPresentPresenter2
import com.braranor.memberCenter.presenter.view.MemberPermissionView
import com.braranor.memberCenter.ui.adapter.DonateCouponsAdapter
import kotlinx.android.synthetic.main.activity_add_newer_present.*
import org.jetbrains.anko.startActivityForResult
import java.util.Calendar

class AddNewerPresentEventActivity : BaseMvpActivity<NewerPresentPresenter2>(),
        MemberPermissionView {


    /**
     * Written together with tvPackStartTime's text, so it is compared only after that text is
     * non-empty. It stays 0 until a start date is picked.
     */
    private var startTimeMillis: Long = 0
    private var endTimeMillis: Long = 0
    private lateinit var donateCouponsAdapter: DonateCouponsAdapter
    /**
     * The current coupon selection. It is sent to SelectCouponsActivity and cleared and refilled
     * from that activity's result.
     */
    private var couponList = mutableListOf<CouponInfo>()


    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent)
                .memberModule(MemberServiceCaster()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_add_newer_present
    }

    override fun initView() {
        com.gyf.barlibrary.ImmersionBar.setTitleBar(this, findViewById<HeaderBarForPad>(R.id.headerBar))
        donateCouponsAdapter = DonateCouponsAdapter()
        // A child click on a row asks for confirmation, then removes the coupon at the clicked
        // position from couponList and redraws the list.
        donateCouponsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dialog = CommonDialog.Builder(this, 2).setMessage(getString(R.string.warn_delete2))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            couponList.removeAt(position)
                            donateCouponsAdapter.notifyDataSetChanged()
                        }
                    }).create()
            dialog.show()
        }
        rvDonateCoupon.layoutManager = LinearLayoutManager(this)
        rvDonateCoupon.adapter = donateCouponsAdapter
        dtvAddCoupon.setOnClickAction {
            // Uses request code 134 and passes the current list as the existing selection; the
            // reply is handled in onActivityResult.
            startActivityForResult<SelectCouponsActivity>(134, "KEY_COUPON_INFO" to couponList)
        }


        tvPackStartTime.setOnClickAction {
            showDateTimePicker(true)
        }

        tvPackEndTime.setOnClickAction {
            showDateTimePicker(false)
        }

        btSave.setOnClickAction {
            val packName = cmvEventName.rightEdTextValue
            val packStartDate = tvPackStartTime.text.toString()
            val packEndDate = tvPackEndTime.text.toString()
            val issueCount = cmvEventPerson.rightEdTextValue
            val donateIntegral = cmvDonateIntegral.rightEdTextValue
            // The checks run in this order: name, start date, end date, issue count, date order,
            // then integral. The first failure shows a toast and returns without calling the
            // presenter.
            if (packName.isNullOrEmpty()) {
                Toast.makeText(this, R.string.pls_input_event_name, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (packStartDate.isEmpty()) {
                Toast.makeText(this, R.string.pls_start_time, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (packEndDate.isEmpty()) {
                Toast.makeText(this, R.string.pls_end_time, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (issueCount.isNullOrEmpty()) {
                Toast.makeText(this, R.string.pls_input_issue_count, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // Milliseconds are compared only when the two day strings differ, so the same start
            // and end day always passes. For example, start 2000 and end 1000 on different days is
            // rejected.
            if (packStartDate != packEndDate && endTimeMillis < startTimeMillis) {
                Toast.makeText(this, getString(R.string.describe15), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // The gift integral is optional: empty becomes 0, and a non-integer such as 1.5 is
            // rejected before the request is built.
            val donate = if (donateIntegral.isNullOrEmpty()) "0" else donateIntegral
            if (donate.toIntOrNull() == null) {
                Toast.makeText(this, R.string.please_enter_the_right_number, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            var req= AddNewerPresentReq().apply {
                this.packName=packName
                // braId and every coupon entry read the same SP_BARID value from SharedPrefs.
                braId= SharedPrefs.getString("SP_BARID")
                this.startValidTime=packStartDate
                this.endValidTime=packEndDate
                this.issueNumber=issueCount.toInt()
                giftUmeIntegral=donate.toInt()
            }
            // This local couponList shadows the field. It maps each selected CouponInfo to an
            // AddCouponForNewerPack by couponId, keeping the selection order.
            var couponList=mutableListOf<AddCouponForNewerPack>()
            for (coupon in this.couponList){
                couponList.add(AddCouponForNewerPack(SharedPrefs.getString("SP_BARID"),coupon.couponId))
            }
            req.couponList=couponList
            mPresenter.addNewerPresent(req)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 233 with non-null data replaces the selection; the request code is not
        // checked. A cancelled pick leaves couponList untouched.
        if (resultCode == 233&&data!=null) {
            val couponList=data.getSerializableExtra("KEY_COUPON_INFO") as List<CouponInfo>
            // Clears and refills the existing list instead of assigning a new one, so the field
            // keeps the same instance that is handed to the adapter.
            this.couponList.clear()
            this.couponList.addAll(couponList)
            donateCouponsAdapter.setNewData(this.couponList)
        }
    }

    override fun showPermissionUpdated() {
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        // The screen closes only once the mPresenter reports success. On any other outcome the
        // entered data stays.
        finish()
    }

    /**
     * isStart chooses which label and which millisecond field receive the picked date.
     */
    private fun showDateTimePicker(isStart: Boolean) {
        CommonUtils.toggleKeyboard(headerBar, false)
        // The picker shows only year, month and day and formats the choice as yyyy-MM-dd.
        // setRangDate starts the range at the current Calendar, leaving the end open.
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val dateStr = DateUtils.format(date, "yyyy-MM-dd")//格式化输入日期
            // An empty formatted string leaves both the label and the milliseconds unchanged, so
            // the two stay in step.
            if (TextUtils.isEmpty(dateStr)) return@OnTimeSelectListener
            if (isStart) {
                tvPackStartTime.text = dateStr
                // date.time may carry the time of day the picker returned while the label keeps
                // only the day. This is why the save check ignores milliseconds when the day
                // strings match.
                startTimeMillis = date.time
            } else {
                tvPackEndTime.text = dateStr
                endTimeMillis = date.time
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setLabel(getString(R.string.year_str), getString(R.string.month_str), getString(R.string.day_str2), getString(R.string.hour_str2), getString(R.string.minuter_str), getString(R.string.second_str))
                .isCenterLabel(false)
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_dark))
                .setContentTextSize(20)
                .setRangDate(Calendar.getInstance(), null)//起始终止年月日设定
                .build()
        pvTime.show()
    }

}

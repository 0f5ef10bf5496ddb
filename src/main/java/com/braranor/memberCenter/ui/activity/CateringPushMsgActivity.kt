/*
 * Lets the user compose an SMS push to members, pick a future send time and optionally attach a
 * coupon, then sends it as a PushMsgReq through the presenter. Every time the screen resumes it
 * asks the presenter for the SMS balance, and showSmsCount stores it for the Save check. The
 * bracketed shop prefix in tvPushTip and the typed text share one 60-character budget. Coupon
 * choice goes out with request code 134 and comes back through onActivityResult, which swaps the
 * add tile for coupon items and lengthens the prefix. removeItem undoes that.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.braranor.baselibrary.binding.onClick as clicks
import com.braranor.baselibrary.data.beans.CommonItemEntity
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.PushMsgReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.PushMessagePresenter
import com.braranor.memberCenter.presenter.view.SmsChargeView
import com.braranor.memberCenter.ui.adapter.PushContentAdapter
import kotlinx.android.synthetic.main.activity_catering_push_msg.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.util.Calendar

class CateringPushMsgActivity : BaseMvpActivity<PushMessagePresenter>(), SmsChargeView {
    /**
     * Epoch millis of the picked send time. It stays 0 until the picker sets it.
     */
    private var startTime = 0L
    /**
     * Recipient count passed in through the intent, 0 if absent. Save and showSmsCount compare it
     * with the SMS balance.
     */
    private var memberInfoCount = 0
    /**
     * Stays 0 until showSmsCount runs, so until then any positive recipient count blocks Save.
     */
    private var msgBalance = 0
    /**
     * Chosen coupons. The list is handed to the picker with a maximum size of 1.
     */
    private var couponList = mutableListOf<CouponInfo>()
    private var orderId = ""
    private lateinit var pushContentAdapter: PushContentAdapter

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_catering_push_msg
    }

    override fun initView() {
        initTopBar(headerBar)
        tvPushTip.text = "【" + SharedPrefs.getString("SP_BARNAME") + "】"
        // Initial counter, for example a 4-character shop name gives a 6-character prefix and 60 -
        // 6 = 54 left.
        tvBalanceText.text = String.format(getString(R.string.still_can_input_word_count), 60 - tvPushTip.text.toString().trim().length)
        memberInfoCount = intent.getIntExtra("KEY_MEMBERINFO", 0)
        orderId = intent.getStringExtra("KEY_ORDER_ID") ?: ""
        tvExchangeNow.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Item type 3 is the add-coupon tile, and the list starts with only that tile.
        pushContentAdapter = PushContentAdapter(listOf(CommonItemEntity(3, getString(R.string.add_coupon))))
        pushContentAdapter.setOnItemClickListener { _, _, position ->
            val entity = pushContentAdapter.getItem(position)
            // Only the add tile opens the coupon picker. Clicks on coupon items are ignored here.
            if (entity != null && entity.itemType == 3) {
                // 跳转到选择优惠券的界面
                startActivityForResult<SelectCouponsActivity>(134, "KEY_COUPON_INFO" to couponList, "KEY_PRO_MAX_SIZE" to 1)
            }
        }
        // A child click, such as a delete control on an item, asks for confirmation before
        // removeItem runs.
        pushContentAdapter.setOnItemChildClickListener { adapter, view, position ->
            val entity = pushContentAdapter.getItem(position)
            if (entity != null) {
                val message = getString(R.string.sure_delete_this_content)
                CommonDialog.Builder(this, 2).setMessage(message).setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        removeItem(position)
                    }
                }).create().show()
            }
        }
        rvAddContent.layoutManager = LinearLayoutManager(this, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        rvAddContent.adapter = pushContentAdapter

        dtvPushTime.clicks {
            showTimePicker()
        }
        tvExchangeNow.clicks {
            startActivity<ShortMsgExchangeActivity>()
        }
        etCateringPushText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Recomputed on every edit. The count goes below zero once prefix plus text passes
                // 60, but only Save enforces the limit.
                val inputStr = editable.toString()
                // 提示文字
                tvBalanceText.text = String.format(getString(R.string.still_can_input_word_count), (60 - tvPushTip.text.length - inputStr.length))
            }
        })
        btSave.clicks {
            // Checks run in order (balance, empty text, length, time, past time) and the first
            // failure shows a toast and stops.
            if (memberInfoCount > msgBalance) {
                Toast.makeText(this@CateringPushMsgActivity, R.string.no_msg_to_send_pls_recharge, Toast.LENGTH_SHORT).show()
                return@clicks
            }
            val inputStr = etCateringPushText.text.toString()
            if (inputStr.isEmpty()) {
                Toast.makeText(this@CateringPushMsgActivity, R.string.pls_input_puse_text, Toast.LENGTH_SHORT).show()
                return@clicks
            }
            // The prefix is part of the sent text, so a 6-character prefix plus 55 typed
            // characters gives 61 and is rejected.
            val pushMsg = (tvPushTip.text.toString().trim() + etCateringPushText.text.toString())
            if (pushMsg.length > 60) {
                Toast.makeText(this@CateringPushMsgActivity, R.string.pls_input_puse_text_error, Toast.LENGTH_SHORT).show()
                return@clicks
            }
            val time = dtvPushTime.text.toString()
            if (time.isEmpty()) {
                Toast.makeText(this@CateringPushMsgActivity, R.string.please_select_time, Toast.LENGTH_SHORT).show()
                return@clicks
            }
            // The picker only allows times from now onward, but a time can still pass before Save
            // is tapped, and such a time is rejected here.
            if (startTime < System.currentTimeMillis()) {
                Toast.makeText(this@CateringPushMsgActivity, R.string.start_time_too_later, Toast.LENGTH_SHORT).show()
                return@clicks
            }
            // 发送信息
            val pushMsgReq = PushMsgReq()
            pushMsgReq.braId = SharedPrefs.getString("SP_BARID")
            pushMsgReq.merId = SharedPrefs.getString("SP_MERID")
            pushMsgReq.pushTime = time
            // Empty when the intent carried no order id.
            pushMsgReq.searchId = orderId
            pushMsgReq.content = pushMsg
            pushMsgReq.couponIds = buildCouponIds()
            pushMsgReq.createdBy = SharedPrefs.getString("SP_USERNO")
            pushMsgReq.platform = "fnbqrcode"
            pushMsgReq.pushChannel = "sms"
            mPresenter.sendPushMessage(pushMsgReq)
        }
    }

    /**
     * Joins coupon ids with commas and drops the trailing comma, so ids 12 and 15 give "12,15" and
     * an empty list gives "".
     */
    private fun buildCouponIds(): String {
        return if (couponList.isEmpty()) {
            ""
        } else {
            var idStr = StringBuilder()
            for (coupon in couponList) {
                idStr.append(coupon.couponId.toString() + ",")
            }
            idStr.substring(0, idStr.length - 1).toString()
        }
    }

    /**
     * Clears every coupon, not only the one at position, then appends the add tile so another
     * coupon can be chosen. The prefix goes back to its plain form, which frees budget again.
     */
    private fun removeItem(position: Int) {
        pushContentAdapter.data.removeAt(position)
        pushContentAdapter.data.add(CommonItemEntity(3, getString(R.string.add_coupon)))
        couponList.clear()
        pushContentAdapter.notifyDataSetChanged()
        tvPushTip.text = "【" + SharedPrefs.getString("SP_BARNAME") + "】"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on the result code 233, not on request code 134. A null intent is ignored.
        when (resultCode) {
            233 -> {
                if (data != null) {
                    // Unchecked cast. A missing extra or a different type fails here.
                    val chooseCoupon = data.getSerializableExtra("KEY_COUPON_INFO") as List<CouponInfo>
                    couponList.clear()
                    couponList.addAll(chooseCoupon)
                    refreshContentList()
                }
            }
        }
    }

    /**
     * Replaces the list with coupon items only, with no add tile, so a coupon must be deleted
     * before another can be picked. The longer prefix leaves fewer characters for the typed text.
     */
    private fun refreshContentList() {
        val couponEntity = couponList.map { CommonItemEntity(it) }
        pushContentAdapter.setNewData(couponEntity)
        tvPushTip.text = "【" + SharedPrefs.getString("SP_BARNAME") + "" + getString(R.string.preferential_tip) + "】"
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the balance after returning from
        // ShortMsgExchangeActivity.
        mPresenter.loadSmsCount(SharedPrefs.getString("SP_BARID"), "fnbqrcode")
    }

    private fun showTimePicker() {
        // Hides the keyboard so it does not cover the picker.
        CommonUtils.toggleKeyboard(headerBar, false)
        // The picker shows year through minute without seconds, and its range starts at the
        // current time. The text and startTime change only when the formatted date is not empty.
        val pvTime = TimePickerBuilder(this@CateringPushMsgActivity, OnTimeSelectListener { date, _ ->
            val time = DateUtils.formatDate(date)
            if (!TextUtils.isEmpty(time)) {
                dtvPushTime.text = time
                startTime = date.time
            }
        }).setType(booleanArrayOf(true, true, true, true, true, false)).setCancelText(getString(R.string.cancel))//"取消"
                .setSubmitText(getString(R.string.confirm))//"确定"
                .setLabel(getString(R.string.year_str), getString(R.string.month_str), getString(R.string.day_str2), getString(R.string.hour_str2), getString(R.string.minuter_str), getString(R.string.second_str))
                .isCenterLabel(false)
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_dark))
                .setContentTextSize(20)
                .setRangDate(Calendar.getInstance(), null)
                .build()
        pvTime.show()
    }

    /**
     * Called after a successful send. It shows a toast and closes the screen.
     */
    override fun onSmsChargeSent() {
        Toast.makeText(this, R.string.create_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * With 120 recipients and 100 SMS left, the first message reports 100 and a shortfall of 20.
     * Otherwise it reports the recipient count and the balance.
     */
    override fun showSmsCount(smsCount: Int) {
        msgBalance = smsCount
        if (memberInfoCount > smsCount) {
            tvMsgBalance.text = String.format(getString(R.string.short_msg_balance_count_no_balance), smsCount, (memberInfoCount - smsCount))
        } else {
            tvMsgBalance.text = String.format(getString(R.string.short_msg_balance_count_no_balance3), memberInfoCount, smsCount)
        }
    }
}

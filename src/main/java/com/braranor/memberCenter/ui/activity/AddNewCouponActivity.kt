/*
 * Builds a screen for creating one coupon of the type passed in the intent extra
 * "KEY_COUPON_TYPE", and adapts the form's title and visible rows to that type. Taps on the date
 * fields, the limit field and the product chooser open pickers or a product-selection activity,
 * whose results are kept in startTime, endTime, peopleLimit and productIds. The confirm button
 * reads every field and validates them in a fixed order, showing a toast for the first failure.
 * When all checks pass, it builds a CouponReq and hands it to CouponPresenter2.submitCoupon. On
 * success, showSettingSaved posts an AddCouponEvent on the default EventBus and closes the screen.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

import com.bigkoo.alertview.AlertView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.event.AddCouponEvent
import com.braranor.baselibrary.data.protocol.CouponReq
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.ClickThrottle
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.CouponPresenter2
import com.braranor.memberCenter.presenter.view.MemberSettingView

import kotlinx.android.synthetic.main.activity_add_new_coupon.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

/**
 * The activity is both the click listener for its form widgets and the MemberSettingView that the
 * presenter reports back to.
 */
class AddNewCouponActivity : BaseMvpActivity<CouponPresenter2>(), View.OnClickListener,
        MemberSettingView {

    /**
     * The coupon kind, sent as the request's type. It is "discount" until initView replaces it
     * with the intent extra, and validation compares it against the literals "discount" and
     * "minus".
     */
    private var couponType = "discount"
    override fun initPresenter() {
        // Dagger injection has to run before mPresenter.view is assigned, because mPresenter is
        // only available after inject(this).
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(
                MemberServiceCaster()
        ).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_add_new_coupon

    /**
     * Milliseconds of the picked dates, set only by the date picker callback. Both stay 0 until a
     * date is picked, so confirm checks the date labels for emptiness before comparing these.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * The per-person claim limit, sent as peopleReceiveQuantity. It starts at 1 to match the
     * zhang1 label that initView puts in tvLimitGet, and showLimitPicker keeps the label and the
     * number in step.
     */
    private var peopleLimit = 1

    /**
     * Comma-separated ids returned by the product chooser, where empty means nothing is selected.
     * It is passed back to the chooser so earlier selections can be shown.
     */
    private var productIds: String = ""
    override fun initView() {
        initTopBar(rlHeaderMenu)
        val back = findViewById<ImageView>(R.id.ivBackImg)
        back.setOnClickAction { finish() }
        // "voucher" hides the use-condition row and "minus" keeps the default layout. Any other
        // value, including "discount", swaps the amount row for the discount row.
        couponType = intent.getStringExtra("KEY_COUPON_TYPE")
        when (couponType) {
            "voucher" -> {
                findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.create_money_ticket)
                findViewById<LinearLayout>(R.id.llUseCondition).visibility = View.GONE
            }
            "minus" -> {
                findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.create_sub_ticket)
            }
            else -> {
                findViewById<LinearLayout>(R.id.llValue).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llDiscountValue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.create_discount_ticket)
            }
        }
        findViewById<TextView>(R.id.tvCouponStartTime).onClick(this)
        findViewById<TextView>(R.id.tvCouponEndTime).onClick(this)
        findViewById<DrawableTextView>(R.id.dtvChoosePro).onClick(this)
        findViewById<Button>(R.id.btConfirm).onClick(this)
        findViewById<DrawableTextView>(R.id.tvLimitGet).onClick(this)
        // The product chooser row shows only while the partial-products radio button is checked.
        // Confirm requires a non-empty productIds only in that state.
        findViewById<RadioButton>(R.id.rbPart)
                .setOnCheckedChangeListener { _, isChecked ->
                    findViewById<LinearLayout>(R.id.llApplyProduct).visibility = if (isChecked) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
        findViewById<DrawableTextView>(R.id.tvLimitGet).text = getString(R.string.zhang1)
    }

    /**
     * The success path shows a short toast, posts an AddCouponEvent so subscribers on the default
     * bus can react, then finishes.
     */
    override fun showSettingSaved() {
        val errorToast = Toast.makeText(
                this,
                getString(R.string.add_success),
                Toast.LENGTH_SHORT
        )
        errorToast.show()
        EventBus.getDefault().post(AddCouponEvent())
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvCouponStartTime -> {
                showDatePicker(true)
            }
            R.id.tvCouponEndTime -> {
                showDatePicker(false)
            }
            R.id.tvLimitGet -> {
                showLimitPicker()
            }
            // Catering mode opens the food chooser and any other mode opens the POS chooser. Both
            // get request code 124 and the current ids, and onActivityResult matches on result
            // code 223 rather than the request code.
            R.id.dtvChoosePro -> {
                if (BaseApplication.context.isCateringMode) {
                    startActivityForResult<ChooseFoodForCouponActivity>(124, Pair("KEY_For_SELECT", true),
                            Pair("KEY_PRO_IDS", productIds))
                } else {

                    startActivityForResult<POSChooseFood4CouponActivity>(124, Pair("KEY_For_SELECT", true),
                            Pair("KEY_PRO_IDS", productIds))
                }
            }
            R.id.btConfirm -> {
                // A confirm tap that ClickThrottle reports as too fast is ignored, so one request
                // is not submitted twice.
                if (ClickThrottle.isFastClick()) return
                val radioPart = findViewById<RadioButton>(R.id.rbPart)
                if (radioPart.isChecked) {
                    if (productIds.isEmpty()) {
                        val errorToast = Toast.makeText(
                                this,
                                R.string.pls_choose_apply_product,
                                Toast.LENGTH_SHORT
                        )
                        errorToast.show()
                        return
                    }
                }
                val couponName = findViewById<EditText>(R.id.etCouponName).text.toString()
                val couponValue = findViewById<EditText>(R.id.etCouponValue).text.toString()
                val start = findViewById<TextView>(R.id.tvCouponStartTime).text.toString()
                val end = findViewById<TextView>(R.id.tvCouponEndTime).text.toString()
                val count = findViewById<EditText>(R.id.etIssueCount).text.toString()
                val manValue = findViewById<EditText>(R.id.etManValue).text.toString()
                val discountValue = findViewById<EditText>(R.id.etCouponDiscount).text.toString()
                val limitGet = findViewById<DrawableTextView>(R.id.tvLimitGet).text.toString()
                val remark = findViewById<EditText>(R.id.etRemark).text.toString()
                // Checks run top to bottom and stop at the first failure with its toast. For
                // example, a "minus" coupon with name and value filled but no threshold amount
                // stops at the use-condition check.
                if (couponName.isEmpty()) {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.pls_input_coupon_name),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if(CommonUtils.getCharWidth(couponName) > 24){
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.coupon_name_too_long),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (couponValue.isEmpty() && couponType != "discount") {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.pls_input_coupon_value),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (discountValue.isEmpty() && couponType == "discount") {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.warn100),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (manValue.isEmpty() && couponType == "minus") {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.pls_input_use_condition),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (limitGet.isEmpty()) {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.pls_choose_everyone_limit_count),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (count.isEmpty()) {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.pls_input_count),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (count.toDouble() > 10000) {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.issue_value_cant_too_big),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (start.isEmpty()) {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.pls_start_time),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (end.isEmpty()) {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.pls_end_time),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                } else if (tvCouponStartTime.text == tvCouponEndTime.text || endTime >= startTime) {
                    // The remark is required here and must be at most 50 characters, as measured
                    // by String.length.
                    if (remark.isEmpty()) {
                        val errorToast = Toast.makeText(
                                this,
                                getString(R.string.pls_input_describ),
                                Toast.LENGTH_SHORT
                        )
                        errorToast.show()
                        return
                    }
                    if (remark.length > 50) {
                        val errorToast = Toast.makeText(
                                this,
                                getString(R.string.pls_input_describ_error),
                                Toast.LENGTH_SHORT
                        )
                        errorToast.show()
                        return
                    }
                    // The count becomes a long here. Start and end go in as the "yyyy-MM-dd" label
                    // strings rather than the millisecond fields.
                    val couponReq = CouponReq(
                            couponName, "", count.toLong(),
                            start,
                            end,
                            couponType
                    )
                    couponReq.issuedPlatform = "all"
                    // Discount coupons take their value from etCouponDiscount and the others from
                    // etCouponValue. Only that one parsed value lands in discountValue.
                    if (couponType == "discount") {
                        couponReq.discountValue = discountValue.toDouble()
                    } else {
                        couponReq.discountValue = couponValue.toDouble()
                    }
                    // The threshold amount is set only when the field has text, so it stays unset
                    // for a voucher, whose use-condition row is hidden.
                    if (manValue.isNotEmpty()) {
                        couponReq.useByAttainAmount = manValue.toDouble()
                    }
                    // Restricting the coupon to specific products happens only when partial is
                    // checked. Otherwise productUseType and productUseIds keep whatever CouponReq
                    // gives them.
                    if (radioPart.isChecked) {
                        couponReq.productUseType = "specify"
                        couponReq.productUseIds = productIds
                    }
                    couponReq.peopleReceiveQuantity = peopleLimit
                    if (remark.isNotEmpty()) {
                        couponReq.remark = remark
                    }
                    // Catering mode tags the platform as "fnbqrcode", while issuedPlatform is
                    // "all" in every case.
                    if(BaseApplication.context.isCateringMode){
                        couponReq.plateform = "fnbqrcode"
                    }
                    couponReq.isPublic = "Y"
                    mPresenter.submitCoupon(couponReq)
                } else {
                    val errorToast = Toast.makeText(
                            this,
                            getString(R.string.describe15),
                            Toast.LENGTH_SHORT
                    )
                    errorToast.show()
                }
            }
        }
    }

    /**
     * Only result code 223 with data is handled. productIds is replaced by the returned extra, and
     * the label count comes from splitting on commas, so "3,7,9" shows 3 products. An empty result
     * clears productIds but leaves the label unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 223 && data != null) {
            productIds = data.getStringExtra("KEY_CHOOSE_PRODUCT")
            if (productIds.isNotEmpty()) {
                findViewById<DrawableTextView>(R.id.dtvChoosePro).text = String.format(getString(R.string.already_choose_product),
                        productIds.split(",").size)
            }
        }
    }

    /**
     * The keyboard is hidden first so it does not cover the picker. The picker shows only year,
     * month and day columns, though six labels are supplied. The chosen day is shown as
     * "yyyy-MM-dd", and its time in milliseconds is stored for the comparison in onClick.
     */
    private fun showDatePicker(start: Boolean) {
        CommonUtils.hideSoftInput(rlHeaderMenu, false)
        val pvTime = TimePickerBuilder(
                this,
                OnTimeSelectListener { date, _ ->
                    val longToDate = DateUtils.formatDate(
                            date,
                            "yyyy-MM-dd"
                    )
                    // The label and the timestamp are updated together, and only when formatting
                    // yields text, so the two stay paired.
                    if (!TextUtils.isEmpty(longToDate)) {
                        if (start) {
                            tvCouponStartTime.text = longToDate
                            startTime = date.time
                        } else {
                            tvCouponEndTime.text = longToDate
                            endTime = date.time
                        }
                    }
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setLabel(
                        getString(R.string.year_str), getString(R.string.month_str),
                        getString(R.string.day_str2), getString(R.string.hour_str2),
                        getString(R.string.minuter_str), getString(R.string.second_str)
                )
                .isCenterLabel(false)
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_dark))
                .setContentTextSize(20)
                .build()
        pvTime.show()
    }

    /**
     * The action sheet offers five choices, and the limit is the index plus 1, shown with the
     * matching label. For example, index 2 sets zhang3 and a limit of 3. Any index outside 0 to 4
     * changes nothing.
     */
    private fun showLimitPicker() {
        val alertView = AlertView(
                null,
                null,
                getString(R.string.cancel),
                null,
                arrayOf(
                        getString(R.string.zhang1),
                        getString(R.string.zhang2),
                        getString(R.string.zhang3),
                        getString(R.string.zhang4),
                        getString(R.string.zhang5)
                ),
                this, AlertView.Style.ActionSheet
        ) { _, i ->
            when (i) {
                0 -> {
                    findViewById<DrawableTextView>(R.id.tvLimitGet).text = getString(R.string.zhang1)
                    peopleLimit = 1
                }
                1 -> {
                    findViewById<DrawableTextView>(R.id.tvLimitGet).text = getString(R.string.zhang2)
                    peopleLimit = 2
                }
                2 -> {
                    findViewById<DrawableTextView>(R.id.tvLimitGet).text = getString(R.string.zhang3)
                    peopleLimit = 3
                }
                3 -> {
                    findViewById<DrawableTextView>(R.id.tvLimitGet).text = getString(R.string.zhang4)
                    peopleLimit = 4
                }
                4 -> {
                    findViewById<DrawableTextView>(R.id.tvLimitGet).text = getString(R.string.zhang5)
                    peopleLimit = 5
                }
            }
        }
        alertView.show()
    }
}

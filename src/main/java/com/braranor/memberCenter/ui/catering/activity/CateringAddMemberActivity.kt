/*
 * Collects a new member's phone, area code, SMS code, name, birthday, sex, city, grade and remark,
 * checks them, and hands a save request to the injected MemberManagePresenter. The presenter
 * answers through the MemberProfileView callbacks: showProfileGrades fills the grade grid that
 * initData asks for, refreshProfile confirms a code was sent, and showProfile closes the screen
 * with a result. One onClick handler, told apart by view id, opens the area-code sheet, the
 * birthday picker or the city dialog, requests the SMS code and starts a 60-second countdown, or
 * builds and saves the member. Picker callbacks write into the views and cityCode, which the save
 * step later reads back.
 */
package com.braranor.memberCenter.ui.catering.activity

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseAreasDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberManagePresenter
import com.braranor.memberCenter.presenter.view.MemberProfileView
import com.braranor.memberCenter.data.protocol.MemberPhoneCodeReq
import com.braranor.memberCenter.data.protocol.MemberReq
import com.braranor.memberCenter.ui.catering.adapter.CateringChooseGradeAdapter

import kotlinx.android.synthetic.main.activity_catering_add_member.*
import org.jetbrains.anko.toast

/**
 * @Description: 添加会员
 */
class CateringAddMemberActivity : BaseMvpActivity<MemberManagePresenter>(), View.OnClickListener, MemberProfileView {
    /**
     * Created in initView, where the click listeners are also set, so it exists before dtvCity can
     * be tapped; its callback fills the city text and cityCode.
     */
    private lateinit var chooseAreasDialog: ChooseAreasDialog

    /**
     * Holds the chosen grade position, and the save step reads the chosen grade id back from it
     * through getSelectedGradeId.
     */
    private lateinit var cateringChooseGradeAdapter: CateringChooseGradeAdapter

    /**
     * mPresenter is only filled in by inject, so the view can be attached to it only after the
     * component is built.
     */
    override fun initPresenter() {
        //依赖注入
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build()
            .inject(this)
        // Attaching this activity is what routes the presenter's results to the callback methods
        // below.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_catering_add_member

    override fun initView() {
        rlHeaderMenu.tag = 110
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.add_member)
        ivBackImg.setOnClickAction {
            finish()
        }
        // These views all share this activity as their listener, and onClick tells them apart by
        // comparing view ids.
        tvGetVerifyCode.onClick(this)
        dtvBirthday.onClick(this)
        dtvCity.onClick(this)
        btConfirmMember.onClick(this)
        tvAreaCode.onClick(this)

        // One timer is reused for every code request, and onDestroy cancels it.
        verifyCodeTimer = VerifyCodeTimer()

        //城市选择器
        chooseAreasDialog = ChooseAreasDialog(this)
        //回传城市信息
        chooseAreasDialog.setActionListener(object : ChooseAreasDialog.OnChooseActionListener {
            override fun onChoose(
                areas: String?,
                areaCodes: String?
            ) {
                // Both values come straight from the dialog and may be null; each new choice
                // overwrites the last one.
                dtvCity.text = areas
                cityCode = areaCodes
            }
        })

        // Grades are shown two per row.
        rvChooseGrade.layoutManager = GridLayoutManager(this, 2)
        cateringChooseGradeAdapter = CateringChooseGradeAdapter()
        cateringChooseGradeAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A tap only moves the selection inside the adapter; nothing is sent until the
                // confirm button is pressed.
                cateringChooseGradeAdapter.setSelectedPosition(position)
            }
        }
        rvChooseGrade.adapter = cateringChooseGradeAdapter
    }

    override fun initData() {
        // The grade list arrives later through showProfileGrades.
        mPresenter.loadMemberGradeList()
    }

    /**
     *获取验证码回调
     */
    override fun refreshProfile() {
        toast(getString(R.string.has_send_verification_code))
    }

    /**
     * 保存会员回调
     */
    override fun showProfile(memberInfo: MemberInfo) {
        toast(getString(R.string.add_success))
        // Result code 210 is set before finishing, so the starting activity receives it in its
        // result callback.
        setResult(210)
        finish()
    }

    /**
     * 加载会员等级回调
     */
    override fun showProfileGrades(memberGradeList: List<MemberGradeInfo>) {
        // setNewData replaces any grades already shown.
        cateringChooseGradeAdapter.setNewData(memberGradeList)
    }

    /**
     * The error, empty and loading callbacks do nothing on this screen.
     */
    override fun showProfileError() {

    }

    override fun showProfileEmpty() {

    }

    override fun hideProfileLoading() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            tvAreaCode.id -> {
                showAreaCodePicker()
            }
            tvGetVerifyCode.id -> {
                // These phone checks match the ones in the save branch, so a code is only
                // requested for a number that could also be saved.
                val phoneNumber = etPhoneNum.text.toString()
                val areaCode = tvAreaCode.text.toString()

                when {
                    phoneNumber.isEmpty() -> {
                        toast(getString(R.string.input_member_phone))
                        return
                    }
                    // Only these three area codes have a length rule; any other area-code text
                    // passes once the number is non-empty. For example, "+86" with a 10-digit
                    // number shows the 11-digit hint, while 11 digits pass.
                    areaCode == "+886" && phoneNumber.length != 10 -> {
                        toast(getString(R.string.hint_input_phone10))
                        return
                    }
                    areaCode == "+86" && phoneNumber.length != 11 -> {
                        toast(getString(R.string.hint_input_phone11))
                        return
                    }
                    areaCode == "+852" && phoneNumber.length != 8 -> {
                        toast(getString(R.string.hint_input_phone8))
                        return
                    }
                    else -> {
                        // The countdown starts before the request is sent and runs whatever the
                        // request's outcome.
                        verifyCodeTimer?.start()

                        // Identifiers read from shared preferences go into the code request
                        // together with the phone number and area code.
                        val baReid = SharedPrefs.getString("SP_BARID")
                        val merId = SharedPrefs.getString("SP_MERID")
                        mPresenter.sendPhoneCode(MemberPhoneCodeReq(phoneNumber, areaCode, baReid, merId))
                    }
                }
            }
            dtvBirthday.id -> {
                showBirthdayPicker()
            }
            dtvCity.id -> {
                chooseAreasDialog.show()
            }
            btConfirmMember.id -> {
                val phoneNumber = etPhoneNum.text.toString()
                val areaCode = tvAreaCode.text.toString()
                val verificationCode = etMsgVerifyCode.text.toString()
                val userName = etMemberName.text.toString()
                val birthday = dtvBirthday.text.toString()
                val remark = etRemark.text.toString()
                val city = dtvCity.text.toString()

                // Checks run in order and the first failure shows its toast and returns. City and
                // remark are not checked, so they may be empty, and cityCode stays null if no city
                // was chosen.
                when {
                    phoneNumber.isEmpty() -> {
                        toast(getString(R.string.input_member_phone))
                        return
                    }
                    areaCode == "+886" && phoneNumber.length != 10 -> {
                        toast(getString(R.string.hint_input_phone10))
                        return
                    }
                    areaCode == "+86" && phoneNumber.length != 11 -> {
                        toast(getString(R.string.hint_input_phone11))
                        return
                    }
                    areaCode == "+852" && phoneNumber.length != 8 -> {
                        toast(getString(R.string.hint_input_phone8))
                        return
                    }
                    verificationCode.isEmpty() -> {
                        toast(getString(R.string.input_verification_code))
                        return
                    }
                    userName.isEmpty() -> {
                        toast(getString(R.string.input_member_name))
                        return
                    }
                    birthday.isEmpty() -> {
                        toast(getString(R.string.input_member_birthday))
                        return
                    }
                }

                // Any state other than rbMale being checked, including no selection, gives
                // "female".
                var sex = "male"
                if (rgSex.checkedRadioButtonId == rbMale.id) {
                    sex = "male"
                } else {
                    sex = "female"
                }
                val addMemberReq = MemberReq(phoneNumber, sex)
                addMemberReq.memberGradeId = cateringChooseGradeAdapter.getSelectedGradeId()
                // The chosen city text is sent both as the address and as the city name.
                addMemberReq.address = city
                addMemberReq.cityName = city
                addMemberReq.cityCode = cityCode
                addMemberReq.userName = userName
                addMemberReq.smsCode = verificationCode
                addMemberReq.birthday = birthday
                addMemberReq.remark = remark
                // Members added here always get a permanent expiry type.
                addMemberReq.expiryDateType = "permanent"
                addMemberReq.phoneAreaCode = areaCode

                // The platform and register source strings depend only on the app's catering-mode
                // flag.
                if (BaseApplication.context.isCateringMode) {
                    addMemberReq.plateform = "fnbqrcode"
                    addMemberReq.registerSource = "fnbApp"
                } else {
                    addMemberReq.plateform = "umepos"
                    addMemberReq.registerSource = "umeApp"
                }

                // On success the presenter calls showProfile, which closes this screen.
                mPresenter.saveMember(addMemberReq)
            }
        }

    }

    private fun showBirthdayPicker() {
        // The keyboard is turned off, using the header view, before the picker opens.
        CommonUtils.toggleKeyboard(rlHeaderMenu, false)

        // setType below enables only the year, month and day columns, so the hour, minute and
        // second labels passed to setLabel are never shown.
        val pvStartTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val birthDay = DateUtils.formatDate(date, "yyyy-MM-dd")
            // The picked date is formatted as year-month-day, for example 1990-05-03, and is
            // written only when the formatted text is non-empty.
            if (!TextUtils.isEmpty(birthDay)) {
                dtvBirthday.text = birthDay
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
                    this, R.color.colorAccent
                )
            )
            .setCancelColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_dark
                )
            )
            .setContentTextSize(20)
            .build()

        pvStartTime.show()
    }

    /**
     * Nullable so that onDestroy can cancel the timer and drop it.
     */
    private var verifyCodeTimer: VerifyCodeTimer? = null

    /**
     * Runs 60 seconds with one tick per second. The label uses whole seconds from integer
     * division, so 59500 ms left shows the resend prefix followed by "59S".
     */
    inner class VerifyCodeTimer : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The button is kept unclickable on every tick so that no second request can start
            // during the countdown.
            tvGetVerifyCode.isClickable = false
            tvGetVerifyCode.text = getString(R.string.get_code_again) + millisUntilFinished / 1000 + "S"
        }

        override fun onFinish() {
            // When the countdown ends, the button and its original label come back.
            tvGetVerifyCode.isClickable = true
            tvGetVerifyCode.text = getString(R.string.get_verification_code)
        }
    }

    override fun onDestroy() {
        // Cancelling here stops any later tick from touching views of a destroyed activity.
        verifyCodeTimer?.cancel()
        verifyCodeTimer = null
        super.onDestroy()
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        // The keyboard is hidden for the window that holds tvAreaCode, with no extra flags.
        val inputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager != null) {
            //第一个参数：它决定了哪个窗口在和用户交互，第二个参数是有关的标识
            inputMethodManager.hideSoftInputFromWindow(tvAreaCode.windowToken, 0)
        }
    }

    private fun showAreaCodePicker() {
        hideKeyboard()

        val alertView = AlertView(
            null, null, getString(R.string.cancel), null, resources.getStringArray(R.array.area_code), this,
            AlertView.Style.ActionSheet, object : OnItemClickListener {
                override fun onItemClick(o: Any?, position: Int) {
                    // Positions 0, 1 and 2 map to "+886", "+852" and "+86", so the order of
                    // R.array.area_code must match. Other positions, such as cancel, leave the
                    // code unchanged.
                    when (position) {
                        0 -> {
                            tvAreaCode.text = "+886"
                        }
                        1 -> {
                            tvAreaCode.text = "+852"
                        }
                        2 -> {
                            tvAreaCode.text = "+86"
                        }
                    }
                }
            }
        )
        alertView.show()
    }

    /**
     * Set only by the city dialog and sent unchanged with the save request, so it is null if no
     * city was picked.
     */
    private var cityCode: String? = null


}

/*
 * Form screen that either adds a new member or edits an existing one, depending on which
 * Serializable extras the launching Intent carries. initView fills the fields from a phone-check
 * result or an existing member and locks the ones that may not change. onClick drives the grade,
 * birthday, area and verification-code inputs, and Save sends either a grade and remark update or
 * a full MemberReq through MemberManagePresenter. The presenter answers through the
 * MemberProfileView callbacks, which show a toast, set a numeric result code and finish. The grade
 * list loads in initData so that a default grade can be preselected when adding.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseAreasDialog
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.CheckPhoneInfo
import com.braranor.memberCenter.data.protocol.MemberPhoneCodeReq
import com.braranor.memberCenter.data.protocol.MemberReq
import com.braranor.memberCenter.data.protocol.UpdateMemberGradeReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberManagePresenter
import com.braranor.memberCenter.presenter.view.MemberProfileView
import com.braranor.memberCenter.widgets.MemberGradeDialog
import kotlinx.android.synthetic.main.activity_modify_member.*

class ModifyMemberActivity : BaseMvpActivity<MemberManagePresenter>(), View.OnClickListener, MemberProfileView {
    // Non-null means edit mode: it turns on the delete action and makes Save send only grade and
    // remark.
    private var memberInfo: MemberInfo? = null
    // Created only once the grade list arrives, so a level tap before that has to load the list
    // first.
    private var gradeDialog: MemberGradeDialog? = null
    private var memberGrade: MemberGradeInfo? = null
    // Prefill data from the launching Intent, used when adding a member; it also supplies the
    // phone and area code for the SMS code request.
    private var checkPhoneInfo: CheckPhoneInfo? = null
    // Assigned in initView; the address click handler relies on that having run.
    private lateinit var chooseAreasDialog: ChooseAreasDialog
    // Comes from the area dialog or a prefill, and is sent as cityCode on save.
    private var cityCode: String? = null
    private var codeTimer: CodeCountDownTimer? = null
    // True only for a phone-check result whose status is "umeMember"; it skips every
    // required-field check on save.
    private var isUmeMember = false
    // Chooses the clickPosition value logged when an add succeeds.
    private var isFromFunArea = false

    // Locks the get-code button for 60 seconds, updating it once a second.
    inner class CodeCountDownTimer : CountDownTimer(60000, 1000) {
        /**
         * Makes the button usable again and restores its label once the countdown ends.
         */
        override fun onFinish() {
            btGetCode.isClickable = true
            btGetCode.text = getString(R.string.get_verification_code)
        }

        override fun onTick(millisUntilFinished: Long) {
            btGetCode.isClickable = false
            // Integer division drops the fraction of a second, so 42500 ms left shows as 42
            // followed by "S".
            btGetCode.text = getString(R.string.get_code_again) + millisUntilFinished / 1000 + "S"
        }

    }

    override fun initPresenter() {
        val mainComponent = DaggerMemberCenterComponent.builder()
                .appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build()
        // The presenter is created by injection, so this must run before mPresenter is used on the
        // next line.
        mainComponent.inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_modify_member
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        chooseAreasDialog = ChooseAreasDialog(this)
        chooseAreasDialog.setActionListener(object :
            ChooseAreasDialog.OnChooseActionListener {
            override fun onChoose(areas: String?, areaCodes: String?) {
                cmvAddress.setRightTvValue(areas)
                this@ModifyMemberActivity.cityCode = areaCodes
            }
        })
        // Both extras are optional; when both are present, the memberInfo block below runs second
        // and overwrites the shared fields.
        if (intent.hasExtra("KEY_MEMBERINFO2")) {
            checkPhoneInfo = intent.getSerializableExtra("KEY_MEMBERINFO2") as CheckPhoneInfo
        }
        if (intent.hasExtra("KEY_MEMBERINFO")) {
            memberInfo = intent.getSerializableExtra("KEY_MEMBERINFO") as MemberInfo
        }
        if (intent.hasExtra("isFromFunArea")) {
            isFromFunArea = intent.getBooleanExtra("isFromFunArea", false)
        }

        if (checkPhoneInfo != null) {
            cmvName.setRightTvValue(checkPhoneInfo!!.nickname)
            // A missing area code falls back to a fixed default prefix.
            tvAreaCode.text = if (checkPhoneInfo!!.areaCode != null) {
                checkPhoneInfo!!.areaCode
            } else {
                "+886"
            }
            cmvPhone.text = checkPhoneInfo!!.mobileNumber
            cmvBirthday.setRightTvValue(if (checkPhoneInfo!!.birthday != null) {
                checkPhoneInfo!!.birthday
            } else {
                ""
            })
            // Any sex value other than "male", null included, selects female.
            rgSex.check(if (checkPhoneInfo!!.sex == "male") {
                rbMale.id
            } else {
                rbFemale.id
            })
            cityCode = checkPhoneInfo!!.cityCode
            cmvAddress.setRightTvValue(checkPhoneInfo!!.cityName)
            // An existing "umeMember" account keeps its profile, so the code row is hidden and the
            // profile fields are made read-only.
            if (checkPhoneInfo!!.isMemberStatus == "umeMember") {
                cmvName.hideStar()
                rlVerificationCode.visibility = View.GONE

                //change the view
                ivTelStar.visibility = View.INVISIBLE
                ivSexStar.visibility = View.INVISIBLE
                cmvBirthday.hideStar()

                isUmeMember = true
                cmvName.disableEdit()
                rbMale.isEnabled = false
                rbFemale.isEnabled = false
                cmvBirthday.disableEdit()
                cmvAddress.disableEdit()
                tvWarnMark.visibility = View.VISIBLE
            }
        }

        // In edit mode the card number is shown and identity fields are locked; only grade and
        // remark stay editable.
        if (memberInfo != null) {
            headerBar.setTitle(getString(R.string.modify_member))
            cmvMemberCardNo.visibility = View.VISIBLE
            cmvMemberCardNo.setRightTvValue(memberInfo!!.memberNumber)
            cmvName.setRightTvValue(memberInfo!!.userName)
            tvAreaCode.text = if (memberInfo!!.phoneAreaCode != null) {
                memberInfo!!.phoneAreaCode
            } else {
                "+886"
            }
            cmvPhone.text = memberInfo!!.mobileNumber
            cmvBirthday.setRightTvValue(memberInfo!!.birthday)
            cmvAddress.setRightTvValue(memberInfo!!.cityName)
            cmvRemark.setRightEtValue(memberInfo!!.remark)
            // Keeps the current grade so that Save resends it unless another grade is chosen.
            if (memberInfo!!.memberGrade != null) {
                cmvLevel.setRightTvValue(memberInfo!!.memberGrade?.gradeName)
                memberGrade = memberInfo!!.memberGrade
            }
            rgSex.check(if (memberInfo!!.sex == "male") {
                rbMale.id
            } else {
                rbFemale.id
            })
            // The delete action exists only in edit mode, which is why showDeleteConfirm can
            // assume memberInfo is non-null.
            headerBar.setRightTextAndListener(getString(R.string.delete_str),
                object : HeaderBar.OnRightClickListener {
                    override fun onClick() {
                        showDeleteConfirm()
                    }
                })
            // An empty string replaces null so that cityCode is never null after an edit screen
            // loads.
            cityCode = if (memberInfo!!.cityCode != null) {
                memberInfo!!.cityCode
            } else {
                ""
            }

            //修改时不能改变的属性
            cmvName.hideStar()
            rlVerificationCode.visibility = View.GONE

            ivTelStar.visibility = View.INVISIBLE
            ivSexStar.visibility = View.INVISIBLE
            cmvBirthday.hideStar()

            cmvName.disableEdit()
            rbMale.isEnabled = false
            rbFemale.isEnabled = false
            cmvBirthday.disableEdit()
            cmvAddress.disableEdit()
            tvWarnMark2.visibility = View.VISIBLE
        }
        cmvLevel.onClick(this)
        cmvAddress.onClick(this)
        cmvBirthday.onClick(this)
        btSave.onClick(this)
        btGetCode.onClick(this)
        // The timer is created here but started only when the get-code button is pressed.
        codeTimer = CodeCountDownTimer()
    }

    override fun initData() {
        // Loads grades at start-up; the result arrives in showProfileGrades.
        mPresenter.loadMemberGradeList()
    }

    override fun showProfileError() {
    }


    // Called after an add succeeds. It returns the saved member under KEY_CHOOSE_MEMBER with
    // result code 210 and logs where the add started.
    override fun showProfile(memberInfo: MemberInfo) {
        val toast = Toast.makeText(this@ModifyMemberActivity, getString(R.string.add_success), Toast.LENGTH_SHORT)
        toast.show()
        val intent = Intent()
        intent.putExtra("KEY_CHOOSE_MEMBER", memberInfo)
        setResult(210, intent)
        if (isFromFunArea) {
            AnalyticsUtils.getInstance().logEventWithData("Request_addmenber", "clickPosition", "funcmember")
        } else {
            AnalyticsUtils.getInstance().logEventWithData("Request_addmenber", "clickPosition", "oderpagemember")
        }
        finish()
    }

    // Called after an edit succeeds; it sets result code 220 without data.
    override fun showProfileEmpty() {
        val toast = Toast.makeText(this@ModifyMemberActivity, getString(R.string.modify_success), Toast.LENGTH_SHORT)
        toast.show()
        setResult(220)
        finish()
    }

    // Only confirms that the SMS code was sent; the countdown has already started on the click.
    override fun refreshProfile() {
        val toast =
            Toast.makeText(this@ModifyMemberActivity, getString(R.string.has_send_verification_code), Toast.LENGTH_SHORT)
        toast.show()
    }

    // Builds the grade dialog each time the list arrives. When adding, it preselects the first
    // grade, so a non-empty list never leaves the level blank.
    override fun showProfileGrades(memberGradeList: List<MemberGradeInfo>) {
        gradeDialog = MemberGradeDialog(this, memberGradeList)
        if (memberGradeList.isNotEmpty() && memberInfo == null) {
            memberGrade = memberGradeList[0]
            cmvLevel.setRightTvValue(memberGrade!!.gradeName)
        }
        gradeDialog?.setActionListener(object :
            MemberGradeDialog.OnChooseActionListener {
            override fun onGradeChosen(memberGradeInfo: MemberGradeInfo) {
                memberGrade = memberGradeInfo
                cmvLevel.setRightTvValue(memberGradeInfo.gradeName)
            }
        })
        // A tag of 1 means the user tapped the level before the list had loaded, so the dialog
        // opens on arrival.
        if (cmvLevel.tag == 1) {
            gradeDialog?.show()
        }
    }

    // Reports a successful deletion with result code 221 and closes the screen.
    override fun hideProfileLoading() {
        val toast = Toast.makeText(this@ModifyMemberActivity, getString(R.string.delete_success), Toast.LENGTH_SHORT)
        toast.show()
        setResult(221)
        finish()
    }

    // Asks for confirmation; the typed input is ignored and only the member id is passed to the
    // presenter.
    fun showDeleteConfirm() {
        val builder = SimpleDialog.Builder(this, SimpleDialog.DIALOG_TYPE_MESSAGE)
        builder.setMessage(getString(R.string.sure_delete))
            .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                override fun onConfirm(inputStr: String) {
                    mPresenter.queryMemberStatus(memberInfo!!.memberId)
                }
            })
            .build().show()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            //选择等级
            cmvLevel.id -> {
                // With no dialog yet, the tap is remembered in the tag and the list is requested
                // again.
                if (gradeDialog != null) {
                    gradeDialog?.show()
                } else {
                    cmvLevel.tag = 1
                    mPresenter.loadMemberGradeList()
                }
            }
            //选择生日
            cmvBirthday.id -> {
                showBirthdayPicker()
            }
            //调用接口获取验证码
            btGetCode.id -> {
                // The countdown starts before the request is sent, so the button stays locked for
                // 60 seconds even if sending fails.
                codeTimer?.start()
                // The phone number comes from the prefill data, not from the phone field, and is
                // null when no prefill was passed.
                val phone = if (checkPhoneInfo?.mobileNumber != null) {
                    checkPhoneInfo!!.mobileNumber
                } else {
                    null
                }
                val areaTel = if (checkPhoneInfo?.areaCode != null) {
                    checkPhoneInfo!!.areaCode
                } else null
                // Store ids read from shared preferences go with the code request.
                val barId = SharedPrefs.getString("SP_BARID")
                val memId = SharedPrefs.getString("SP_MERID")
                mPresenter.sendPhoneCode(
                    MemberPhoneCodeReq(
                        phone,
                        areaTel,
                        barId,
                        memId
                    )
                )
            }
            //选择地区
            cmvAddress.id -> {
                chooseAreasDialog.show()
            }
            btSave.id -> {
                val remark = cmvRemark.getRightEdTextValue()
                // In edit mode only the grade id and remark are sent; a missing grade or grade id
                // becomes an empty string.
                if (memberInfo != null) {
                    val memberGradeId = if (memberGrade == null || null == memberGrade!!.gradeId) {
                        ""
                    } else {
                        memberGrade!!.gradeId
                    }
                    mPresenter.updateMemberGradeInfo(UpdateMemberGradeReq(memberGradeId, memberInfo!!.memberId, remark))
                } else {
                    val memberName = cmvName.getRightEdTextValue()
                    val phoneNumber = cmvPhone.text.toString()
                    val birthday = cmvBirthday.getRightTextValue()
                    val address = cmvAddress.getRightTextValue()
                    val verificationCode = etMsgCode.text.toString()
                    // Checks run in the order name, code, birthday; the first failure shows a
                    // toast and stops the save. "umeMember" accounts bypass all three.
                    if (memberName.isNullOrEmpty() && !isUmeMember) {
                        val toast = Toast.makeText(this, getString(R.string.input_member_name), Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    if (verificationCode.isEmpty() && !isUmeMember) {
                        val toast = Toast.makeText(this, getString(R.string.input_verification_code), Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    if (birthday.isNullOrEmpty() && !isUmeMember) {
                        val toast = Toast.makeText(this, getString(R.string.input_member_birthday), Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    // The sex follows the radio group; anything other than the male button counts
                    // as female.
                    val gender = if (rgSex.checkedRadioButtonId == rbMale.id) "male" else "female"
                    val memberGradeId = if (memberGrade == null || null == memberGrade!!.gradeId) {
                        ""
                    } else {
                        memberGrade!!.gradeId
                    }
                    // This local memberInfo is a MemberReq and hides the field of the same name
                    // for the rest of the block.
                    val memberInfo = MemberReq(phoneNumber, gender)
                    memberInfo.memberGradeId = memberGradeId
                    //city/:cityCode,address,cityName
                    memberInfo.address = address
                    // The chosen area text is sent as both address and cityName.
                    memberInfo.cityName = address
                    memberInfo.cityCode = cityCode
                    memberInfo.userName = memberName
                    memberInfo.smsCode = verificationCode
                    memberInfo.birthday = birthday
                    memberInfo.remark = remark
                    memberInfo.expiryDateType = "permanent"
                    // The area code is read from the label, so it is either the prefilled code or
                    // the default prefix.
                    memberInfo.phoneAreaCode = tvAreaCode.text.toString()
                    mPresenter.saveMember(
                        memberInfo
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks from touching the button after the activity is gone.
        if (codeTimer != null) {
            codeTimer!!.cancel()
        }
        codeTimer = null
        super.onDestroy()
    }

    // Shows a date-only picker; the chosen date is written to the birthday field as yyyy-MM-dd.
    private fun showBirthdayPicker() {
        val pvTime = TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                val birthday = DateUtils.formatDate(date, "yyyy-MM-dd")
                // An empty formatted result leaves the current birthday unchanged.
                if (!TextUtils.isEmpty(birthday)) {
                    cmvBirthday.setRightTvValue(birthday)
                }
            })
            //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.confirm))
            .setLabel(getString(R.string.year_str), getString(R.string.month_str), getString(R.string.day_str2), getString(R.string.hour_str2), getString(R.string.minuter_str), getString(R.string.second_str))
            .isCenterLabel(false)
            .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCancelColor(ContextCompat.getColor(this, R.color.text_dark))
            .setContentTextSize(20)
            .build()
        pvTime.show()
    }

}

/*
 * Edits an existing member's profile and submits it through MemberManagePresenter. The profile is
 * read from a serialized MemberInfo in the launching intent. initData fills the views, using "-"
 * for blanks, and builds the area dialog. initView wires clicks that open pickers and dialogs,
 * which write back into those views or into the selectedGrade and cityCode fields. The confirm
 * button reads everything back into one UpdateMemberGradeReq, while phone changes go through a
 * separate dialog, an SMS-code request and a ModifyPhoneRequest. The presenter answers through the
 * MemberProfileView callbacks, most of which show a toast, set a result code and close the
 * activity.
 */
package com.braranor.memberCenter.ui.catering.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseAreasDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.MemberPhoneCodeReq
import com.braranor.memberCenter.data.protocol.ModifyPhoneRequest
import com.braranor.memberCenter.data.protocol.UpdateMemberGradeReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberManagePresenter
import com.braranor.memberCenter.presenter.view.MemberProfileView
import com.braranor.memberCenter.widgets.ChooseGradeDialog
import com.braranor.memberCenter.widgets.ModifyPhoneDialog
import java.util.Date

/**
 * Serves both as the click listener for the confirm, grade and remark views and as the presenter's
 * view.
 */
class CateringModifyMemberActivity : BaseMvpActivity<MemberManagePresenter>(), View.OnClickListener,
    MemberProfileView {
    /**
     * Set only in initData from the intent extra; every later read, including the phone dialog and
     * the confirm request, relies on that having run.
     */
    private lateinit var memberInfo: MemberInfo
    /**
     * Built in initData; its choice replaces both the city text and cityCode.
     */
    private lateinit var chooseAreasDialog: ChooseAreasDialog
    /**
     * Recreated on each tap of the phone row, so submitPhoneChange dismisses the instance
     * currently shown.
     */
    private lateinit var modifyMemberPhoneDialog: ModifyPhoneDialog
    /**
     * Filled by showProfileGrades; while empty, the grade button asks the presenter to load it,
     * otherwise it reuses the cached entries.
     */
    private val memberGrades = mutableListOf<MemberGradeInfo>()
    /**
     * Starts as the member's own grade and then follows the grade dialog; its gradeId, or an empty
     * string when null, goes into the update request.
     */
    private var selectedGrade: MemberGradeInfo? = null
    /**
     * Starts from memberInfo.cityCode and is replaced only when the area dialog reports a choice,
     * so an untouched city keeps the original code.
     */
    private var cityCode: String? = null

    /**
     * Injection must run before anything uses mPresenter; the presenter is then pointed back at
     * this activity so its results arrive in the MemberProfileView callbacks.
     */
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster())
            .build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_catering_modify_member

    override fun initView() {
        val rlHeaderMenu: RelativeLayout = findViewById(R.id.rlHeaderMenu)
        initTopBar(rlHeaderMenu)
        findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.member_msg)
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction { finish() }

        // These three views use this activity's onClick, which tells them apart by id; the others
        // get their own lambdas.
        findViewById<Button>(R.id.btConfirmMember).onClick(this)
        findViewById<DrawableTextView>(R.id.dtvChangeLevel).onClick(this)
        findViewById<DrawableTextView>(R.id.dtvChangeRemark).onClick(this)
        findViewById<TextView>(R.id.dtvBirthday).setOnClickAction { showBirthdayPicker() }
        findViewById<TextView>(R.id.dtvCity).setOnClickAction { chooseAreasDialog.show() }
        findViewById<LinearLayout>(R.id.llPhoneView).setOnClickAction {
            modifyMemberPhoneDialog = ModifyPhoneDialog(this, memberInfo).setModifyMemberPhoneMonitor(object :
                ModifyPhoneDialog.OnModifyMemberPhoneMonitor {
                // Sends the SMS code request with the ids stored in SharedPrefs under SP_BARID and
                // SP_MERID, plus a fixed action string.
                override fun onRequestVerifyCode(tvAreaCode: String, memberPhone: String) {
                    mPresenter.sendPhoneCode(
                        MemberPhoneCodeReq(
                            memberPhone, tvAreaCode,
                            SharedPrefs.getString("SP_BARID"), SharedPrefs.getString("SP_MERID"),
                            "updateMerMemberPhone"
                        )
                    )
                }

                override fun onConfirmModify(areaCode: String, memberPhone: String, msgVerifyCode: String) {
                    submitPhoneChange(areaCode, memberPhone, msgVerifyCode)
                }
            })
            modifyMemberPhoneDialog.show()
        }
    }

    /**
     * Checks the input in order and stops at the first failure with a toast, leaving the dialog
     * open; only when all checks pass is the dialog closed and the request sent. Area codes other
     * than the three listed get no length check. For example, +852 with 8 digits passes, while +86
     * with 10 digits stops with the 11-digit hint.
     */
    private fun submitPhoneChange(areaCode: String, memberPhone: String, msgVerifyCode: String) {
        if (memberPhone.isEmpty()) {
            Toast.makeText(this, getString(R.string.input_member_phone), Toast.LENGTH_SHORT).show()
            return
        }
        // Phone number length depends on the area code
        if (areaCode == "+886" && memberPhone.length != 10) {
            Toast.makeText(this, getString(R.string.hint_input_phone10), Toast.LENGTH_SHORT).show()
            return
        }
        if (areaCode == "+86" && memberPhone.length != 11) {
            Toast.makeText(this, getString(R.string.hint_input_phone11), Toast.LENGTH_SHORT).show()
            return
        }
        if (areaCode == "+852" && memberPhone.length != 8) {
            Toast.makeText(this, getString(R.string.hint_input_phone8), Toast.LENGTH_SHORT).show()
            return
        }
        if (msgVerifyCode.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.input_verification_code), Toast.LENGTH_SHORT).show()
            return
        }
        modifyMemberPhoneDialog.dismiss()
        val modifyPhoneRequest = ModifyPhoneRequest().apply {
            memberId = memberInfo.memberId
            mobileNumber = memberPhone
            phoneAreaCode = areaCode
            smsCode = msgVerifyCode
        }
        mPresenter.modifyPhone(modifyPhoneRequest)
    }

    private fun showBirthdayPicker() {
        // Hides the keyboard first so it doesn't cover the picker.
        CommonUtils.toggleKeyboard(findViewById<RelativeLayout>(R.id.rlHeaderMenu), false)
        // setType enables only the year, month and day columns, so only the first three of the six
        // labels are used. A chosen date is shown as yyyy-MM-dd and overwrites "-"; cancelling
        // leaves the text unchanged.
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val datetime = DateUtils.formatDate(date, "yyyy-MM-dd")
            if (!TextUtils.isEmpty(datetime)) {
                findViewById<TextView>(R.id.dtvBirthday).text = datetime
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.confirm)).setLabel(
                getString(R.string.year_str), getString(R.string.month_str),
                getString(R.string.day_str2), getString(R.string.hour_str2),
                getString(R.string.minuter_str), getString(R.string.second_str)
            )
            .isCenterLabel(false).setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCancelColor(ContextCompat.getColor(this, R.color.text_dark))
            .setContentTextSize(20).build().show()
    }

    override fun initData() {
        // Casting to the non-null type throws if the extra is absent, so the activity must be
        // started with it.
        memberInfo = intent.getSerializableExtra("KEY_MEMBERINFO") as MemberInfo

        // Empty fields show "-" as a placeholder, and the confirm handler reads the birthday and
        // name views back as text, turning an untouched "-" back into an empty value.
        findViewById<TextView>(R.id.tvMemberTel).text =
            if (memberInfo.mobileNumber.isNullOrEmpty()) "-" else memberInfo.mobileNumber
        findViewById<EditText>(R.id.tvMemberName).clearFocus()
        if (memberInfo.userName.isNullOrEmpty()) {
            findViewById<EditText>(R.id.tvMemberName).setText("-")
        } else {
            findViewById<EditText>(R.id.tvMemberName).setText(memberInfo.userName)
        }
        cityCode = memberInfo.cityCode
        findViewById<TextView>(R.id.dtvBirthday).text = if (memberInfo.birthday.isNullOrEmpty()) {
            "-"
        } else {
            memberInfo.birthday
        }
        findViewById<TextView>(R.id.dtvCity).text =
            if (memberInfo.cityName.isNullOrEmpty()) "-" else memberInfo.cityName
        // Any value other than "male", including null, selects the female button.
        if (memberInfo.sex == "male") {
            findViewById<RadioGroup>(R.id.rgSex).check(findViewById<RadioButton>(R.id.rbMale).id)
        } else {
            findViewById<RadioGroup>(R.id.rgSex).check(findViewById<RadioButton>(R.id.rbFemale).id)
        }
        // With no grade, selectedGrade stays null and the level text keeps its layout default.
        if (memberInfo.memberGrade != null) {
            selectedGrade = memberInfo.memberGrade
            findViewById<TextView>(R.id.tvMemberLevel).text = memberInfo.memberGrade?.gradeName
        }
        findViewById<TextView>(R.id.etRemark).text = memberInfo.remark
        // The confirm request sends memberInfo's stored phone and area code, not the text of these
        // views.
        findViewById<TextView>(R.id.tvPhoneAreaCode).text = memberInfo.phoneAreaCode
        chooseAreasDialog = ChooseAreasDialog(this)
        chooseAreasDialog.setActionListener(object : ChooseAreasDialog.OnChooseActionListener {
            override fun onChoose(areas: String?, areaCodes: String?) {
                findViewById<TextView>(R.id.dtvCity).text = areas
                cityCode = areaCodes
            }
        })
    }

    override fun hideProfileLoading() {

    }

    /**
     * Only shows a toast that a verification code was sent; the form stays open.
     */
    override fun refreshProfile() {
        Toast.makeText(this, getString(R.string.has_send_verification_code), Toast.LENGTH_SHORT).show()
    }

    override fun showProfileError() {
        Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show()
        setResult(231)
        finish()
    }

    /**
     * Result 210 differs from the 231 set by the other closing callbacks, so the caller can tell
     * them apart.
     */
    override fun showProfile(memberInfo: MemberInfo) {
        Toast.makeText(this, getString(R.string.add_success), Toast.LENGTH_SHORT).show()
        setResult(210)
        finish()
    }

    override fun showProfileEmpty() {
        Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show()
        setResult(231)
        finish()
    }

    /**
     * Appends rather than replaces; onClick requests a load only while the list is empty, and the
     * picker then opens straight away.
     */
    override fun showProfileGrades(memberGradeList: List<MemberGradeInfo>) {
        memberGrades.addAll(memberGradeList)
        showGradePicker()
    }

    override fun onClick(p0: View) {
        // Ids are compared against views looked up by id, which yields the same values as the R.id
        // constants.
        when (p0.id) {
            findViewById<DrawableTextView>(R.id.dtvChangeLevel).id -> {
                // Load the grade list once, then reuse it
                if (memberGrades.isEmpty()) {
                    mPresenter.loadMemberGradeList()
                } else {
                    showGradePicker()
                }
            }
            findViewById<DrawableTextView>(R.id.dtvChangeRemark).id -> {

                CommonDialog.Builder(this, 3)
                    .setTitle(getString(R.string.modify_remark))
                    .setHint(getString(R.string.pls_new_remark))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            // Only the view changes here; the remark is sent with everything else
                            // at confirm.
                            findViewById<TextView>(R.id.etRemark).text = inputStr
                        }
                    }).create().show()
            }
            findViewById<Button>(R.id.btConfirmMember).id -> {
                val remark = findViewById<TextView>(R.id.etRemark).text.toString()
                // If the stored name was empty and the field still shows "-", the request gets an
                // empty name. If the member had a name, a "-" typed by the user is sent as-is.
                val memberName = findViewById<EditText>(R.id.tvMemberName).text.toString()
                    .let { if (it == "-" && memberInfo.userName.isNullOrEmpty()) "" else it }
                val memberBirthday = findViewById<TextView>(R.id.dtvBirthday).text.toString()
                    .let { if (it == "-" && memberInfo.birthday.isNullOrEmpty()) "" else it }
                // When no button is checked, the id is -1, which also yields female.
                var memberSex = findViewById<RadioGroup>(R.id.rgSex).checkedRadioButtonId.let {
                    if (it == findViewById<RadioButton>(R.id.rbMale).id) "male" else "female"
                }
                val cityName = findViewById<TextView>(R.id.dtvCity).text.toString()
                    .let { if (it == "-" && memberInfo.cityName.isNullOrEmpty()) "" else it }
                // cityName fills two parameters of the request. Phone number and area code come
                // from memberInfo, because phone changes use their own request.
                val gradeId = selectedGrade?.gradeId ?: ""
                val req = UpdateMemberGradeReq(
                    gradeId, memberInfo.memberId, remark,
                    memberBirthday, memberSex, cityName, cityCode, cityName, memberInfo.mobileNumber,
                    memberInfo.phoneAreaCode, memberName
                )
                mPresenter.updateMemberGradeInfo(req)
            }
        }
    }

    private fun showGradePicker() {
        // indexOf compares with equals, so it gives -1 if the current grade matches no loaded
        // entry; with no grade selected, the picker starts at the first entry.
        val gradeIndex = if (selectedGrade != null) memberGrades.indexOf(selectedGrade!!) else 0
        ChooseGradeDialog(this, memberGrades, gradeIndex).setOnChooseMemberGradeListener(object :
            ChooseGradeDialog.OnChooseMemberGradeListener {
            override fun onChoose(info: MemberGradeInfo?) {
                selectedGrade = info
                findViewById<TextView>(R.id.tvMemberLevel).text = selectedGrade?.gradeName
            }
        }).show()
    }
}

/*
 * Lets the user create a saved member filter from a form of name, join time, member grades, age
 * range and sex, and submits it through MemberGradePresenter2. initData asks the presenter for
 * grades, and showGrades stores them and builds the multi-select grade dialog, whose choices fill
 * gradeIds. Showing the date pickers and the day sheet fills startTime, endTime and dayRange. The
 * save button reads these, validates the form, fills the request objects and calls
 * addFilterCondition, after which onGradeSaved shows a toast and closes the screen.
 */
package com.braranor.memberCenter.ui.activity

import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseManyGradeDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddFilterConditionReq
import com.braranor.memberCenter.data.protocol.FilterConditionInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberGradePresenter2
import com.braranor.memberCenter.presenter.view.MemberGradeView
import kotlinx.android.synthetic.main.activity_create_filter_condition.*
import java.util.Date

class CreateFilterConditionActivity : BaseMvpActivity<MemberGradePresenter2>(), MemberGradeView {

    /**
     * Created once in initView and reused on every save attempt, so each save overwrites the
     * fields it sets.
     */
    private lateinit var conditionReq: AddFilterConditionReq
    private lateinit var conditionInfo: FilterConditionInfo
    /**
     * Epoch milliseconds of the picked start date; stays 0 until a start date is picked.
     */
    private var startTime = 0L
    private var endTime = 0L
    private var memberGradePicker: ChooseManyGradeDialog? = null
    private val memberGrades = mutableListOf<MemberGradeInfo>()
    /**
     * Day count sent as joinTime for the recent-join filter; "7" matches the day_7 label that
     * initView shows at first.
     */
    private var dayRange = "7"
    /**
     * Holds the chosen grade ids, each followed by a comma, and is rebuilt from scratch on every
     * dialog choice.
     */
    val gradeIds = StringBuilder()

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build()
            .inject(this)

        // Set after injection so that the presenter's showGrades and onGradeSaved calls reach this
        // activity.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_create_filter_condition

    override fun initView() {
        initTopBar(headerBar)

        dtvTime.text = getString(R.string.day_7)
        dtvTime.setOnClickAction { showDayOptionsDialog() }

        dtvMemberLevel.setOnClickAction {
            // The dialog exists only after showGrades has run, so until grades have arrived the
            // click requests them again instead of opening anything.
            if (memberGradePicker != null && memberGrades.isNotEmpty())
                memberGradePicker!!.show()
            else mPresenter.loadGrades()
        }

        tvCouponStartTime.setOnClickAction {
            showDatePicker(true)
        }

        tvCouponEndTime.setOnClickAction {
            showDatePicker(false)
        }

        conditionReq = AddFilterConditionReq()
        conditionInfo = FilterConditionInfo()

        // llLimitTime1 holds the recent-days choice and llLimitTime3 the date range; any other
        // choice hides both.
        rgAttendTime.setOnCheckedChangeListener { _, checkedId ->
            llLimitTime1.visibility = if (checkedId == rbRecently.id) VISIBLE else GONE
            llLimitTime3.visibility = if (checkedId == rbLimitTime.id) VISIBLE else GONE
        }

        rgGrade.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == rbNoLimit3.id) llLimitGrade.visibility = GONE
            else llLimitGrade.visibility = VISIBLE
        }

        rgAge.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == rbNoLimitAge.id) llLimitAge.visibility = GONE
            else llLimitAge.visibility = VISIBLE
        }

        btSave.setOnClickAction {
            val name = etName.text.toString()
            val startAge = tvStartAge.text.toString() //起始年龄
            val endAge = tvEndAge.text.toString() //结束年龄
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, R.string.pls_input_name2, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // Length is counted in bytes by CommonUtils.getStrByteLength, not in characters, and
            // anything over 40 is rejected.
            if (CommonUtils.getStrByteLength(name) > 40) {
                Toast.makeText(this, R.string.name_too_long20, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (rbLimitAge.isChecked) {
                if (TextUtils.isEmpty(startAge)) {
                    Toast.makeText(this, R.string.pls_input_start_age, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                if (TextUtils.isEmpty(endAge)) {
                    Toast.makeText(this, R.string.pls_input_end_age, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                // Equal ages pass; for example start 30 and end 20 is rejected, while 20 and 20 is
                // accepted.
                if (startAge.toInt() > endAge.toInt()) {
                    Toast.makeText(this, R.string.start_cant_bigger, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                // The typed ages are copied into conditionInfo further down whichever ageType is
                // chosen here.
                conditionInfo.ageType = "custom"
            } else
                conditionInfo.ageType = "all"

            val startDate = tvCouponStartTime.text.toString()
            val endDate = tvCouponEndTime.text.toString()
            if (rbLimitTime.isChecked) {
                if (TextUtils.isEmpty(startDate)) {
                    Toast.makeText(this, getString(R.string.pls_start_time), Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickAction
                }
            }
            if (rbLimitTime.isChecked) {
                if (TextUtils.isEmpty(endDate)) {
                    Toast.makeText(this, getString(R.string.pls_end_time), Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickAction
                }
            }
            if (rbLimitTime.isChecked) {
                // The order check uses the millisecond values stored by showDatePicker and runs
                // only when the two shown labels are not equal.
                if (tvCouponStartTime.text != tvCouponEndTime.text) {
                    if (endTime < startTime) {
                        Toast.makeText(this, getString(R.string.describe15), Toast.LENGTH_SHORT)
                            .show()
                        return@setOnClickAction
                    }
                }
            }

            if (rbNoLimit3.isChecked) {
                conditionInfo.memberGradeId = null
            } else {
                if (gradeIds.isEmpty()) {
                    Toast.makeText(this, R.string.pls_choose_member_grade, Toast.LENGTH_SHORT)
                        .show()
                    return@setOnClickAction
                }
                // Each chosen grade appends "id," to gradeIds, so dropping the last character
                // removes the trailing comma. For example, ids 3 and 5 build "3,5," and "3,5" is
                // sent. gradeIds itself is left as it is, so saving again sends the same ids.
                conditionInfo.memberGradeId = gradeIds.substring(0, gradeIds.length - 1)
            }

            conditionReq.searchName = name
            // Branch id, creator and merchant id come from SharedPrefs keys; the branch id is also
            // stored in conditionInfo.
            conditionReq.braId = SharedPrefs.getString("SP_BARID")
            conditionReq.createBy = SharedPrefs.getString("SP_USER_NO")
            conditionReq.merId = SharedPrefs.getString("SP_MERID")
            // The platform string depends on whether the app runs in catering mode.
            conditionReq.platform =
                if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos"

            conditionInfo.braId = SharedPrefs.getString("SP_BARID")
            conditionInfo.startAge = startAge
            conditionInfo.endAge = endAge

            if (rbLimitTime.isChecked) {
                // The range is sent as the two yyyy-MM-dd strings from the labels, joined by "--".
                conditionInfo.joinTime = "$startDate--$endDate"
                conditionInfo.joinType = "custom"
            } else if (rbRecently.isChecked) {
                conditionInfo.joinType = "recent"
                conditionInfo.joinTime = dayRange
            } else
                conditionInfo.joinType = "all"

            // Neither button checked means no sex filter, sent as null.
            if (rbMale.isChecked)
                conditionInfo.sex = "male"
            else if (rbFemale.isChecked)
                conditionInfo.sex = "female"
            else conditionInfo.sex = null

            conditionReq.searchCondition = conditionInfo
            mPresenter.addFilterCondition(conditionReq)
        }
    }

    /**
     * Loads grades right away, so the dialog is usually ready before the grade row is tapped.
     */
    override fun initData() {
        mPresenter.loadGrades()
    }

    override fun showGrades(memberGrades: List<MemberGradeInfo>) {
        // The list grows with each call, so the dialog is built over every grade received so far.
        this.memberGrades.addAll(memberGrades)
        memberGradePicker =
            ChooseManyGradeDialog(this, this.memberGrades, object : ChooseManyGradeDialog
            .OnGradesChosenListener {
                // Rebuilds gradeIds and the label from the full current selection, so unchecked
                // grades drop out.
                override fun onGradesChosen(chosenItems: MutableList<MemberGradeInfo>) {
                    gradeIds.clear()
                    val grades = StringBuilder()
                    for (item in chosenItems) {
                        gradeIds.append("${item.gradeId},")
                        grades.append("${item.gradeName},")
                    }
                    // gradeIds and grades get the same number of entries, so both are empty only
                    // when nothing is chosen, and that test avoids deleteCharAt(-1). For example,
                    // names "Gold" and "Silver" become "Gold,Silver,", which is trimmed to
                    // "Gold,Silver".
                    if (gradeIds.isNotEmpty()) grades.deleteCharAt(grades.length - 1)
                    dtvMemberLevel.text = grades.toString()
                }
            })
        memberGradePicker!!.setTitle(getString(R.string.choose_member_level))
    }

    /**
     * Runs when the presenter reports that the condition was added; the screen then closes.
     */
    override fun onGradeSaved() {
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Positions 0, 1 and 2 of recently_days map to 7, 15 and 30 days. Any other position, and
     * cancel, leaves both the label and dayRange unchanged.
     */
    private fun showDayOptionsDialog() {
        AlertView(
            null, null, getString(R.string.cancel), null,
            resources.getStringArray(R.array.recently_days),
            this, AlertView.Style.ActionSheet,
            OnItemClickListener { _, position ->
                when (position) {
                    0 -> {
                        dtvTime.text = getString(R.string.day_7)
                        dayRange = "7"
                    }
                    1 -> {
                        dtvTime.text = getString(R.string.day_15)
                        dayRange = "15"
                    }
                    2 -> {
                        dtvTime.text = getString(R.string.day_30)
                        dayRange = "30"
                    }
                }
            }).show()
    }

    /**
     * isStart picks the label and the millisecond field that the chosen date updates.
     */
    private fun showDatePicker(isStart: Boolean) {
        // Hides the soft keyboard so that it does not cover the picker.
        CommonUtils.toggleKeyboard(headerBar, false)
        // The type array shows only the year, month and day columns, so the hour, minute and
        // second labels are never seen. A date that formats to an empty string is ignored, which
        // leaves the previous label and time in place.
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                val dateStr = DateUtils.formatDate(date, "yyyy-MM-dd")
                if (!TextUtils.isEmpty(dateStr)) {
                    if (isStart) {
                        tvCouponStartTime.text = dateStr
                        startTime = date.time
                    } else {
                        tvCouponEndTime.text = dateStr
                        endTime = date.time
                    }
                }
            }
        }).setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.confirm))
            .setLabel(getString(R.string.year_str), getString(R.string.month_str),
                getString(R.string.day_str2),
                getString(R.string.hour_str2), getString(R.string.minuter_str),
                getString(R.string.second_str))
            .isCenterLabel(false).setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCancelColor(ContextCompat.getColor(this, R.color.text_dark)).setContentTextSize(20).build().show()
    }
}

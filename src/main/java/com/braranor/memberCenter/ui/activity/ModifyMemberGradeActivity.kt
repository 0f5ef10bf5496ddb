/*
 * Fills the form from the grade object in the intent and lets the user change the name, the
 * integral values and the benefit list. The benefit row opens ChooseBenefitActivity with request
 * 122. A result of 222 from it replaces memberGradeInfo.benefitList and redraws the summary text.
 * Save checks the name and both numbers, writes the field values into memberGradeInfo, then sends
 * that same object to the presenter.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.text.Editable
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.MemberBenefitInfo
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberGradeEditPresenter
import com.braranor.memberCenter.presenter.view.OrderView
import kotlinx.android.synthetic.main.activity_modify_grade.*
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import java.io.Serializable

/**
 * Edits one grade passed in as "KEY_MEMBER_GRADE" and saves it through the mPresenter. A successful
 * save comes back as showOrderEmpty.
 */
class ModifyMemberGradeActivity : BaseMvpActivity<MemberGradeEditPresenter>(), OrderView {
    /**
     * This one object is changed in place by both the save handler and onActivityResult, and it is
     * what updateMemberGradeEdit receives.
     */
    private lateinit var memberGradeInfo: MemberGradeInfo
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_modify_grade
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        // The cast throws if the extra is missing or is of another type.
        memberGradeInfo = intent.getSerializableExtra("KEY_MEMBER_GRADE") as MemberGradeInfo
        // With the -1 default, a missing extra never shows the mark; only an explicit 0 does.
        if (intent.getIntExtra("KEY_MEMBER_GRADE2", -1) == 0) {
            tvDefaultMark.visibility = View.VISIBLE
        }

        cmvName.setRightEtValue(memberGradeInfo.gradeName)
        cmvBenefit.setRightTvValue(CommonUtils.buildBenefitText(memberGradeInfo.benefitList, this))
        // The synthetic text property is typed Editable, so the integer is wrapped through
        // Editable.Factory rather than assigned as a String.
        etIntegralValue.text = Editable.Factory.getInstance().newEditable(memberGradeInfo.needIntegral.toString())
        cmvDonateIntegral.setRightEtValue(memberGradeInfo.giftIntegral.toString())

        cmvBenefit.setOnClickAction {
            startActivityForResult<ChooseBenefitActivity>(
                122,
                "KEY_GRADE_BENEFIT_INFO" to memberGradeInfo.benefitList as Serializable
            )
        }
        btSave.setOnClickAction {
            if (cmvName.rightEdTextValue.isEmpty()) {
                toast(getString(R.string.input_grade_name))
                return@setOnClickAction
            }
            // The name's width is measured by CommonUtils.getCharWidth, and anything above 16 on
            // that measure is rejected.
            if (CommonUtils.getCharWidth(cmvName.rightEdTextValue) > 16) {
                toast(getString(R.string.grade_name_too_long))
                return@setOnClickAction
            }

            // An empty field passes and is saved as 0 below. "12" passes, but "1.5", "abc" or a
            // value beyond Int range fails because toIntOrNull returns null.
            if (listOf(etIntegralValue.text.toString(), cmvDonateIntegral.rightEdTextValue)
                    .any { it.isNotEmpty() && it.toIntOrNull() == null }) {
                toast(getString(R.string.please_enter_the_right_number))
                return@setOnClickAction
            }
            memberGradeInfo.gradeName = cmvName.rightEdTextValue
            // The check above makes these toInt calls unable to throw.
            if (etIntegralValue.text.isEmpty()) {
                memberGradeInfo.needIntegral = 0
            } else {
                memberGradeInfo.needIntegral = etIntegralValue.text.toString().toInt()
            }
            if (cmvDonateIntegral.rightEdTextValue.isEmpty()) {
                memberGradeInfo.giftIntegral = 0
            } else {
                memberGradeInfo.giftIntegral = cmvDonateIntegral.rightEdTextValue.toInt()
            }

            // The screen stays open here; it only closes in showOrderEmpty.
            mPresenter.updateMemberGradeEdit(memberGradeInfo.gradeId, memberGradeInfo)

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked. The returned list replaces the old one whole, and the
        // row text is rebuilt from it.
        if (resultCode == 222) {
            memberGradeInfo.benefitList =
                (data?.getSerializableExtra("KEY_GRADE_BENEFIT_INFO2")) as List<MemberBenefitInfo>
            cmvBenefit.setRightTvValue(CommonUtils.buildBenefitText(memberGradeInfo.benefitList, this))
        }
    }

    override fun showOrderEmpty() {
        toast(getString(R.string.modify_success))
        finish()
    }

}

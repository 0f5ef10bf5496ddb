/*
 * Shows the member grades in a list and lets the user edit the selected grade in a form, then save
 * it through the presenter. initData asks the presenter for the grades, and showGradeList puts
 * them in the adapter and reselects the highlighted index. A list click stores that grade in
 * selectedGrade and fillForm copies it into the form, which stays read-only. The confirm button's
 * label is the edit flag: the first press unlocks the form and the second runs saveGrade, which
 * validates, writes into selectedGrade and calls the presenter. showGradeListEmpty then reloads
 * the list, which refills the form and locks it again.
 */
package com.braranor.memberCenter.ui.activity

import android.text.Editable
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.MemberBenefitInfo
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.memberCenter.R
import com.braranor.memberCenter.presenter.view.MemberGradeListView
import com.braranor.memberCenter.presenter.MemberGradePresenter
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.ui.adapter.ManageMemberGradeAdapter
import kotlinx.android.synthetic.main.activity_manage_member_grade.*

/**
 * 会员等级功能管理
 */
class ManageMemberGradeActivity: BaseMvpActivity<MemberGradePresenter>(), MemberGradeListView {

    // Assigned in initView, and showGradeList reads it, so grades must not arrive before initView
    // has run.
    private lateinit var manageMemberGradeAdapter: ManageMemberGradeAdapter
    // saveGrade dereferences this with !!, so a grade must be chosen, by a click or by
    // showGradeList, before saving.
    private var selectedGrade: MemberGradeInfo? = null   // 选中的等级

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build()
            .inject(this)
        // The view is set only after inject, because mPresenter is the injected instance.
        mPresenter.view = this@ManageMemberGradeActivity
    }

    override val layoutId: Int get() = R.layout.activity_manage_member_grade

    override fun initView() {
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.member_grade_manage)
        ivBackImg.setOnClickAction {
            finish()
        }
        manageMemberGradeAdapter = ManageMemberGradeAdapter()
        rvManageGrade.layoutManager = LinearLayoutManager(this@ManageMemberGradeActivity)
        rvManageGrade.adapter = manageMemberGradeAdapter

        // The adapter's highlighted index is set first, so showGradeList can reselect the same
        // index after a reload.
        manageMemberGradeAdapter.setOnItemClickListener { _, _, position ->
            manageMemberGradeAdapter.setSelectedPosition(position)
            selectedGrade = manageMemberGradeAdapter.getItem(position) as MemberGradeInfo?
            fillForm()
        }

        // The label is the mode: if it equals modify_member_benefit, the press unlocks the form,
        // relabels the button to save, focuses the name field, opens the keyboard and puts the
        // cursor at the end; any other label saves.
        btConfirmGrade.setOnClickAction {
            if( btConfirmGrade.text == getString(R.string.modify_member_benefit)){
                setFormEnabled(true)
                btConfirmGrade.text = getString(R.string.save)
                etGradeName1.requestFocus()
                CommonUtils.toggleKeyboard(etGradeName1,true)
                etGradeName1.setSelection(etGradeName1.text.toString().length)
            }else {
                saveGrade()
            }
        }

    }

    override fun initData() {
        mPresenter.loadMemberGrades()
    }

    // Each check shows a toast and returns before selectedGrade is touched, e.g. name "Gold" with
    // points "abc" stops at warn102 and writes nothing.
    private fun saveGrade() {
        val gradeName = etGradeName1.text.toString()
        val integralValue = etIntegralValue.text.toString()
        val donateIntegralValue = etDonateIntegral.text.toString()
        if (gradeName.isEmpty()) {
            Toast.makeText(this, getString(R.string.input_grade_name), Toast.LENGTH_SHORT).show()
            return
        }
        // A name wider than 16 by CommonUtils.getCharWidth is rejected.
        if (CommonUtils.getCharWidth(gradeName) > 16) {
            Toast.makeText(this, getString(R.string.grade_name_too_long), Toast.LENGTH_SHORT)
                .show()
            return
        }
        if (integralValue.toIntOrNull() == null) {
            Toast.makeText(this, getString(R.string.warn102), Toast.LENGTH_SHORT).show()
            return
        }
        if (donateIntegralValue.toIntOrNull() == null) {
            Toast.makeText(this, getString(R.string.warn103), Toast.LENGTH_SHORT).show()
            return
        }
        // The list is rebuilt from the checkboxes each time, so unchecking a benefit drops it from
        // the grade.
        val benefitList = ArrayList<MemberBenefitInfo>()
        if (rbFreeShop.isChecked) {
            benefitList.add(MemberBenefitInfo("freeShop",100))
        }
        var discountValue = etDiscountValue.text.toString()
        if (rbConsumeDiscount.isChecked) {
            if (discountValue.isEmpty()) {
                Toast.makeText(this, R.string.warn100, Toast.LENGTH_SHORT).show()
                return
            } else if (discountValue.toInt() > 100 || discountValue.toInt() == 0) {
                Toast.makeText(this, getString(R.string.warn100), Toast.LENGTH_SHORT).show()
                return
            }
            benefitList.add(MemberBenefitInfo("discount",discountValue.toInt()))
        }

        var timeValue = etTimeValue.text.toString()
        // Only an empty value is refused here.
        if (rbIntegralReturnTime.isChecked) {
            if (timeValue.isEmpty()) {
                Toast.makeText(this, R.string.warn101, Toast.LENGTH_SHORT).show()
                return
            }
            benefitList.add(MemberBenefitInfo("returnIntegral",timeValue.toInt()))
        }
        // Writes the form values into the selected grade object itself, and that same object is
        // then sent to the mPresenter.
        selectedGrade!!.apply {
            this.gradeName =  gradeName
            this.needIntegral =  integralValue.toInt()
            this.giftIntegral = donateIntegralValue.toInt()
            this.benefitList = benefitList
        }
        // The grade id is passed on its own together with the mutated object.
        mPresenter.updateMemberGrade(selectedGrade!!.gradeId,selectedGrade!!)
    }

    // The three benefit boxes and two value fields are cleared first, so benefits of the grade
    // shown before do not carry over when the new grade lacks them. The label is reset to modify
    // mode.
    private fun fillForm() {
        btConfirmGrade.text = getString(R.string.modify_member_benefit)
        rbFreeShop.isChecked = false
        rbConsumeDiscount.isChecked = false
        rbIntegralReturnTime.isChecked = false
        etDiscountValue.setText(Editable.Factory.getInstance().newEditable(""))
        etTimeValue.setText(Editable.Factory.getInstance().newEditable(""))

        selectedGrade?.let { grade ->
            etGradeName1.setText(Editable.Factory.getInstance().newEditable(grade.gradeName))
            etIntegralValue.setText(Editable.Factory.getInstance().newEditable(grade.needIntegral.toString()))
            etDonateIntegral.setText(Editable.Factory.getInstance().newEditable(grade.giftIntegral.toString()))
            grade.benefitList.let { benefitList ->
                if (benefitList.isNullOrEmpty()) return@let
                benefitList.forEach {
                        // Benefit types other than these three are ignored.
                        when (it.benefitType) {
                            "freeShop" -> rbFreeShop.isChecked = true
                            "returnIntegral" -> {
                                rbIntegralReturnTime.isChecked = true
                                etTimeValue.setText(Editable.Factory.getInstance().newEditable(it.benefitValue.toString()))
                            }
                            "discount" -> {
                                rbConsumeDiscount.isChecked = true
                                etDiscountValue.setText( Editable.Factory.getInstance().newEditable(it.benefitValue.toString()))
                            }
                        }
                    }
                }
            }
        // The form always ends read-only, even when selectedGrade is null.
        setFormEnabled(false)
    }

    // Enables or disables all eight inputs together; the confirm button stays enabled.
    private fun setFormEnabled(b: Boolean) {
        etDiscountValue.isEnabled = b
        etTimeValue.isEnabled = b
        etGradeName1.isEnabled = b
        etIntegralValue.isEnabled = b
        etDonateIntegral.isEnabled = b
        rbFreeShop.isEnabled = b
        rbConsumeDiscount.isEnabled = b
        rbIntegralReturnTime.isEnabled = b
    }

    // If the stored index falls inside the new list, the grade at that index is re-read so the
    // form shows the fresh copy, e.g. index 2 with 3 grades reloads grade 2, while with 2 grades
    // the form is left as it was.
    override fun showGradeList(memberGradeList: List<MemberGradeInfo>) {
        manageMemberGradeAdapter.setNewData(memberGradeList)
        if (memberGradeList.isNotEmpty()) {
            if (manageMemberGradeAdapter.getSelectedPosition() < memberGradeList.size) {
                selectedGrade = manageMemberGradeAdapter.getItem(manageMemberGradeAdapter.getSelectedPosition()) as MemberGradeInfo?
                fillForm()
            }
        }
    }

    // This shows the modify-success toast and puts the button back in modify mode. It then reloads
    // the list, and showGradeList refills and locks the form.
    override fun showGradeListEmpty() {
        Toast.makeText(this,R.string.modify_success, Toast.LENGTH_SHORT).show()
        btConfirmGrade.text = getString(R.string.modify_member_benefit)
        mPresenter.loadMemberGrades()
    }
}

/*
 * Lets a user enter a phone number with an area code, checks its length against that code, and
 * asks CheckPhonePresenter whether the number already belongs to a member. initPresenter injects
 * mPresenter through Dagger and registers the activity as its view, and initView routes the save
 * button and the area-code label to onClick. The answer comes back through showPhoneCheckResult.
 * That method either warns that the number is a store member, or passes the filled CheckPhoneInfo
 * and the fromFunArea flag to ModifyMemberActivity and closes this screen.
 */
package com.braranor.memberCenter.ui.activity

import android.view.View
import android.widget.Toast
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.CheckPhoneInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.CheckPhonePresenter
import com.braranor.memberCenter.presenter.view.CheckPhoneView
import kotlinx.android.synthetic.main.activity_add_member_first.*
import org.jetbrains.anko.startActivity

class AddMemberFirstActivity : BaseMvpActivity<CheckPhonePresenter>(), View.OnClickListener,
        CheckPhoneView {


    /**
     * Set in initView from the launching intent and forwarded unchanged to ModifyMemberActivity as
     * the isFromFunArea extra.
     */
    private var fromFunArea = false

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build().inject(this)
        // The mPresenter is only available after inject(this), so setView must come after it.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_add_member_first
    }

    override fun initView() {
        // Only the presence of the extra counts and its value is never read, so an extra holding
        // false still sets the flag.
        if (intent.hasExtra("isFromFunArea")) {
            fromFunArea = true
        }
        com.gyf.barlibrary.ImmersionBar.setTitleBar(this, findViewById<HeaderBar>(R.id.headerBar))
        btSave.onClick(this)
        tvAreaCode.onClick(this)
    }

    /**
     * Dispatches by view id; a null view or any other id matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            tvAreaCode.id -> {
                showAreaCodePicker()
            }
            btSave.id -> {
                val phoneNumber = cmvPhone.text.toString()
                // An empty field stops here with a toast, before any length check or presenter
                // call.
                if (phoneNumber.isEmpty()) {
                    val toast = Toast.makeText(this, getString(R.string.input_member_phone), Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                // Each length rule depends on the exact area-code text: +886 needs 10 characters,
                // +86 needs 11 and +852 needs 8. For example, +852 with 1234567 (7 characters) is
                // rejected. Any other area-code text skips all three checks.
                if(tvAreaCode.text.toString()=="+886"){
                    if(phoneNumber.length!=10){
                        val toast = Toast.makeText(this, getString(R.string.hint_input_phone10), Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                }
                if(tvAreaCode.text.toString()=="+86"){
                    if(phoneNumber.length!=11){
                        val toast = Toast.makeText(this, getString(R.string.hint_input_phone11), Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                }
                if(tvAreaCode.text.toString()=="+852"){
                    if(phoneNumber.length!=8){
                        val toast = Toast.makeText(this, getString(R.string.hint_input_phone8), Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                }
                // Sends the raw number and the area-code text; the answer arrives later in
                // showPhoneCheckResult.
                mPresenter.checkPhone(phoneNumber,tvAreaCode.text.toString())
            }
        }
    }

    private fun showAreaCodePicker() {
        headerBar.hideKeyboard(tvAreaCode)
        // Positions follow the order of the area_code array: 0 sets +886, 1 sets +852 and 2 sets
        // +86. Each one also switches the phone hint to the matching length message. Cancel or any
        // other position leaves both unchanged.
        val areaCodePicker = AlertView(null, null, getString(R.string.cancel),
                null, resources.getStringArray(R.array.area_code),
                this, AlertView.Style.ActionSheet, OnItemClickListener { _, position ->
            when (position) {
                0 -> {
                    tvAreaCode.text="+886"
                    cmvPhone.hint = getString(R.string.hint_input_phone10)
                }
                1 -> {
                    tvAreaCode.text="+852"
                    cmvPhone.hint = getString(R.string.hint_input_phone8)
                }
                2 -> {
                    tvAreaCode.text="+86"
                    cmvPhone.hint = getString(R.string.hint_input_phone11)
                }
            }
        })
        areaCodePicker.show()
    }

    override fun showPhoneCheckResult(checkPhoneInfo: CheckPhoneInfo) {
        // Area code and number are read from the fields at the moment the result arrives, not
        // copied from what was sent to checkPhone.
        checkPhoneInfo.areaCode = tvAreaCode.text.toString()
        checkPhoneInfo.mobileNumber = cmvPhone.text.toString()
        // Only a status of exactly storeMember keeps the user here with a warning; any other value
        // opens ModifyMemberActivity.
        if (checkPhoneInfo.isMemberStatus == "storeMember") {
            val toast = Toast.makeText(this, getString(R.string.this_phone_is_member), Toast.LENGTH_SHORT)
            toast.show()
        } else {
            startActivity<ModifyMemberActivity>("KEY_MEMBERINFO2" to checkPhoneInfo,
                    "isFromFunArea" to fromFunArea)
            // Removes this screen, so going back from ModifyMemberActivity does not return to the
            // phone entry step.
            finish()
        }

    }

}

/*
 * Shows a non-cancellable full-screen dialog for changing a member's phone number. The user picks
 * an area code with radio buttons, requests a verification code after a per-area length check, and
 * then submits. areaCode is shared state: it starts from the member's stored code, is updated by
 * the radio group, and is read by both monitor calls. Requesting a code starts a 60-second
 * countdown that locks the button. dismiss cancels the countdown and drops the timer.
 */
package com.braranor.memberCenter.widgets

import android.content.Context
import android.os.CountDownTimer
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.widgets.BaseFullScreenDialog
import com.braranor.memberCenter.R
import kotlinx.android.synthetic.main.dialog_modify_phone.*

class ModifyPhoneDialog(context: Context, memberInfo: MemberInfo) : BaseFullScreenDialog(context, R.style.LightDialog) {

  // Optional; without it, validation and the countdown still run, but nothing is requested or
  // submitted.
  private var monitor: OnModifyMemberPhoneMonitor? = null

  // Stays empty until a stored code or a radio choice sets it. While it is empty, no length check
  // applies and the empty value is sent to the monitor.
  private var areaCode: String = ""

  // Set to null in dismiss, so a later click cannot restart the countdown.
  private var verifyTimer: VerifyCodeTimer? = null

  // Blocks requesting a new verification code for 60 seconds and shows the remaining time
  inner class VerifyCodeTimer : CountDownTimer(60 * 1000, 1000) {
    /**
     * Unlocks the button and restores its original label.
     */
    override fun onFinish() {
      tvModifyVerifyCode.apply {
        isClickable = true
        text = this@ModifyPhoneDialog.context.getString(R.string.get_verification_code)
      }
    }

    /**
     * Example: with 42500 ms left, integer division gives 42, so the label reads get_code_again
     * followed by "42S".
     */
    override fun onTick(millisUntilFinished: Long) {
      tvModifyVerifyCode.apply {
        isClickable = false
        text = this@ModifyPhoneDialog.context.getString(R.string.get_code_again) + millisUntilFinished / 1000 + "S"
      }
    }

  }


  init {
    setContentView(R.layout.dialog_modify_phone)
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    verifyTimer = VerifyCodeTimer()
    // Only a non-empty stored code is used. Codes other than the three listed are kept in areaCode
    // but check no button.
    memberInfo.phoneAreaCode?.let {
      if (it.isNotEmpty()) {
        areaCode = it
        when (areaCode) {
          "+886" -> rbTW.isChecked = true
          "+852" -> rbHK.isChecked = true
          "+86" -> rbChina.isChecked = true
        }
      }
    }
    etPhoneNum.setText(memberInfo.mobileNumber)
    // Submits the raw fields without validation and does not dismiss; closing the dialog is left
    // to the caller.
    btConfirm.onClickAction {
      val phoneNum = etPhoneNum.text.toString()
      val verifyCode = etVerifyCode.text.toString()
      monitor?.onConfirmModify(areaCode, phoneNum, verifyCode)
    }
    btCancel.onClickAction {
      dismiss()
    }
    tvModifyVerifyCode.onClickAction {
      val phoneNum = etPhoneNum.text.toString()
      // On a non-null String this behaves as an emptiness check.
      if (phoneNum.isNullOrEmpty()) {
        Toast.makeText(context, context.getString(R.string.input_member_phone), Toast.LENGTH_SHORT).show()
        return@onClickAction
      }
      // Example: "+86" with a 10-digit number shows hint_input_phone11, and no code is requested.
      if (areaCode == "+886" && phoneNum.length != 10) {
        Toast.makeText(context, context.getString(R.string.hint_input_phone10), Toast.LENGTH_SHORT).show()
        return@onClickAction
      }
      if (areaCode == "+86" && phoneNum.length != 11) {
        Toast.makeText(context, context.getString(R.string.hint_input_phone11), Toast.LENGTH_SHORT).show()
        return@onClickAction
      }
      if (areaCode == "+852" && phoneNum.length != 8) {
        Toast.makeText(context, context.getString(R.string.hint_input_phone8), Toast.LENGTH_SHORT).show()
        return@onClickAction
      }
      // The countdown starts before the monitor is called, so the button stays locked even if the
      // request fails.
      verifyTimer?.start()
      monitor?.onRequestVerifyCode(areaCode, etPhoneNum.text.toString())
    }
    // Attached after the initial check, so the programmatic check above does not fire it. Any
    // other id leaves areaCode unchanged.
    rgQH.setOnCheckedChangeListener { group, checkedId ->
      when (checkedId) {
        R.id.rbTW -> {
          areaCode = "+886"
        }
        R.id.rbHK -> {
          areaCode = "+852"
        }
        R.id.rbChina -> {
          areaCode = "+86"
        }
      }
    }
  }

  fun setModifyMemberPhoneMonitor(onModifyMemberPhoneMonitor: OnModifyMemberPhoneMonitor): ModifyPhoneDialog {
    monitor = onModifyMemberPhoneMonitor
    return this
  }

  // Cancels the timer before super.dismiss so no later tick updates the closed dialog's views.
  override fun dismiss() {
    verifyTimer?.cancel()
    verifyTimer = null
    super.dismiss()
  }

  interface OnModifyMemberPhoneMonitor {
    fun onRequestVerifyCode(areaCode: String, phoneNumber: String)

    fun onConfirmModify(areaCode: String, phoneNumber: String, verifyCode: String)
  }
}

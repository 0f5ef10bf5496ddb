/*
 * Presents a non-cancelable member login dialog with a segment tab. The first tab takes a phone
 * number typed as digits, and the other tabs switch to a member or coupon code that can be scanned
 * or typed. The tab listener and the login button both flip the same views between a scan panel
 * and a manual input panel, and the button's own label records which panel is showing. Scan taps
 * and submitted codes go to the listener registered with setListener, and the close icon is the
 * only dismiss path in this class.
 */
package com.braranor.ordercenter.widgets

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.dialog_member_login.*

/**
 * 会员登录弹窗
 */
class MemberLoginDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    constructor(context: Context) : this(context, R.style.LightDialog)

    private var listener: MemberLoginListener? = null

    init {
        setContentView(R.layout.dialog_member_login)
        // Back presses and outside taps are ignored, so ivMemberClose is the only way out that
        // this class provides.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // These three lines set up the same views that onTabSelect sets for position 0, so the
        // dialog opens in phone-number mode.
        findViewById<LinearLayout>(R.id.ivLoginMember).visibility = View.GONE
        findViewById<EditText>(R.id.etMemberCode).setHint(R.string.pls_input_phone)
        findViewById<EditText>(R.id.etMemberCode).inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<SegmentTabLayout>(R.id.memberType).setTabData(context.resources.getStringArray(R.array.member_login_type_menu))
        findViewById<SegmentTabLayout>(R.id.memberType).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Clearing the text on every tab switch keeps a phone number from being carried
                // into the code field, and the reverse.
                etMemberCode.setText(null)
                // Any position other than 0 takes the code branch, so every extra entry in
                // member_login_type_menu also opens in code mode.
                if (position == 0) {
                    findViewById<LinearLayout>(R.id.ivLoginMember).visibility = View.GONE
                    findViewById<EditText>(R.id.etMemberCode).setHint(R.string.pls_input_phone)
                    findViewById<EditText>(R.id.etMemberCode).inputType = InputType.TYPE_CLASS_NUMBER
                    findViewById<LinearLayout>(R.id.llInputMember).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivScanCode).visibility = View.GONE
                    findViewById<TextView>(R.id.tvScanCodeTip).visibility = View.GONE
                    btnMemeberLogin.text = context.getString(R.string.member_login)
                } else {
                    findViewById<LinearLayout>(R.id.ivLoginMember).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.etMemberCode).setHint(R.string.input_member_or_coupon_get_preference)
                    findViewById<EditText>(R.id.etMemberCode).inputType = InputType.TYPE_CLASS_TEXT
                    findViewById<LinearLayout>(R.id.llInputMember).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivScanCode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvScanCodeTip).visibility = View.VISIBLE
                    // Setting the label to manual_input is what the button handler later compares
                    // against to know that the scan panel is showing.
                    btnMemeberLogin.text = context.getString(R.string.manual_input)
                }
            }

            override fun onTabReselect(position: Int) {
            }

        })

        ivMemberClose.setOnClickAction {
            dismiss()
        }
        // Switches to the scan panel within the current tab without changing the hint or the input
        // type.
        ivLoginMember.setOnClickAction {
            llInputMember.visibility = View.GONE
            ivScanCode.visibility = View.VISIBLE
            tvScanCodeTip.visibility = View.VISIBLE
            btnMemeberLogin.text = context.getString(R.string.manual_input)
        }
        ivScanCode.setOnClickAction {
            listener?.onScanCodeClick()
        }
        btnMemeberLogin.setOnClickAction {
            // The mode is read from the label string. For example, on tab 1 the label reads
            // manual_input, so a first tap reveals the input field and relabels the button to
            // member_login, and a second tap calls onLoginSubmit(1, text).
            if (btnMemeberLogin.text.toString() == context.getString(R.string.manual_input)) {
                llInputMember.visibility = View.VISIBLE
                ivScanCode.visibility = View.GONE
                tvScanCodeTip.visibility = View.GONE
                btnMemeberLogin.text = context.getString(R.string.member_login)
            } else {
                // The code is sent as typed, with no empty check, and memberType.currentTab
                // supplies the tab index as the type.
                val member = etMemberCode.text.toString()
                listener?.let { it.onLoginSubmit(memberType.currentTab, member) }
            }
        }
    }


    // Returns this for chaining; until it is called, scan and login taps do nothing.
    fun setListener(onChooseCoupon: MemberLoginListener): MemberLoginDialog {
        this.listener = onChooseCoupon
        return this
    }


    /**
     * 弹窗回调监听
     */
    interface MemberLoginListener {
        fun onScanCodeClick()
        fun onLoginSubmit(type: Int, code: String)
    }
}

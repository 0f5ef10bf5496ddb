/*
 * Shows a cancelable dialog that collects a staff password and a super-manager password, hashes
 * each with MD5Sign and passes the hashes to a PasswordVerifyListener before closing. The public
 * constructor first runs the private one, which loads the layout and wires the buttons, then sets
 * superMode and hides the staff field. The confirm handler reads superMode only at click time, so
 * setting it after the wiring still takes effect. setClickListener returns the dialog, so it can
 * be chained right after construction.
 */
package com.braranor.ordercenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.utils.Md5Util.md5Hex as MD5Sign
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.dialog_verify_psw.*

class VerifyPasswordDialog : Dialog {

    private var clickListener: PasswordVerifyListener? = null
    private var superMode = false

    private constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.dialog_verify_psw)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<Button>(R.id.btCancel).setOnClickAction {
            dismiss()
        }
        findViewById<Button>(R.id.btConfirm).setOnClickAction {
            // The staff password is required only outside super mode, because in super mode its
            // field is hidden.
            if (etStuffPsw.text.isNullOrEmpty() && !superMode) {
                Toast.makeText(BaseApplication.context, context.getString(R.string.pls_stuff_psw), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (etSuperPsw.text.isNullOrEmpty()) {
                Toast.makeText(BaseApplication.context, context.getString(R.string.pls_super_manage_psw), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // With no listener set, confirm still dismisses once the required fields are filled,
            // and nothing receives the hashes.
            clickListener?.let {
                if (superMode) {
                    // Super mode has no staff entry, so the super password hash is sent as both
                    // arguments.
                    it.onVerify(MD5Sign(etSuperPsw.text.toString()), MD5Sign(etSuperPsw.text.toString()))
                } else {
                    it.onVerify(MD5Sign(etStuffPsw.text.toString()), MD5Sign(etSuperPsw.text.toString()))
                }
            }

            dismiss()
        }
    }

    /**
     * 构造函数
     */
    constructor(context: Context, isSuper: Boolean) : this(context, R.style.LightDialog) {
        this.superMode = isSuper
        this.etStuffPsw.visibility = if (isSuper) View.GONE else View.VISIBLE
    }

    /**
     * 密码验证回调
     */
    interface PasswordVerifyListener {
        fun onVerify(stuffPsw: String, superPsw: String);
    }

    /**
     * 设置按钮点击事件
     */
    fun setClickListener(clickListener: PasswordVerifyListener) = apply {
        this.clickListener = clickListener
    }

}

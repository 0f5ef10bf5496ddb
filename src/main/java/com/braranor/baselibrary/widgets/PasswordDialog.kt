/*
 * Password-entry dialog that checks its fields, hashes them with Md5Util.md5Hex, hands the hashes
 * to a VerifyListener and then closes. In superMode the staff field is hidden and not required,
 * while the super-manager field is always required. The listener is attached through the chainable
 * setListener() after construction and is read only when confirm is pressed.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.utils.Md5Util

class PasswordDialog private constructor(context: Context, themeResId: Int)
    : Dialog(context, themeResId) {

    private var listener: VerifyListener? = null
    private var superMode = false

    init {
        setContentView(R.layout.dialog_verify_psw_pad)
        // Back presses and outside touches both close the dialog without calling the listener.
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val btCancel = findViewById<TextView>(R.id.btCancel)
        btCancel.setOnClickAction {
            dismiss()
        }

        val btConfirm = findViewById<TextView>(R.id.btConfirm)
        // An empty required field shows a toast through the application context and returns,
        // leaving the dialog open for another try.
        btConfirm.setOnClickAction {

            val stuffPsw = findViewById<EditText>(R.id.etStuffPsw).text
            if (stuffPsw.isNullOrEmpty() && !superMode) {
                Toast.makeText(BaseApplication.context as Context,context.getString(R.string.pls_stuff_psw),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            val superPsw = findViewById<EditText>(R.id.etSuperPsw).text
            if (superPsw.isNullOrEmpty()) {
                Toast.makeText(BaseApplication.context as Context,context.getString(R.string.pls_super_manage_psw),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            if (listener != null){
                if (superMode){
                    val minePwd = Md5Util.md5Hex(findViewById<EditText>(R.id.etSuperPsw).text.toString())
                    val inputPwd = Md5Util.md5Hex(findViewById<EditText>(R.id.etSuperPsw).text.toString())
                    listener!!.onVerify(minePwd,inputPwd)

                }else{
                    val inputPwd = Md5Util.md5Hex(findViewById<EditText>(R.id.etStuffPsw).text.toString())
                    val minePwd = Md5Util.md5Hex(findViewById<EditText>(R.id.etSuperPsw).text.toString())
                    listener!!.onVerify(inputPwd,minePwd)
                }
            }
            // This line runs after the listener call, and also when no listener is set, so a valid
            // submit always closes the dialog.
            dismiss()
        }
    }

    /**
     * superMode is assigned after init has wired the buttons. This works because the confirm
     * handler reads it at click time.
     */
    constructor(context: Context, superMode: Boolean)
            : this(context, R.style.LightDialog) {
        this.superMode = superMode
        val etStaffPsw = findViewById<EditText>(R.id.etStuffPsw)
        etStaffPsw.visibility = if (superMode) View.GONE else View.VISIBLE
    }

    fun setListener(clickListener: VerifyListener):PasswordDialog {
        listener = clickListener
        return this
    }

    interface VerifyListener {
        fun onVerify(stuffPsw: String,superPsw:String)
    }
}

/*
 * Dialog that asks for a custom product name and a tax switch state. The name is prefilled from
 * KEY_CUSTOM_NAME, which CustomGoodsPopup also writes. Confirm rejects an empty name, stores the
 * name and switch state, notifies the listener and closes. The switch state passed to the
 * constructor is applied once, on the first window focus gain.
 */
package com.braranor.goodscenter.widgets

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.goodscenter.R
import kotlinx.android.synthetic.main.dialog_custom_goods.*

class CustomGoodsDialog(context: Context, taxChecked: Boolean) :
    Dialog(context, R.style.LightDialog) {

    private var clickListener: CustomGoodsDialogListener?=null
    private var taxChecked=false
    // Set once the switch has received taxChecked, so onWindowFocusChanged applies it only a
    // single time.
    private var taxStateApplied=false

    init {
        setContentView(R.layout.dialog_custom_goods)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        this.taxChecked=taxChecked
        etName.text=Editable.Factory.getInstance().newEditable(SharedPrefs.getString("KEY_CUSTOM_NAME"))
        btCancel.setOnClickAction { dismiss() }
        btConfirm.setOnClickAction {
            // The text is not trimmed, so a name made only of spaces passes this check.
            if (etName.text.isNullOrEmpty()) {
                Toast.makeText(BaseApplication.context, context.getString(R.string.input_define_name), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // Preferences are written before the listener runs, so the next dialog opens with this
            // name whatever the listener does.
            SharedPrefs.putString("KEY_CUSTOM_NAME", etName.text.toString())
            SharedPrefs.putBoolean("KEY_CUSTOM_IS_RATE",  sbTax.isOpen())
            clickListener?.onDefineConfirmed(etName.text.toString(), sbTax.isOpen())
            dismiss()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The constructor's taxChecked is applied only on the first focus gain, so a later toggle
        // survives the window losing and regaining focus.
        if (hasFocus && !taxStateApplied) {
            sbTax.setCurrentState(taxChecked)
            taxStateApplied=true
        }

    }

    interface CustomGoodsDialogListener {
        fun onDefineConfirmed(name: String, isRate: Boolean)
    }

    // Returns this so the call can be chained onto the constructor.
    public fun setClickListener(clickListener: CustomGoodsDialogListener): CustomGoodsDialog{
        this.clickListener=clickListener
        return this
    }
}

/*
 * Collects an amount and an optional note in a dialog that cannot be cancelled by the back key or
 * outside touches. The constructor inflates the layout, lets the close icon dismiss the dialog,
 * and validates the amount on the confirm button. A non-empty amount and the note go to
 * IncomeListener together with the dialog itself. Confirm never dismisses, so the listener decides
 * when to close. The setters return this for chaining after construction.
 */
package com.braranor.umebiz.ui.widgets

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.umebiz.R

class IncomeDialog : Dialog {
    /**
     * Delegates with the LightDialog style, so all layout setup lives in the two-argument
     * constructor.
     */
    constructor(context: Context) : this(context, R.style.LightDialog)
    constructor(context: Context, style: Int) : super(context, style) {
        setContentView(R.layout.dialog_income)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.ivIncomeClose).setOnClickAction {
            dismiss()
        }
        findViewById<Button>(R.id.btnIncome).setOnClickAction {
            // Trimming makes a whitespace-only entry such as "  " count as empty, which triggers
            // the toast.
            val money = findViewById<EditText>(R.id.etIncomeMoney).text.toString().trim()
            // The note is not validated and may be passed as an empty string.
            val content = findViewById<EditText>(R.id.etIncomeContent).text.toString().trim()
            if (TextUtils.isEmpty(money)) {
                Toast.makeText(context, R.string.input_money_lable, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // If no listener is set, a valid confirm does nothing. Otherwise the listener must
            // call dismiss on the passed dialog itself.
            incomeListener?.onConfirm(money, content, this)
        }
    }

    fun setIncomeTitle(title: String): IncomeDialog {
        findViewById<AppCompatTextView>(R.id.tvIncomeTitle).text = title
        return this
    }

    /**
     * canInput false only turns off touch focus on the amount field. Passing true never turns it
     * back on after an earlier false.
     */
    fun setMoney(money: String, canInput: Boolean): IncomeDialog {
        findViewById<EditText>(R.id.etIncomeMoney).setText(money)
        if (!canInput) {
            findViewById<EditText>(R.id.etIncomeMoney).isFocusableInTouchMode = false
        }
        return this
    }

    fun setLabel(title: String): IncomeDialog {
        findViewById<TextView>(R.id.tvIncomeLable).text = title
        return this
    }

    fun setHint(title: String): IncomeDialog {
        findViewById<EditText>(R.id.etIncomeContent).hint = title
        return this
    }

    /**
     * The lambdas read this field when the button is pressed, so setting it after construction
     * still takes effect.
     */
    private var incomeListener: IncomeListener? = null

    fun setIncomeListener(mListener: IncomeListener): IncomeDialog {
        this.incomeListener = mListener
        return this
    }

    interface IncomeListener {
        fun onConfirm(money: String, content: String, dialog: IncomeDialog)
    }
}

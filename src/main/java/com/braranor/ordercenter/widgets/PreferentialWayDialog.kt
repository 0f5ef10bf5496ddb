/*
 * Bottom sheet for choosing one price adjustment: either a modified amount capped at maxAmount or
 * a discount percentage no higher than 100. Radio buttons in rgPrintDevice pick the mode, enabling
 * one input and clearing the other. Confirm checks the active input and passes its value and an
 * isDiscount flag to the listener.
 */
package com.braranor.ordercenter.widgets

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.dialog_choose_preferential_way.*

class PreferentialWayDialog(context: Context, theme: Int) : Dialog(context, theme) {
  constructor(context: Context, maxAmount: Double, modifyAmount: Double, discountRate: Double) : this(context, R.style.BottomDialog) {
    this.maxAmount = maxAmount
    // A discountRate other than 1.0 preselects discount mode and shows the rate as a percentage,
    // e.g. 0.5 shows as 50; otherwise modify mode is checked and a nonzero modifyAmount is filled
    // in. This body runs after init, so the views and their listeners already exist.
    if (discountRate != 1.0) {
      rgPrintDevice.check(rbDiscount.id)
      etDiscount.text = Editable.Factory.getInstance().newEditable((discountRate * 100).trimTrailingZeros())
    } else {
      rgPrintDevice.check(rbModify.id)
      if (modifyAmount != 0.0) {
        etModify.text = Editable.Factory.getInstance().newEditable(modifyAmount.trimTrailingZeros())
      }
    }
  }

  init {
    setContentView(R.layout.dialog_choose_preferential_way)
    setCancelable(true)
    setCanceledOnTouchOutside(true)

    // Stretches the window to full width and anchors it at the bottom.
    val lp = window.attributes
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
    window.attributes = lp
    window.attributes.gravity = Gravity.BOTTOM
    setupListeners()
  }

  private var listener: OnPreferentialChosenListener? = null

  private var maxAmount = 0.0

  private fun setupListeners() {
    rgPrintDevice.setOnCheckedChangeListener { _, checkedId ->
      etModify.isEnabled = checkedId == rbModify.id
      etDiscount.isEnabled = checkedId == rbDiscount.id
      // Clears whichever field is not selected, so only the active mode's value remains.
      if (checkedId != rbModify.id) {
        etModify.text = Editable.Factory.getInstance().newEditable("")
      } else {
        etDiscount.text = Editable.Factory.getInstance().newEditable("")
      }
    }

    ivClose.setOnClickAction {
      dismiss()
    }

    btConfirm.setOnClickAction {
      val editText = if (rgPrintDevice.checkedRadioButtonId == rbModify.id) {
        etModify
      } else {
        etDiscount
      }

      val editTextString = editText.text.toString()
      // Empty input just closes the dialog with no callback. Out-of-range values show a toast and
      // return before dismiss, keeping the dialog open; e.g. 120 in discount mode is refused,
      // while 85 reaches onPreferentialChosen(85.0, true).
      if (editTextString.isNotEmpty()) {
        if (rgPrintDevice.checkedRadioButtonId == rbDiscount.id &&
            editTextString.toDouble() > 100) {
          Toast.makeText(context, context.getString(R.string.describe9), Toast.LENGTH_SHORT).show()
          return@setOnClickAction
        }
        if (rgPrintDevice.checkedRadioButtonId == rbModify.id &&
            editTextString.toDouble() > maxAmount) {
          Toast.makeText(context, context.getString(R.string.describe24), Toast.LENGTH_SHORT).show()
          return@setOnClickAction
        }

        val editTextValue = editTextString.toDouble()
        notifyChosen(editTextValue, rgPrintDevice.checkedRadioButtonId == rbDiscount.id)
      }
      dismiss()
    }
  }

  fun setOnPreferentialChosenListener(onChooseActionListener: OnPreferentialChosenListener): PreferentialWayDialog {
    listener = onChooseActionListener
    return this
  }

  private fun notifyChosen(amount: Double, isDiscount: Boolean) {
    listener?.onPreferentialChosen(amount, isDiscount)
  }

  interface OnPreferentialChosenListener {
    fun onPreferentialChosen(amount: Double, isDiscount: Boolean)
  }
}

/*
 * A bottom dialog listing the bank branches it is given. Tapping a row hands that branch to the
 * listener and then closes the dialog. The constructor sets the layout, full width and bottom
 * gravity, then builds the list. The listener is attached afterwards through the chainable setter.
 */
package com.braranor.usercenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.BankBranchInfo
import com.braranor.usercenter.ui.adapter.ChooseBankBranchAdapter
import kotlinx.android.synthetic.main.dialog_choose_bank_branch.*

class ChooseBankBranchDialog(context: Context, private val bankBranchList: List<BankBranchInfo>) : Dialog(context, R.style.BottomDialog) {

    // This is lateinit, so setOnChooseActionListener must be called before any row is tapped.
    // Reading an unset lateinit throws before the null check in notifyBranchChosen can run.
    private lateinit var onChooseActionListener: OnBankBranchChosenListener

    private lateinit var chooseBankBranchAdapter: ChooseBankBranchAdapter

    init {
        setContentView(R.layout.dialog_choose_bank_branch)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The width only takes effect once the attributes are written back to the window.
        // initViews runs last because the synthetic view references resolve only after
        // setContentView.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        window.attributes.gravity = Gravity.BOTTOM
        initViews()
    }

    private fun initViews() {
        ivClose.onClickAction {
            dismiss()
        }

        chooseBankBranchAdapter = ChooseBankBranchAdapter().apply {
            // getItem with !! assumes the tapped position lies inside the adapter's data. The
            // listener is notified before the dialog dismisses.
            setOnItemClickListener { _, _, position ->
                notifyBranchChosen(getItem(position)!!)
                this@ChooseBankBranchDialog.dismiss()
            }
        }
        rvBankBranchs.layoutManager = LinearLayoutManager(context)
        rvBankBranchs.adapter = chooseBankBranchAdapter
        chooseBankBranchAdapter.setNewData(bankBranchList)
    }

    // Returns the dialog so the call can be chained after the constructor.
    fun setOnChooseActionListener(onChooseActionListener: OnBankBranchChosenListener): ChooseBankBranchDialog {
        this.onChooseActionListener = onChooseActionListener
        return this
    }

    private fun notifyBranchChosen(shopTypeInfo: BankBranchInfo) {
        if (null != onChooseActionListener) {
            onChooseActionListener.onBranchChosen(shopTypeInfo)
        }
    }

    interface OnBankBranchChosenListener {
        fun onBranchChosen(chosenShopTypeInfo: BankBranchInfo)
    }
}

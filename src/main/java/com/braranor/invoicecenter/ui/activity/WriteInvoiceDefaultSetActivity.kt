/*
 * Screen for four invoice switches (write, print, print detail and delivery write) whose states
 * are kept in SharedPrefs. onCreate sets up the header and title and then wires the listeners. The
 * stored values are pushed into the switches only on the first global layout pass. The save button
 * writes the current switch states back under the same keys and closes the screen. Turning the
 * delivery switch off asks for confirmation in a dialog, and cancelling that dialog turns the
 * switch back on.
 */
package com.braranor.invoicecenter.ui.activity

import android.os.Bundle
import android.view.ViewTreeObserver
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.SwitchButton
import com.braranor.invoicecenter.R
import kotlinx.android.synthetic.main.activity_invoice_default_set.*
import org.jetbrains.anko.toast

class WriteInvoiceDefaultSetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_default_set)
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.invoice_print_set)
        initListeners()
    }

    fun initListeners() {
        ivBackImg.onClickAction {
            finish()
        }
        // Only a change to off opens the dialog; turning the switch on needs no confirmation.
        cmvDeliveryWriteInvoice.setSwitchListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
                if (!checked) {
                    CommonDialog
                            .Builder(this@WriteInvoiceDefaultSetActivity, 2)
                            .setMessage(getString(R.string.close_invoice_tip))
                            .setCancelListener(object : CommonDialog.CancelListener {
                                override fun onCancel() {
                                    // The dialog only opens when checked is false, so !checked is
                                    // true here and cancelling switches it back on.
                                    cmvDeliveryWriteInvoice.setRightSwitchBtnStatus(!checked)
                                }
                            })
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                // Confirming leaves the switch off; the choice is stored only when
                                // Save is pressed.
                                override fun onConfirm(inputStr: String) {
                                }
                            })
                            .create().show()
                }
            }
        })
        // Saves the states as shown at the moment of the click, under the same keys that
        // restoreSwitchStates reads.
        btSave.onClickAction {
            SharedPrefs.putBoolean("SP_IS_WRITE_INVOICE", cmvSwitchWriteInvoice.getRightSwitchBtnStatus())
            SharedPrefs.putBoolean("SP_IS_PRINT_INVOICE", cmvSwitchPrintInvoice.getRightSwitchBtnStatus())
            SharedPrefs.putBoolean("SP_IS_PRINT_INVOICE_DETAIL", cmvSwitchPrintDetail.getRightSwitchBtnStatus())
            SharedPrefs.putBoolean("SP_IS_DELIVERY_WRITE_INVOICE", cmvDeliveryWriteInvoice.getRightSwitchBtnStatus())
            // Set to 3 on every save, whatever the switches show.
            BaseApplication.context.printCopies = 3
            toast(getString(R.string.modify_success))
            finish()
        }
        // Apply the saved switch states once the layout has been laid out
        btSave.apply {
            // This listener removes itself, so the stored values are applied on the first layout
            // pass only.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    btSave.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    restoreSwitchStates()
                }
            })
        }
    }

    /**
     * Each key falls back to true when nothing has been saved under it yet, so on the first visit
     * every switch starts on.
     */
    private fun restoreSwitchStates() {
        // 从 SharedPreferences 中获取数据
        val isWriteInvoice = SharedPrefs.getBoolean("SP_IS_WRITE_INVOICE", true)
        val isPrintInvoice = SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE", true)
        val isPrintInvoiceDetail = SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE_DETAIL", true)
        val isDeliveryWriteInvoice = SharedPrefs.getBoolean("SP_IS_DELIVERY_WRITE_INVOICE", true)

        // 恢复开关状态
        cmvSwitchWriteInvoice.setRightSwitchBtnStatus(isWriteInvoice)
        cmvDeliveryWriteInvoice.setRightSwitchBtnStatus(isDeliveryWriteInvoice)
        cmvSwitchPrintInvoice.setRightSwitchBtnStatus(isPrintInvoice)
        cmvSwitchPrintDetail.setRightSwitchBtnStatus(isPrintInvoiceDetail)
    }
}

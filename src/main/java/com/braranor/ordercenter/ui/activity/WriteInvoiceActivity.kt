/*
 * Edits the invoice options of an order and returns them to the screen that opened it. onCreate
 * sets up the window and calls initData, which reads an InvoiceDescibeMsg from the intent and
 * wires the switches, the carrier field, the love-code popup and the confirm button. The first
 * time the window gains focus, that message is copied back into the controls. Confirm reads the
 * controls into the same object, checks the chosen code and returns the object with result code
 * 226. The carrier field can be filled by typing, by picking from a popup fed by a Room lookup, or
 * from the scan screen's result.
 */
package com.braranor.ordercenter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.baselibrary.widgets.LoveCodePopup
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.baselibrary.widgets.SwitchButton
import com.braranor.ordercenter.R
import com.braranor.provide.helper.navigate
import com.braranor.provide.helper.navigateForResult

class WriteInvoiceActivity: BaseActivity() {
    /**
     * Loaded from the intent in initData, copied into the controls on first focus and filled in
     * place by confirm, which creates a fresh one if it is still null.
     */
    private var invoiceMsg: InvoiceDescibeMsg ? = null // 发票信息
    /**
     * Created in initData, so the text watcher, updateLoveCodePopup and onBackPressed all depend
     * on initData having run from onCreate.
     */
    private lateinit var loveCodePopuView: LoveCodePopup
    /**
     * Held only in memory, so a recreated activity starts at false and restores again from the
     * intent.
     */
    private var isStateRestored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_invoice)
        immersionBar = ImmersionBar.with(this@WriteInvoiceActivity).apply { init() }
        ImmersionBar.setTitleBar(this@WriteInvoiceActivity, findViewById<HeaderBar>(R.id.headerBar))
        // The keyboard stays hidden when the screen opens, and the window pans rather than resizes
        // when the keyboard does appear.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        initData()
    }

    // 初始化数据
    fun initData() {
        // Callers send the message under KEY_INVOICE_MSG, but the result goes back under
        // KEY_INVOICE_MSG2.
        invoiceMsg = intent.getSerializableExtra("KEY_INVOICE_MSG") as InvoiceDescibeMsg
        // 打印发票
        findViewById<CommonMsgView>(R.id.cmvSwitchPrintInvoice).setSwitchListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isCheck: Boolean) {
                findViewById<LinearLayout>(R.id.llPrintDevice).apply {
                    // Printing with a company code needs no carrier, so the carrier group is
                    // hidden while this switch is on and shown while it is off.
                    visibility = if (isCheck) View.GONE else View.VISIBLE
                }
            }
        })

        loveCodePopuView = LoveCodePopup(this)
        loveCodePopuView.setOnclickItemListener(object: LoveCodePopup.OnLoveCodeSelectListener {
            override fun onSelect(loveCodeBean: LoveCodeBean) {
                findViewById<EditText>(R.id.etDeviceValue).apply {
                    // Setting the text fires the watcher below, which queries Room again using the
                    // chosen code.
                    setText(android.text.Editable.Factory.getInstance().newEditable(loveCodeBean.loveCode))
                }
            }
        })

        findViewById<EditText>(R.id.etDeviceValue).addTextChangedListener(object: SimpleTextWatcher () {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.apply {
                    // Lookups start at two characters and only for donations. For example, typing
                    // 1 queries nothing, and 12 calls getLikeLoveList("12"). A null result is
                    // treated as an empty list, which hides the popup.
                    if (findViewById<RadioButton>(R.id.rbDonateCode).isChecked && length > 1) {
                        updateLoveCodePopup(RoomDbManager.INSTANCE.getLikeLoveList(s.toString()) ?: mutableListOf())
                    }
                }
                // Clearing the field hides the popup whichever radio button is checked.
                if (s.isNullOrEmpty()) {
                    if (loveCodePopuView.isShowing) {
                        loveCodePopuView.dismiss()
                    }
                }
            }
        })

        // 扫描
        findViewById<ImageView>(R.id.ivDeviceScan).setOnClickAction {
            // The scan result comes back through onActivityResult.
            navigateForResult(this@WriteInvoiceActivity, "/goodsCenter5/scanCode", 115)
        }

        findViewById<Button>(R.id.btConfirm).setOnClickAction {
            if (invoiceMsg == null) {
                invoiceMsg = InvoiceDescibeMsg()
            }
            invoiceMsg?.apply {
                // 拼接完整开发票的数据
                isWriteIt = findViewById<CommonMsgView>(R.id.cmvSwitchWriteInvoice).getRightSwitchBtnStatus()
                if (isWriteIt) {
                    // 开发票
                    val isPrintInvoice = findViewById<CommonMsgView>(R.id.cmvSwitchPrintInvoice).getRightSwitchBtnStatus()
                    if (isPrintInvoice) {
                        // 打印公司代码
                        invoiceType = 1
                        findViewById<CommonMsgView>(R.id.cmvCompanyCode).apply {
                            invoiceValue = getRightEdTextValue()
                            //校验公司代码
                            if (invoiceValue.isNotEmpty()) {
                                if (!InvoiceUtils.isValidUniformNumber(invoiceValue)) {
                                    Toast.makeText(this@WriteInvoiceActivity, R.string.unuseful_company_code, Toast.LENGTH_SHORT).show()
                                    // Returning from the click lambda keeps the screen open and
                                    // sends no result.
                                    return@setOnClickAction
                                }
                            }
                        }
                    } else {
                        //获取手机载具、捐赠、个人消费者
                        findViewById<RadioGroup>(R.id.rgPrintDevice).apply {
                            // If no button is checked, none of the branches match and invoiceType
                            // keeps its previous value.
                            val checkedId = checkedRadioButtonId
                            if (checkedId == this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbPhoneCode).id) {  // 手机载具
                                invoiceType = 2
                            } else if (checkedId == this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbDonateCode).id) {
                                invoiceType = 3
                            } else if (checkedId == this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbPersonCode).id) {
                                invoiceType = 4
                            } else if (checkedId == this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbJustWrite).id) {
                                invoiceType = 5
                            }
                        }
                        // Type 5 asks for no code, so the carrier field is neither read nor
                        // checked.
                        if (invoiceType == 5) { // 开发票不打印
                        } else {
                            findViewById<EditText>(R.id.etDeviceValue).apply {
                                val deviceCode = text.toString()
                                if (deviceCode.isEmpty()) {
                                    Toast.makeText(
                                        this@WriteInvoiceActivity,
                                        getString(R.string.input_device_code),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return@setOnClickAction
                                } else {
                                    // The check depends on which button is checked. Phone goes to
                                    // isValidCarrierBarcode and person goes to
                                    // isValidInvoiceNumberFormat. Anything else, in practice
                                    // donate, goes to a Room lookup. For example, donate with code
                                    // 123 skips both format checks and fails unless
                                    // checkLoveCodeExist finds 123.
                                    this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbPhoneCode).apply {
                                        if (isChecked) { // 手机载具
                                            if (!InvoiceUtils.isValidCarrierBarcode(deviceCode)) {
                                                Toast.makeText(
                                                    this@WriteInvoiceActivity,
                                                    R.string.unuseful_invoice_device_phone_code,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                                return@setOnClickAction
                                            }
                                        } else this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbPersonCode).apply {
                                            if (isChecked) { // 个人消费者
                                                if (!InvoiceUtils.isValidInvoiceNumberFormat(deviceCode)) {
                                                    Toast.makeText(
                                                        this@WriteInvoiceActivity,
                                                        R.string.unuseful_invoice_device_user_code,
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                    return@setOnClickAction
                                                }
                                            } else { // 校验捐赠码
                                                if(! RoomDbManager.INSTANCE.checkLoveCodeExist(deviceCode)) {
                                                    Toast.makeText(
                                                        this@WriteInvoiceActivity,
                                                        R.string.love_code_not_useful,
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                    return@setOnClickAction
                                                }
                                            }
                                        }
                                    }
                                }
                                // This line is reached only after the code has passed its check.
                                // The text is stored exactly as typed.
                                invoiceValue = deviceCode
                            }
                        }
                    }
                    // 打印详情
                    isPrintDetail = findViewById<CommonMsgView>(R.id.cmvSwitchPrintDetail).getRightSwitchBtnStatus()
                }
            }

            // The same object, now filled in, goes back whether or not writing an invoice is on.
            val resultData = Intent()
            resultData.putExtra("KEY_INVOICE_MSG2", invoiceMsg)

            // The result uses code 226 rather than RESULT_OK, so a caller has to compare against
            // 226.
            setResult(226, resultData)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any result that carries data is treated as a scan
        // and its KEY_SCAN_RESULT replaces the carrier text.
        data?.apply {
            val codeResult = data.getStringExtra("KEY_SCAN_RESULT")
            findViewById<EditText>(R.id.etDeviceValue).apply {
                setText(android.text.Editable.Factory.getInstance().newEditable(codeResult))
            }
        }
    }

    /**
     * The text watcher calls this with the rows matching the typed text. The list is always handed
     * to the popup. A non-empty list shows the popup under the header bar if it is not already
     * open, and an empty list closes it.
     */
    private fun updateLoveCodePopup(list: List<LoveCodeBean>) {
        loveCodePopuView?.apply {
            setLoveCodes(list.toMutableList())
            if (list.isNotEmpty()) {
                if (! loveCodePopuView.isShowing) loveCodePopuView.showAsDropDown(findViewById<HeaderBar>(R.id.headerBar))
            }
            if (list.isEmpty()) {
                if (loveCodePopuView.isShowing) {
                    loveCodePopuView.dismiss()
                }
            }
        }
    }

    // 页面获取焦点
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This runs every time the window gains or loses focus, for example around the popup or
        // the scan screen. Only the first focus gain copies invoiceMsg back into the controls.
        if (hasFocus && !isStateRestored) invoiceMsg?.apply {
            // This is set first, so the block runs once per activity instance.
            isStateRestored = true
            findViewById<CommonMsgView>(R.id.cmvSwitchWriteInvoice).setRightSwitchBtnStatus(isWriteIt)
            // The print switch is on only for type 1, which matches how confirm assigns that type.
            findViewById<CommonMsgView>(R.id.cmvSwitchPrintInvoice).setRightSwitchBtnStatus(invoiceType == 1)
            findViewById<CommonMsgView>(R.id.cmvSwitchPrintDetail).setRightSwitchBtnStatus(isPrintDetail)
            // Type 1 and any unlisted value leave the radio group as the layout set it.
            when (invoiceType) {
                2 -> {
                    findViewById<RadioGroup>(R.id.rgPrintDevice).apply {
                        check(this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbPhoneCode).id)
                    }
                }
                3 -> {
                    findViewById<RadioGroup>(R.id.rgPrintDevice).apply {
                        check(this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbDonateCode).id)
                    }
                }
                4 -> {
                    findViewById<RadioGroup>(R.id.rgPrintDevice).apply {
                        check(this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbPersonCode).id)
                    }
                }
                5 -> {
                    findViewById<RadioGroup>(R.id.rgPrintDevice).apply {
                        check(this@WriteInvoiceActivity.findViewById<RadioButton>(R.id.rbJustWrite).id)
                    }
                }
            }
            //载具回写
            if (invoiceValue.isNotEmpty()) {
                // Type 1 keeps its value in the company code field, and every other type uses the
                // carrier field. For type 3, setting that text also fires the watcher, so the
                // popup may open.
                if (invoiceType != 1) {
                    findViewById<EditText>(R.id.etDeviceValue).apply {
                        setText(android.text.Editable.Factory.getInstance().newEditable(invoiceValue))
                    }
                } else {
                    findViewById<CommonMsgView>(R.id.cmvCompanyCode).setRightEtValue(invoiceValue)
                }
            }
        }

        // This runs on every focus change, so the carrier group's visibility follows the print
        // switch after the restore above.
        findViewById<LinearLayout>(R.id.llPrintDevice).visibility =
            if (findViewById<CommonMsgView>(R.id.cmvSwitchPrintInvoice).getRightSwitchBtnStatus()) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        // The popup is closed first, then the normal back handling finishes the activity without
        // setting a result.
        if (loveCodePopuView.isShowing) {
            loveCodePopuView.dismiss()
        }
        super.onBackPressed()
    }
}

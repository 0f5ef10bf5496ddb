/*
 * Lets the user log in to and out of an invoice service and, in catering mode, choose how the
 * invoice printer is reached. initView wires the buttons and picks the screen state from the
 * stored invoice token, and initData restores the saved printer address and model. Presenter
 * results come back through the view callbacks as a chain: showUser requests the shop, showShop
 * requests the love codes, and onSubmitDone finishes a logout. Login state, printer settings and
 * request signing all read and write SharedPrefs keys, and fetched invoice data is stored through
 * RoomDbManager.
 */
package com.braranor.invoicecenter.ui.activity

import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.event.InvoiceServiceSwitchEvent
import com.braranor.baselibrary.data.invoice.InvoiceCommonReq
import com.braranor.baselibrary.data.invoice.InvoiceLogoutReq
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceUserBean
import com.braranor.baselibrary.data.invoice.LogoutInvoiceNumBean
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.invoice.VehTypeBean
import com.braranor.baselibrary.data.protocol.OptionReq
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DeviceUuidFactory
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseNumberDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.component.InvoiceComponentImpl
import com.braranor.invoicecenter.component.InvoiceModule
import com.braranor.invoicecenter.data.protocol.InvoiceLoginReq
import com.braranor.invoicecenter.module.InvoiceSettingPresenter
import com.braranor.invoicecenter.presenter.view.InvoiceSettingView
import com.braranor.invoicecenter.print.service.PrintService
import com.braranor.invoicecenter.print.service.UsbPrinterManager
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the InvoiceSettingView for an injected InvoiceSettingPresenter, and presenter results
 * come back through the overridden view methods below.
 */
class InvoiceLoginActivity : BaseMvpActivity<InvoiceSettingPresenter>(), InvoiceSettingView {

    /**
     * Built lazily by showPrinters and then reused, so its listener, title and empty text are set
     * only once.
     */
    private var printerTypeDialog: ChooseNumberDialog? = null
    private var usbPrinterDialog: ChooseNumberDialog? = null
    /**
     * Holds the printer model picked in the printer-type dialog or restored in initData. While it
     * is empty, saving the printer settings is refused.
     */
    var printerModel: String = ""

    override val layoutId: Int get() = R.layout.activity_invoice_login

    override fun initPresenter() {
        // Injection assigns mPresenter, so it must run before the next line binds this activity as
        // the presenter's view.
        InvoiceComponentImpl.builder().setBaseComponent(activityComponent).setModule(InvoiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        val rlHeader = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(rlHeader)
        val titleView = findViewById<TextView>(R.id.tvTitlePad)
        titleView.text = getString(R.string.invoice_login)
        val ivBackImg = findViewById<ImageView>(R.id.ivBackImg)
        ivBackImg.setOnClickAction {
            finish()
        }

        // A non-empty stored invoice token counts as a live login. The company code, account and
        // password are refilled from SharedPrefs, the balance is read from the local database, and
        // the logged-in views are shown. Without a token, vehicle types are fetched so that
        // showVehicleTypes can cache their codes.
        if (SharedPrefs.getString("SP_INVOICE_TOKEN").isNotEmpty()) {
            // invoice service already login, hidden login button and panel
            findViewById<EditText>(R.id.etCompanyCode).setText(Editable.Factory.getInstance().newEditable(SharedPrefs.getString(
                "SP_INVOICE_OFFICEID")))
            findViewById<EditText>(R.id.etAccount).setText(Editable.Factory.getInstance().newEditable(SharedPrefs.getString(
                "SP_INVOICE_ACCOUNT")))
            findViewById<EditText>(R.id.etPsw).setText(Editable.Factory.getInstance().newEditable(SharedPrefs.getString(
                "SP_INVOICE_PWD")))
            updateInvoiceBalance()

            showLoggedInViews()
        } else {
            mPresenter.loadVehicleTypes()
        }

        // Fetching invoice numbers needs a stored token because getCommonReq signs the request
        // with it. The result is handled in showInvoiceNumbers.
        findViewById<Button>(R.id.btManualGet).setOnClickAction {
            if (SharedPrefs.getString("SP_INVOICE_TOKEN").isEmpty()) {
                Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            mPresenter.loadInvoiceNumbers(getCommonReq())
        }

        findViewById<Button>(R.id.btLogin).setOnClickAction {
            val compCode = findViewById<EditText>(R.id.etCompanyCode).text.toString()
            val account = findViewById<EditText>(R.id.etAccount).text.toString()
            val password = findViewById<EditText>(R.id.etPsw).text.toString()
            // Fields are checked in the order company code, account, password, and only the first
            // empty one is reported.
            if (compCode.isEmpty()) {
                Toast.makeText(this, getString(R.string.pls_input_code), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (account.isEmpty()) {
                Toast.makeText(this, getString(R.string.pls_input_account), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (password.isEmpty()) {
                Toast.makeText(this, getString(R.string.pls_input_psw), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            val req = InvoiceLoginReq()
            req.braId = SharedPrefs.getString("SP_BARID")
            req.deviceId = DeviceUuidFactory(this).deviceUuid.toString()
            req.invoicePlatform = "cetustek"
            req.userName = account
            req.passWord = password
            req.officeId = compCode
            // The signature is the SHA-256 hex of account, password, branch id, device id, company
            // code and the app secret, joined by commas. Changing any field, their order or the
            // separator changes the digest.
            req.token = CommonUtils.sha256Hex(account + "," + password + "," + req.braId + "," + req.deviceId + "," + compCode + "," + SharedPrefs.getString("SP_APP_SECRET"))
            mPresenter.login(req)
        }

        val btnSaveInvoiceAdd = findViewById<Button>(R.id.btnSaveInvoiceAdd)
        btnSaveInvoiceAdd.setOnClickAction {
            val ipStr = findViewById<EditText>(R.id.etInvoiceAddress).text.toString()
            val usbId = findViewById<CommonItem>(R.id.ciProductId).getName()
            // The IP check applies only when the socket option is checked, and the USB check only
            // when the USB option is checked. With neither checked, as when the group is hidden
            // outside catering mode, only the printer model is required.
            val isIpPrinter = findViewById<RadioButton>(R.id.rbSocket).isChecked
            if (isIpPrinter && !CommonUtils.isIpv4Address(ipStr)) {
                Toast.makeText(this, getString(R.string.input_good_printer_ip), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            val isUsbPrinter = findViewById<RadioButton>(R.id.rbUSB).isChecked
            if (isUsbPrinter && usbId.isEmpty()) {
                Toast.makeText(this, getString(R.string.pls_choose_usb_printer), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (printerModel.isEmpty()) {
                Toast.makeText(this, getString(R.string.printer_type_choose1), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            val isIpConnectWay = findViewById<RadioButton>(R.id.rbSocket).isChecked
            // One key holds either the IP address or the USB label "productName_productId", and
            // initData tells them apart by testing for a strict IPv4 address. When the socket
            // option is not checked, the USB label is stored.
            SharedPrefs.putString("SP_INVOICE_PRINT_ADD", if (isIpConnectWay) ipStr else usbId)
            SharedPrefs.putString("KEY_INVOICE_PRINTER_MODEL", printerModel)
            // PrintService is initialised only after both keys are written.
            PrintService.getInstance().init()
            Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show()
        }
        // Socket mode shows the IP field and hides the USB chooser, and any other checked button
        // does the reverse.
        findViewById<RadioGroup>(R.id.rgConnectType).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == findViewById<RadioButton>(R.id.rbSocket).id) {
                findViewById<EditText>(R.id.etInvoiceAddress).visibility = View.VISIBLE
                findViewById<CommonItem>(R.id.ciProductId).visibility = View.GONE
            } else {
                findViewById<EditText>(R.id.etInvoiceAddress).visibility = View.GONE
                findViewById<CommonItem>(R.id.ciProductId).visibility = View.VISIBLE
            }
        }
        findViewById<CommonItem>(R.id.ciProductId).setOnClickAction {
            // With no USB printers known, a toast asks the user to set one up. With exactly one,
            // its label is filled in without a dialog; for example, productName "P80" and
            // productId 1234 give "P80_1234". With more than one, the user picks from a dialog.
            if (UsbPrinterManager.getInstance().deviceMap.isEmpty()) {
                Toast.makeText(this, R.string.have_not_usb_printer_pls_set_first, Toast.LENGTH_SHORT).show()
            } else if (UsbPrinterManager.getInstance().deviceMap.size == 1) {
                Toast.makeText(this, R.string.check_one_usb_printer, Toast.LENGTH_SHORT).show()
                val printerDevice = UsbPrinterManager.getInstance().deviceMap.values.iterator().next()
                findViewById<CommonItem>(R.id.ciProductId).setNameForString(
                    printerDevice.productName + "_" + printerDevice.productId
                )
            } else {
                showUsbPrinterDialog()
            }
        }

        findViewById<CommonItem>(R.id.ciPrinterCodeNameChoose).setOnClickAction {
            // showPrinters opens the model chooser once the printer data is delivered.
            mPresenter.loadPrinters()
        }
    }

    override fun initData() {
        if (!BaseApplication.context.isCateringMode) {
            // 单一发票功能，隐藏打印机连接相关
            findViewById<TextView>(R.id.tv1).visibility = View.GONE
            findViewById<RadioGroup>(R.id.rgConnectType).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rlInvoiceAdd).visibility = View.GONE
        }
        // The saved address goes into the IP field even when it holds a USB label.
        val printerAdd = SharedPrefs.getString("SP_INVOICE_PRINT_ADD")
        findViewById<EditText>(R.id.etInvoiceAddress).setText(Editable.Factory.getInstance().newEditable(printerAdd))
        printerModel = SharedPrefs.getString("KEY_INVOICE_PRINTER_MODEL", "")
        if (printerModel.isNotEmpty()) {
            findViewById<CommonItem>(R.id.ciPrinterCodeNameChoose).setNameForString(printerModel)
        }
        if (BaseApplication.context.isCateringMode && InvoiceUtils.hasInvoiceToken()) {
            if (CommonUtils.isIpv4Strict(printerAdd)) {
                findViewById<RadioGroup>(R.id.rgConnectType).check(findViewById<RadioButton>(R.id.rbSocket).id)
            } else {
                findViewById<CommonItem>(R.id.ciProductId).setNameForString(printerAdd)
                findViewById<RadioGroup>(R.id.rgConnectType).check(findViewById<RadioButton>(R.id.rbUSB).id)
            }
            findViewById<LinearLayout>(R.id.llPrinterModel).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llPrinterModel).visibility = View.GONE
        }
    }

    /**
     * Caches the codes of the vehicle types whose names contain either fixed fragment under
     * SP_PHONE_VEH and SP_PERSON_VEH. If several entries match, the last one in the list wins. If
     * none match, the keys keep their old values.
     */
    override fun showVehicleTypes(vehTypeList: List<VehTypeBean>) {
        // when success, just cache
        for (bean in vehTypeList) {
            if (bean.vehName.contains("手機")) {
                SharedPrefs.putString("SP_PHONE_VEH", bean.vehCode)
            }
            if (bean.vehName.contains("自然人")) {
                SharedPrefs.putString("SP_PERSON_VEH", bean.vehCode)
            }
        }
    }

    /**
     * Stores the account and switches to the logged-in views, then requests the shop with a
     * freshly signed common request.
     */
    override fun showUser(invoiceUserBean: InvoiceUserBean) {
        InvoiceUtils.saveInvoiceAccount(invoiceUserBean)
        showLoggedInViews()
        Toast.makeText(this, getString(R.string.get_store_register_msg), Toast.LENGTH_SHORT).show()
        mPresenter.loadInvoiceShop(getCommonReq())
    }

    /**
     * Saves the shop, posts an event that switches the invoice service on, registers the invoice
     * device option in catering mode, and then asks for the love codes. Their arrival in
     * showLoveCodes ends the login chain.
     */
    override fun showShop(invoiceShopBean: InvoiceShopBean) {
        Toast.makeText(this, getString(R.string.get_love_code_msg), Toast.LENGTH_SHORT).show()
        RoomDbManager.INSTANCE.saveInvoiceShopBean(invoiceShopBean)
        EventBus.getDefault().post(InvoiceServiceSwitchEvent(true))

        // save online device-model
        if (BaseApplication.context.isCateringMode) {
            val optionReq = OptionReq(BaseApplication.context.sn, SharedPrefs.getString("SP_BARID"), "invoice_device")
            mPresenter.saveOption(optionReq)
        }

        mPresenter.loadLoveCodes(getCommonReq())
    }

    override fun showLoveCodes(loveCodeList: List<LoveCodeBean>) {
        // The login success toast appears only here, after the love codes are stored locally.
        Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_SHORT).show()
        RoomDbManager.INSTANCE.saveLoveCodes(loveCodeList)
    }

    /**
     * Logout cleanup switches the service off and clears the account before it resets the views
     * and empties the invoice tables. In catering mode it then removes the online option and stays
     * on screen; otherwise the screen closes.
     */
    override fun onSubmitDone() {
        Toast.makeText(this, getString(R.string.invoice_logout_success), Toast.LENGTH_SHORT).show()
        findViewById<LinearLayout>(R.id.llPrinterModel).visibility = View.GONE

        // disable invoice service
        EventBus.getDefault().post(InvoiceServiceSwitchEvent(false))

        InvoiceUtils.saveInvoiceAccount(null)

        findViewById<Button>(R.id.btLogin).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll1).visibility = View.GONE
        findViewById<TextView>(R.id.tv1).visibility = View.GONE
        findViewById<RadioGroup>(R.id.rgConnectType).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rlInvoiceAdd).visibility = View.GONE
        findViewById<TextView>(R.id.tvRightPad).text = ""
        RoomDbManager.INSTANCE.clearInvoiceDBData() // clear invoice data

        // delete online mode when logout
        if (BaseApplication.context.isCateringMode) {
            val optionReq = OptionReq(null, SharedPrefs.getString("SP_BARID"), null)
            mPresenter.submitOption(optionReq)
        } else {
            finish()
        }
    }

    // The logout is done and the online option removed: the screen stays on its logged-out views.
    override fun onOptionSubmitted() {}

    override fun showInvoiceNumbers(invoiceNumList: List<InvoiceNumberBean>) {
        // An empty list is treated as a failure and leaves the stored numbers and the balance
        // untouched.
        if (invoiceNumList.isEmpty()) {
            Toast.makeText(this, getString(R.string.get_invoice_num_fail), Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(this, getString(R.string.get_invoice_num_success), Toast.LENGTH_SHORT).show()
        RoomDbManager.INSTANCE.saveInvoiceNumBeans(invoiceNumList)
        updateInvoiceBalance()
    }

    /**
     * Closes the screen whenever the presenter calls this.
     */
    override fun showLoading2() {
        finish()
    }

    private fun showUsbPrinterDialog() {
        // Labels use the same "productName_productId" form as the single-printer case, so a saved
        // value looks the same whichever way it was chosen.
        val printList: MutableList<String> = ArrayList()
        for ((_, value) in UsbPrinterManager.getInstance().deviceMap) {
            printList.add(value.productName + "_" + value.productId)
        }
        // This dialog is built only on the first call; later calls give it the current device list.
        if (usbPrinterDialog == null) {
            usbPrinterDialog = ChooseNumberDialog(this, printList, object : ChooseNumberDialog.OnNumberChosenListener {
                override fun onItemChosen(position: Int, selectedItem: String?) {
                    findViewById<CommonItem>(R.id.ciProductId).setNameForString(selectedItem)
                }
                override fun onEmptyClicked() {}
            })
            usbPrinterDialog?.setTitle(getString(R.string.choose_usb_printer))
        }
        usbPrinterDialog?.setItems(printList)
        // show is skipped while the dialog is already open, so a repeat tap only refreshes its
        // items.
        if (usbPrinterDialog?.isShowing == false) {
            usbPrinterDialog?.show()
        }
    }

    /**
     * Printer connection controls appear only in catering mode. The header's right text becomes
     * the unbind action, which asks for confirmation before calling sendLogoutRequest.
     */
    private fun showLoggedInViews() {
        findViewById<Button>(R.id.btLogin).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llPrinterModel).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll1).visibility = View.VISIBLE
        if (BaseApplication.context.isCateringMode) {
            findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            findViewById<RadioGroup>(R.id.rgConnectType).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rlInvoiceAdd).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvRightPad).text = getString(R.string.invoice_unbind)
        findViewById<TextView>(R.id.tvRightPad).setOnClickAction {
            val dialog = CommonDialog.Builder(this, 2)
            dialog.setMessage(getString(R.string.sure_logout_invoice))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        // do logout
                        sendLogoutRequest()
                    }
                })
                .create().show()
        }
    }

    /**
     * Builds a fresh signed request on each call. The signature is the SHA-256 hex of the invoice
     * token, a new value from createTimeSuffix4 and the app secret, joined by commas. An empty
     * token is not rejected here; the manual fetch button checks for it first.
     */
    private fun getCommonReq(): InvoiceCommonReq {
        val req = InvoiceCommonReq()
        req.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        req.randomStr = InvoiceUtils.createTimeSuffix4()
        req.token = CommonUtils.sha256Hex(req.invoiceToken + "," + req.randomStr + "," + SharedPrefs.getString("SP_APP_SECRET"))
        return req
    }

    override fun showPrinters(printerTypeList: List<PrinterInfoBean>) {
        // only the first printer info with print type 1 is used
        val commandPrinters = printerTypeList.firstOrNull{ it.printType == 1 }
        // If no entry has printType 1, no dialog is shown.
        if (commandPrinters != null) {
            val printers: MutableList<String> = mutableListOf()
            commandPrinters.deviceModelList?.forEach{ printers.add( it.printDeviceModel.toString()) }
            // The dialog is built once and keeps its listener and empty text, while setItems
            // refreshes the list on every call.
            if (printerTypeDialog == null) {
                printerTypeDialog = ChooseNumberDialog(this, printers, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(position: Int, selectedItem: String?) {
                        // Picking an entry only updates printerModel and the label. Nothing is
                        // persisted until the save button is pressed.
                        printerModel = selectedItem!!
                        findViewById<CommonItem>(R.id.ciPrinterCodeNameChoose).setNameForString(printerModel)
                    }
                    override fun onEmptyClicked() {}
                })
                printerTypeDialog?.setTitle(getString(R.string.printer_type_choose))
                printerTypeDialog?.setEmptyText(R.string.printer_type_is_empty)
            }
            printerTypeDialog!!.setItems(printers)
            if (!printerTypeDialog!!.isShowing) {
                printerTypeDialog?.show()
            }
        }
    }

    private fun updateInvoiceBalance() {
        // Sums what is left in each available range as endNo + 1 - currtNo; for example, endNo 50
        // and currtNo 41 give 10. A range whose endNo equals currtNo adds nothing. A null result
        // from the database leaves the balance at 0, and the Long total avoids Int overflow across
        // many ranges.
        var balanceNum = 0L
        RoomDbManager.INSTANCE.getAvaliableInvoiceNum()?.forEach {
            if (it.endNo != it.currtNo) {
                balanceNum += it.endNo.toLong() + 1 - it.currtNo.toLong()
            }
        }
        val msg = String.format(getString(R.string.invoice_balance2, balanceNum))
        findViewById<TextView>(R.id.tvInvoiceBalanceNum).text = msg
    }

    private fun sendLogoutRequest() {
        val req = InvoiceLogoutReq()
        req.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        req.randomStr = InvoiceUtils.createTimeSuffix4()
        req.token = CommonUtils.sha256Hex(req.invoiceToken + "," + req.randomStr + "," + SharedPrefs.getString("SP_APP_SECRET"))
        // Each available number range is sent with the logout, wrapped as LogoutInvoiceNumBean.
        // When the database returns null, the list is left unset on the request.
        RoomDbManager.INSTANCE.getAvaliableInvoiceNum()?.let{ itList ->
            val numList = mutableListOf<LogoutInvoiceNumBean>()
            itList.forEach { bean ->
                val logoutNumBean = LogoutInvoiceNumBean(bean)
                numList.add(logoutNumBean)
            }
            req.invoiceNumList = numList
        }
        mPresenter.logout(req)
    }

}

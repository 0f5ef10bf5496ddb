/*
 * Adds or edits one printer: the user enters a name, chooses a type, a model code and a label
 * spacing, and gives either an IP address or a USB device before saving. The presenter delivers
 * the type list through showPrinterInfos into printerInfos, and each chooser dialog writes its
 * result into printerDevice. printerDevice is a shared PrinterDeviceBean that comes from the
 * intent "data" extra or is created on the first choice. Saving checks the form, then
 * submitPrinter builds a PrinterRequest and sends it to bindPrinter when a deviceId exists,
 * otherwise to savePrinter. onPrinterSaved posts PrinterChangeEvent and closes the screen.
 */
package com.braranor.umebiz.ui.setting

import android.hardware.usb.UsbDevice
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.PrinterInfoBean
import com.braranor.baselibrary.data.beans.PrinterTypeBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseNumberDialog
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.invoicecenter.print.service.UsbPrinterManager
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.data.events.PrinterChangeEvent
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.data.protocol.PrinterRequest
import com.braranor.umebiz.presenter.PrinterPresenter
import com.braranor.umebiz.view.PrinterInfoView
import org.greenrobot.eventbus.EventBus

/**
 * 编辑打印机页面（或修改更换）
 */
class EditPrinterIPActivity : BaseMvpActivity<PrinterPresenter>(), PrinterInfoView {
    /**
     * Each chooser dialog is built on its first open and then reused; its listener stays the same,
     * but its items are reset by setItems on every open.
     */
    private var typePopup: ChooseNumberDialog? = null
    private var labelSpacePopup: ChooseNumberDialog? = null
    private var codePopup: ChooseNumberDialog? = null
    private var usbPopup: ChooseNumberDialog? = null

    /**
     * Stays null until the presenter calls showPrinterInfos; while it is null, the type and model
     * choosers only request a reload and show a toast.
     */
    private var printerInfos: List<PrinterInfoBean>? = null

    /**
     * The printer being edited. It stays null when no printer came in the intent and nothing has
     * been chosen yet; every chooser creates it on first use.
     */
    var printerDevice: PrinterDeviceBean? = null
    private var defaultText: String? = ""
    /**
     * Holds the model entries behind the model dialog. It is cleared and refilled on each open,
     * and the dialog's position indexes it, so it must match the names shown.
     */
    val printerTypes: MutableList<PrinterTypeBean> =
        ArrayList()

    /**
     * mPresenter is only assigned by inject, so the view has to be set after the build; that lets
     * showPrinterInfos and onPrinterSaved reach this screen.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_printer_ip_setting
    }

    override fun initView() {
        initTopBar(findViewById(R.id.rlHeaderMenu))
        bindListeners()
    }

    private fun bindListeners() {
        // Switches the form between IP entry and USB product selection. initData's check calls
        // also pass through here whenever they change the checked button.
        findViewById<RadioGroup>(R.id.rgConnectType).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == findViewById<RadioButton>(R.id.rbSocket).id) {
                findViewById<TextView>(R.id.tv_printer_ip_title).text =
                    getString(R.string.printer_ip_address)
                findViewById<EditText>(R.id.edit_printer_ip).visibility = View.VISIBLE
                findViewById<CommonItem>(R.id.ciProductId).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_printer_ip_title).text =
                    getString(R.string.printer_product_id)
                findViewById<EditText>(R.id.edit_printer_ip).visibility = View.GONE
                findViewById<CommonItem>(R.id.ciProductId).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        // Only the name, the IP (socket mode only) and the USB device (USB mode only) are checked
        // here; the type and model are checked later in submitPrinter.
        findViewById<Button>(R.id.btn_save).setOnClickAction {
            val deviceName = findViewById<EditText>(R.id.edit_printer_name).text.toString()
            if (deviceName.isEmpty()) {
                Toast.makeText(this, R.string.please_enter_printer_name, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            val deviceIp = findViewById<EditText>(R.id.edit_printer_ip).text.toString()
            if (findViewById<RadioButton>(R.id.rbSocket).isChecked && deviceIp.isEmpty()) {
                Toast.makeText(this, R.string.please_enter_printer_ip, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // The safe call chain gives null when printerDevice is null, and isNullOrEmpty is then
            // true, so USB mode with no chosen device is rejected.
            if (findViewById<RadioButton>(R.id.rbUSB).isChecked && printerDevice?.usbDeviceId.isNullOrEmpty()) {
                Toast.makeText(this, R.string.pls_choose_usb_printer, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            submitPrinter(deviceName, deviceIp)
        }
        findViewById<CommonItem>(R.id.ci_printer_type_choose).setOnClickAction {
            // No dialog opens before the types arrive; the user has to tap again once
            // showPrinterInfos has stored the list.
            if (printerInfos == null) {
                mPresenter.loadPrinters()
                Toast.makeText(this, getString(R.string.printer_type_is_empty), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickAction
            }
            // Names are rebuilt on every open in printerInfos order, because the listener maps the
            // chosen position straight back into printerInfos.
            val data = ArrayList<String>(printerInfos!!.size)
            for (printerInfoBean in printerInfos!!) {
                data.add(printerInfoBean.printTypeName.toString())
            }
            if (typePopup == null) {
                typePopup = ChooseNumberDialog(
                    this,
                    data,
                    object : ChooseNumberDialog.OnNumberChosenListener {
                        // Position 0 hides the label-spacing row, and any other position shows it.
                        // For example, choosing position 1 makes the spacing row visible.
                        override fun onItemChosen(position: Int, numberString: String?) {
                            findViewById<TextView>(R.id.tvlabespace).visibility =
                                if (position == 0) View.GONE else View.VISIBLE
                            findViewById<CommonItem>(R.id.ciLableSpace).visibility =
                                if (position == 0) View.GONE else View.VISIBLE
                            findViewById<CommonItem>(R.id.ci_printer_type_choose).setNameForString(
                                numberString!!
                            )
                            // printerDevice is created just before this check, so the check always
                            // passes.
                            if (printerDevice == null) {
                                printerDevice = PrinterDeviceBean()
                            }
                            if (printerDevice != null) {
                                printerDevice!!.printType = printerInfos?.get(position)?.printType.toString()
                            }
                            // A model belongs to a type, so a new type clears both the shown model
                            // and the stored printDeviceModel; submitPrinter then asks for a model
                            // again.
                            findViewById<CommonItem>(R.id.ci_printer_code_name_choose).setNameForString(
                                ""
                            )
                            printerDevice?.printDeviceModel = ""
                        }

                        override fun onEmptyClicked() {

                        }
                    })
                typePopup!!.setTitle(getString(R.string.printer_type_choose))
                typePopup!!.setEmptyText(R.string.printer_type_is_empty)
            }
            typePopup!!.setItems(data)
            if (typePopup != null && !typePopup!!.isShowing) {
                typePopup!!.show()
            }
        }
        findViewById<CommonItem>(R.id.ciLableSpace).setOnClickAction {
            // Each item's text equals its position, 0 to 8, so the chosen text parses straight to
            // the spacing value.
            val data: MutableList<String> =
                mutableListOf("0", "1", "2", "3", "4", "5", "6", "7", "8")
            if (labelSpacePopup == null) {
                labelSpacePopup = ChooseNumberDialog(
                    this,
                    data,
                    object : ChooseNumberDialog.OnNumberChosenListener {
                        override fun onItemChosen(position: Int, numberString: String?) {
                            findViewById<CommonItem>(R.id.ciLableSpace).setNameForString(numberString!!)
                            if (printerDevice == null) {
                                printerDevice = PrinterDeviceBean()
                            }
                            // The earlier !! has already smart-cast numberString to non-null, so
                            // toInt can be called directly; the text is always one of the digits
                            // listed above.
                            printerDevice!!.spacing = numberString.toInt()
                        }

                        override fun onEmptyClicked() {}
                    })
                labelSpacePopup!!.setTitle(getString(R.string.label_space_choose))
            }
            labelSpacePopup!!.setItems(data)
            if (!labelSpacePopup!!.isShowing) {
                labelSpacePopup!!.show()
            }
        }
        findViewById<CommonItem>(R.id.ci_printer_code_name_choose).setOnClickAction {
            if (printerInfos == null) {
                mPresenter.loadPrinters()
                Toast.makeText(this, R.string.printer_type_is_empty, Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickAction
            }
            // Finds the type entry that matches printerDevice, taking the first match in list
            // order. An entry of type 1 matches when the device has no type or its type is "1".
            // Any other entry matches when the device's type contains the entry's type as a
            // substring. Example: a device of type "2" with entries of types 1 and 2 skips entry
            // 1, since "2" does not contain "1", and picks entry 2.
            var printerInfoBean: PrinterInfoBean? = null

            val printTypeNameList = mutableListOf<String>()
            for (infoBean in printerInfos!!) {
                val device = printerDevice

                //同时取出已选择的菜单打印(默认)的型号
                if ("1" == "" + infoBean.printType.toString()
                    && (device == null || device.printType.isNullOrEmpty() || "1" == device.printType)
                ) {
                    printerInfoBean = infoBean
                    break
                } else if (device != null && device.printType.orEmpty()
                        .contains("" + infoBean.printType.toString())
                ) {
                    printerInfoBean = infoBean
                    break
                }
            }
            // The list is cleared before any match is checked, so when nothing matches it stays
            // empty and only the toast below runs.
            printerTypes.clear()
            printerInfoBean?.deviceModelList?.let {
                if (it.isNotEmpty()) {
                    for (item in it) {
                        printTypeNameList.add(item.printDeviceModelName!!)
                    }
                    printerTypes.addAll(it)
                    if (codePopup == null) {
                        // This listener is created once and reads printerTypes at selection time,
                        // so positions always refer to the list loaded by the latest open.
                        codePopup = ChooseNumberDialog(
                            this,
                            printTypeNameList,
                            object : ChooseNumberDialog.OnNumberChosenListener {
                                override fun onItemChosen(position: Int, numberString: String?) {
                                    findViewById<CommonItem>(R.id.ci_printer_code_name_choose).setNameForString(
                                        numberString!!
                                    )
                                    if (printerDevice == null) {
                                        printerDevice = PrinterDeviceBean()
                                    }
                                    // Concatenating with an empty string turns a null model into
                                    // the text "null"; that text is not empty, so it would pass
                                    // submitPrinter's model check.
                                    printerDevice!!.printDeviceModel =
                                        "" + printerTypes[position].printDeviceModel
                                }

                                override fun onEmptyClicked() {
                                }
                            })
                        codePopup!!.setTitle(getString(R.string.printer_type_choose))
                        codePopup!!.setEmptyText(R.string.printer_type_is_empty)
                    }
                    codePopup!!.setItems(printTypeNameList)
                    if (codePopup != null && !codePopup!!.isShowing) {
                        codePopup!!.show()
                    }
                    // Returning here skips the empty-model toast below.
                    return@setOnClickAction
                }

            }
            // Reached when no type entry matched, or when the matched entry has a null or empty
            // model list.
            Toast.makeText(this, R.string.printer_code_name_empty, Toast.LENGTH_SHORT).show()
        }

        findViewById<CommonItem>(R.id.ciProductId).setOnClickAction {
            // With no USB printers it shows a toast. With exactly one, that printer is chosen
            // without a dialog. With more than one, the list dialog opens.
            if (UsbPrinterManager.getInstance().deviceMap.isEmpty()) {
                Toast.makeText(
                    this,
                    R.string.have_not_usb_printer_pls_set_first,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (UsbPrinterManager.getInstance().deviceMap.size == 1) {
                    Toast.makeText(this, R.string.check_one_usb_printer, Toast.LENGTH_SHORT)
                        .show()
                    val device: UsbDevice = UsbPrinterManager.getInstance().deviceMap.values.iterator().next()
                    findViewById<CommonItem>(R.id.ciProductId).setNameForString(device.productName + "_" + device.productId)
                    if (printerDevice == null) {
                        printerDevice = PrinterDeviceBean()
                    }
                    // The stored USB id is the "productName_productId" label read back from the
                    // row, so a device is identified by that display text.
                    printerDevice!!.usbDeviceId = findViewById<CommonItem>(R.id.ciProductId).getName()
                } else {
                    showUsbDevices()
                }
            }
        }
    }

    /**
     * Labels follow deviceMap's iteration order. The listener ignores the position and uses the
     * chosen label itself as the USB id.
     */
    private fun showUsbDevices() {
        val deviceNames = mutableListOf<String>()
        for ((_, value) in UsbPrinterManager.getInstance().deviceMap) {
            deviceNames.add(value.productName + "_" + value.productId)
        }
        if (usbPopup == null) {
            usbPopup = ChooseNumberDialog(
                this,
                deviceNames,
                object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(position: Int, numberString: String?) {
                        findViewById<CommonItem>(R.id.ciProductId).setNameForString(numberString)
                        if (printerDevice == null) {
                            printerDevice = PrinterDeviceBean()
                        }
                        printerDevice!!.usbDeviceId = findViewById<CommonItem>(R.id.ciProductId).getName()
                    }

                    override fun onEmptyClicked() {}
                })
            usbPopup!!.setTitle(getString(R.string.choose_usb_printer))
        }
        usbPopup!!.setItems(deviceNames)
        if (!usbPopup!!.isShowing) {
            usbPopup!!.show()
        }
    }

    /**
     * Public entry for saving. A null printerDevice means no type was chosen; an empty model means
     * no model was chosen. Either case stops here with a toast.
     */
    fun submitPrinter(deviceName: String, deviceIp: String) {
        if (printerDevice == null) {
            Toast.makeText(this, R.string.please_choose_printer_type, Toast.LENGTH_SHORT).show()
            return
        }
        if (printerDevice!!.printDeviceModel.isNullOrEmpty()) {
            Toast.makeText(this, R.string.please_choose_printer_code_name, Toast.LENGTH_SHORT)
                .show()
            return
        }
        val printerRequest = PrinterRequest()
        printerRequest.deviceName = deviceName
        printerRequest.deviceIp = deviceIp
        printerRequest.printType = printerDevice?.printType
        // The spacing is sent as it is stored in the bean, even for order printers whose spacing
        // row is hidden.
        printerRequest.spacing = printerDevice!!.spacing
        printerRequest.printDeviceModel = printerDevice?.printDeviceModel
        // braId is read from SharedPrefs under the key "SP_BARID".
        printerRequest.braId = SharedPrefs.getString("SP_BARID")
        // The connect type comes from the radio buttons at submit time, not from the loaded bean.
        // IP mode clears the USB id, while deviceIp is sent in either mode from the hidden or
        // visible field.
        if (findViewById<RadioButton>(R.id.rbSocket).isChecked) {
            printerRequest.connectType = "ip"
            printerRequest.usbDeviceId = ""
        } else {
            printerRequest.connectType = "usb"
            printerRequest.usbDeviceId = printerDevice!!.usbDeviceId
        }
        // A deviceId carried over from the intent bean marks an edit. A bean created on this
        // screen has none, so it goes to savePrinter as a new printer.
        if (printerDevice != null && printerDevice!!.deviceId != null) {
            // 修改
            printerRequest.deviceId = printerDevice!!.deviceId
            mPresenter.bindPrinter(printerRequest, printerDevice!!.deviceId!!)
            return
        }
        // 添加
        mPresenter.savePrinter(printerRequest)
    }

    /**
     * The type list loads in the background while the form is filled from the "data" extra. The
     * cast gives null when the extra is missing.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        mPresenter.loadPrinters()
        printerDevice = intent.getSerializableExtra("data") as PrinterDeviceBean?
        printerDevice?.let {
            findViewById<EditText>(R.id.edit_printer_name).setText(it.deviceName)
            // Any non-empty type other than "1" is shown as a label printer with the spacing row;
            // an empty type or "1" is shown as an order printer.
            if (!it.printType.isNullOrEmpty() && "1" != it.printType) {
                findViewById<CommonItem>(R.id.ci_printer_type_choose).setName(R.string.label_printer)
                findViewById<TextView>(R.id.tvlabespace).visibility = View.VISIBLE
                findViewById<CommonItem>(R.id.ciLableSpace).visibility = View.VISIBLE
            } else {
                findViewById<CommonItem>(R.id.ci_printer_type_choose).setName(R.string.order_printer)
            }
            // The spacing is always written into the row, even when the row stays hidden.
            findViewById<CommonItem>(R.id.ciLableSpace).setNameForString(it.spacing.toString())
            it.printDeviceModel?.let { printDeviceModel ->
                if (printDeviceModel.isNotEmpty()) {
                    findViewById<CommonItem>(R.id.ci_printer_code_name_choose).setNameForString(
                        printDeviceModel
                    )
                }
            }

            // Checking a button runs the radio listener when the selection changes, which switches
            // the visible input; the saved USB label or IP is then put back into it.
            if ("usb" == it.connectType) {
                findViewById<RadioGroup>(R.id.rgConnectType).check(
                    findViewById<RadioButton>(R.id.rbUSB).id
                )
                findViewById<CommonItem>(R.id.ciProductId).setNameForString(it.usbDeviceId)
            } else {
                findViewById<RadioGroup>(R.id.rgConnectType).check(
                    findViewById<RadioButton>(R.id.rbSocket).id
                )
                findViewById<EditText>(R.id.edit_printer_ip).setText(it.deviceIp)
            }

        }
    }

    /**
     * Posts PrinterChangeEvent on the default EventBus for any subscribers, then closes this
     * screen.
     */
    override fun onPrinterSaved() {
        Toast.makeText(this, getString(R.string.save_success), Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(PrinterChangeEvent())
        finish()
    }

    /**
     * Stores the list only; the dialogs read it the next time a chooser is tapped.
     */
    override fun showPrinterInfos(list: MutableList<PrinterInfoBean>) {
        this.printerInfos = list
    }

}

/*
 * Collects invoice settings for an order passed in as a JSON intent extra, checks them, and sends
 * the result to the rest of the app as an InvoiceUnDeal event. onCreate sets up the views and then
 * calls initData, which parses the order into cardQrcodeInfo and installs the confirm handler. The
 * print-invoice switch chooses between a company invoice, identified by a tax number, and a
 * device-based invoice chosen by radio button; on first focus the screen forces company mode. On
 * confirm, the handler reads the switch and radio state, checks the entered code, maps the order
 * onto a single-item catering detail, posts it on the default EventBus and closes.
 */
package com.braranor.invoicecenter.ui.activity

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.event.InvoiceUnDeal
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.CateringOrderGoodInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.LoveCodePopup
import com.braranor.baselibrary.widgets.SwitchButton
import com.braranor.invoicecenter.R

import org.greenrobot.eventbus.EventBus

class WriteQrcodeOrderInvoiceActivity : BaseActivity() {

    /**
     * Filled only by initData from the KEY_ORDER_INFO extra; it stays null when the extra is
     * missing, and then the confirm button posts nothing.
     */
    private var cardQrcodeInfo: CardQrcodeInfo? = null
    private lateinit var loveCodePopuView: LoveCodePopup
    private var orderInfo: String? = null
    /**
     * Ensures onWindowFocusChanged forces company mode only once for this activity instance rather
     * than on every refocus.
     */
    private var defaultModeApplied = false

    fun getCardQrcodeInfo(): CardQrcodeInfo? {
        return cardQrcodeInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_invoice2)

        findViewById<CommonMsgView>(R.id.cmvSwitchWriteInvoice).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlHeaderMenu).apply {
            initTopBar(this)
        }
        findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.write_invoice)
        // Picking an entry in the popup writes its love code into etDeviceValue, the same field
        // the confirm handler checks for the device-based modes.
        loveCodePopuView = LoveCodePopup(this)
        loveCodePopuView.setOnclickItemListener(object : LoveCodePopup.OnLoveCodeSelectListener {
            override fun onSelect(loveCodeBean: LoveCodeBean) {
                findViewById<EditText>(R.id.etDeviceValue).text =
                    Editable.Factory.getInstance().newEditable(loveCodeBean.loveCode)
            }
        })

        // Switch on means company invoice, so the device radio group and code field are hidden;
        // switch off shows them again.
        findViewById<CommonMsgView>(R.id.cmvSwitchPrintInvoice).setSwitchListener(object :
            SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                findViewById<LinearLayout>(R.id.llPrintDevice).visibility =
                    if (isChecked) View.GONE else View.VISIBLE
            }
        })
        // Must run after setContentView, because initData looks up the confirm button and the
        // other views in the inflated layout.
        initData()
    }

    fun initData() {
        // The extra holds JSON, which fastjson parses into CardQrcodeInfo.
        orderInfo = intent.getStringExtra("KEY_ORDER_INFO")
        if (orderInfo != null) {
            cardQrcodeInfo = JSON.parseObject(orderInfo, CardQrcodeInfo::class.java)
            LogUtils2.log("orderNo====" + cardQrcodeInfo?.orderNo)
        }

        val btnConfirm: Button = findViewById(R.id.btConfirm);
        btnConfirm.setOnClickAction {
            val invoiceUnDeal = InvoiceUnDeal()
            // The switch decides the branch: on gives type 1 with the tax number, off reads the
            // radio group for types 2 to 5.
            if (findViewById<CommonMsgView>(R.id.cmvSwitchPrintInvoice).getRightSwitchBtnStatus()) {
                //公司发票，从输入框获取税号
                invoiceUnDeal.invoiceType = 1
                val companyCode = findViewById<CommonMsgView>(R.id.cmvCompanyCode)?.getRightEdTextValue()
                invoiceUnDeal.invoiceValue = companyCode
                // An empty tax number passes without a check; only a non-empty one must satisfy
                // isValidUniformNumber, otherwise a toast is shown and the handler returns before
                // anything is posted.
                if (companyCode?.length!! > 0) {
                    if (!InvoiceUtils.isValidUniformNumber(companyCode)) {
                        Toast.makeText(
                            this,
                            R.string.unuseful_company_code,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickAction
                    }
                }
            } else {
                // The checked id is compared against each radio button's id; for example, a
                // checked rbDonateCode yields type 3.
                val deviceId = findViewById<RadioGroup>(R.id.rgPrintDevice).checkedRadioButtonId
                if (deviceId == findViewById<RadioButton>(R.id.rbPhoneCode).id) {
                    //载具条码
                    invoiceUnDeal.invoiceType = 2
                } else if (deviceId == findViewById<RadioButton>(R.id.rbDonateCode).id) {
                    //捐赠码
                    invoiceUnDeal.invoiceType = 3
                } else if (deviceId == findViewById<RadioButton>(R.id.rbPersonCode).id) {
                    //个人码 自然人条码
                    invoiceUnDeal.invoiceType = 4
                } else if(deviceId == findViewById<RadioButton>(R.id.rbJustWrite).id){
                    //仅开具
                    invoiceUnDeal.invoiceType = 5
                }
                // Type 5 needs no code, so the field is neither read nor checked and invoiceValue
                // is left as it is.
                if(invoiceUnDeal.invoiceType != 5){
                    val value = findViewById<EditText>(R.id.etDeviceValue)?.text.toString()
                    if (value.isEmpty()) {
                        Toast.makeText(this, getString(R.string.input_device_code), Toast.LENGTH_SHORT)
                            .show()
                        return@setOnClickAction
                    }
                    // The check depends on the checked radio button: phone code uses
                    // isValidCarrierBarcode, person code uses isValidInvoiceNumberFormat, and any
                    // other choice is looked up as a love code in the Room database.
                    if (findViewById<RadioButton>(R.id.rbPhoneCode).isChecked) {
                        if (!InvoiceUtils.isValidCarrierBarcode(value)) {
                            Toast.makeText(
                                this,
                                R.string.unuseful_invoice_device_phone_code,
                                Toast.LENGTH_SHORT
                            ).show()
                            return@setOnClickAction
                        }
                    } else if (findViewById<RadioButton>(R.id.rbPersonCode).isChecked) {
                        if (!InvoiceUtils.isValidInvoiceNumberFormat(value)) {
                            Toast.makeText(
                                this,
                                R.string.unuseful_invoice_device_user_code,
                                Toast.LENGTH_SHORT
                            ).show()
                            return@setOnClickAction
                        }
                    } else {
                        // The value must already exist in the local love code table; a typed code
                        // that is absent there is rejected even if its format looks right.
                        val checkValue = RoomDbManager.INSTANCE.checkLoveCodeExist(value)
                        if (!checkValue) {
                            Toast.makeText(this, R.string.love_code_not_useful, Toast.LENGTH_SHORT).show()
                            return@setOnClickAction
                        }
                    }
                    // Set only after every check has passed, so a rejected value never reaches the
                    // event.
                    invoiceUnDeal.invoiceValue = value
                }

            }
            //是否打印明细
            invoiceUnDeal.isPrintDetail =
                if (findViewById<CommonMsgView>(R.id.cmvSwitchPrintDetail).getRightSwitchBtnStatus()) 1 else 0
            // With no parsed order, the handler stops here: the checks have run, but nothing is
            // posted and the screen stays open.
            val cardNotifyInfo = getCardQrcodeInfo()
            if (cardNotifyInfo != null) {
                // The QR code order is reshaped into the catering detail model: channel code
                // becomes payWay and pay amount becomes the order amount, the serial number and
                // dining way are set empty, and the table code is fixed to the stand-card label.
                val cateringOrderDetailInfo = CateringOrderDetailInfo()
                cateringOrderDetailInfo.payWay = cardNotifyInfo.channelCode
                cateringOrderDetailInfo.orderAmount = cardNotifyInfo.orderPayAmt
                cateringOrderDetailInfo.orderId = cardNotifyInfo.orderNo
                // createdTime ("yyyy-MM-dd HH:mm:ss") is converted to the milliseconds the
                // catering detail model carries.
                cateringOrderDetailInfo.createTime =
                    DateUtils.toMillis(cardNotifyInfo.createdTime, "yyyy-MM-dd HH:mm:ss")
                cateringOrderDetailInfo.orderSerialNo = ""
                cateringOrderDetailInfo.tableCode = getString(R.string.stand_card)
                cateringOrderDetailInfo.diningWay = ""
                // The whole order is represented as one line item, with quantity 1, the order's
                // product name and its original amount as the price.
                val cateringOrderGoodInfo = CateringOrderGoodInfo()
                cateringOrderGoodInfo.productQuantity = 1
                cateringOrderGoodInfo.productId = "10010778"
                cateringOrderGoodInfo.productName = cardNotifyInfo.productName
                cateringOrderGoodInfo.productPrice = cardNotifyInfo.orderOriginalAmt
                cateringOrderGoodInfo.isDiscount = 0
                cateringOrderDetailInfo.orderItemList = listOf(cateringOrderGoodInfo)
                // The coupon amount is copied from the order as given, next to the paid amount
                // already set as orderAmount.
                cateringOrderDetailInfo.couponAmount = cardNotifyInfo.couponAmt
                invoiceUnDeal.orderDetailInfo = cateringOrderDetailInfo
                // isQrcode marks the event as coming from this QR code flow before it is posted on
                // the default bus.
                invoiceUnDeal.isQrcode = true
                EventBus.getDefault().post(invoiceUnDeal)
                Toast.makeText(this, getString(R.string.invoice_wrinting), Toast.LENGTH_SHORT).show()
                // finish runs only after a successful post, so any failed check leaves the user on
                // the form to correct the input.
                finish()
            }
        }

    }

    /**
     * On the first gain of focus only, this switches to company-invoice mode and hides the
     * device section. Later focus changes keep the mode the user chose.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // A focus loss never sets the flag, so the default is applied on the first call with
        // focus, not on the first call.
        if (hasFocus && !defaultModeApplied) {
            defaultModeApplied = true
            findViewById<CommonMsgView>(R.id.cmvSwitchPrintInvoice).setRightSwitchBtnStatus(true)
            findViewById<LinearLayout>(R.id.llPrintDevice).visibility = View.GONE
        }
    }

}

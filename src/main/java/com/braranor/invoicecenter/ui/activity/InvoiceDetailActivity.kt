/*
 * Shows the details of one invoice and lets the user modify, void, print, reprint or email it. The
 * data comes from an InvoiceInfo passed in the intent or read from the Room database by invoice
 * number, which initView renders at once, or from presenter loads that report back through the
 * InvoiceDetailView callbacks showNetInvoice and showCateringInvoiceDetails. Both callbacks fill
 * the same CommonMsgView rows and pick the button action from the invoice status. To print, they
 * use the Room copy when it has status 3; otherwise they rebuild a printable InvoiceInfo with
 * buildReprintInvoice or buildInvoiceFromCatering. The network path sends that invoice over
 * EventBus, and the catering path hands it to PrintService directly.
 */
package com.braranor.invoicecenter.ui.activity

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PrintData
import com.braranor.baselibrary.data.enums.PrintTicketEnum
import com.braranor.baselibrary.data.invoice.InvoiceGoodsBean
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.SimpleDialog2
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.component.InvoiceComponentImpl
import com.braranor.invoicecenter.component.InvoiceModule
import com.braranor.invoicecenter.data.protocol.InvoiceSendEmailReq
import com.braranor.invoicecenter.module.InvoicePresenter
import com.braranor.invoicecenter.presenter.view.InvoiceDetailView
import com.braranor.invoicecenter.print.service.PrintService
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * The MVP view for invoice details. Fields filled from intent extras in initView are read later by
 * initData, the presenter callbacks and the builders, so initView must run before them.
 */
class InvoiceDetailActivity : BaseMvpActivity<InvoicePresenter>(), InvoiceDetailView {
    /**
     * The local invoice record, from the KEY_INVOICE_INFO extra or the Room lookup by
     * KEY_INVOICE_NUM. When it is non-null, initView shows it as a record with an upload failure
     * that can be modified.
     */
    private var invoiceInfo: InvoiceInfo? = null
    private var orderId = ""
    /**
     * Set only when KEY_INVOICE_NUM2 is present. The catering void action uses it as the order id
     * for the qrcodeOrderDetail route.
     */
    private var invoiceOrderId=""
    /**
     * Copied into InvoiceInfo.orderNo by buildInvoiceFromCatering, so catering reprints carry it.
     * It stays empty when the KEY_SEARIAL_NO extra is absent.
     */
    private var orderNo = ""
    private var tableCode = ""

    /**
     * Builds the invoice component, and the inject call fills mPresenter. Setting view must come
     * after injection, because mPresenter is not set before it, and without the view the presenter
     * has nowhere to deliver results.
     */
    override fun initPresenter() {
        InvoiceComponentImpl.builder().setBaseComponent(activityComponent).setModule(InvoiceModule()).build()
                .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int
        get() = R.layout.activity_invoice_detail

    /**
     * Sets up the header, reads every intent extra into fields, starts the invoice-number load
     * when asked to, and renders a local invoice if one was found.
     */
    override fun initView() {
        val rlHeaderMenu = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(rlHeaderMenu)
        val tvTitlePad = findViewById<TextView>(R.id.tvTitlePad)
        tvTitlePad.text = getString(R.string.invoice_detail)
        val ivBack = findViewById<ImageView>(R.id.ivBackImg)
        ivBack.setOnClickAction {
            finish()
        }

        // Each extra is read only when present, so fields for missing keys keep their empty-string
        // defaults. initData relies on that when it checks orderId.
        if(intent.hasExtra("KEY_SEARIAL_NO"))
            orderNo = intent.getStringExtra("KEY_SEARIAL_NO")

        if(intent.hasExtra("KEY_TABLE_CODE"))
            tableCode = intent.getStringExtra("KEY_TABLE_CODE")

        if(intent.hasExtra("KEY_ORDER_ID"))
            orderId = intent.getStringExtra("KEY_ORDER_ID")

        if (intent.hasExtra("KEY_INVOICE_INFO"))
            invoiceInfo = intent.getSerializableExtra("KEY_INVOICE_INFO") as InvoiceInfo

        // This runs after the KEY_INVOICE_INFO read, so when both extras are present the Room
        // lookup replaces the passed object, even if the lookup returns null.
        if (intent.hasExtra("KEY_INVOICE_NUM")) {
            val invoiceNum = intent.getStringExtra("KEY_INVOICE_NUM")
            invoiceInfo = RoomDbManager.INSTANCE.getInvoiceInfoByInvoiceNo(invoiceNum)
        }

        if(intent.hasExtra("KEY_INVOICE_NUM2")) {
            val invoiceNum = intent.getStringExtra("KEY_INVOICE_NUM2")
            invoiceOrderId=intent.getStringExtra("KEY_ORDER_ID")
            mPresenter.loadInvoiceDetail(invoiceNum)
        }

        // Only the local-record path reaches this block. The status row shows the upload_fail
        // template filled with failReason, and the confirm button becomes a modify action.
        if (invoiceInfo != null) {
            val cmvOrderNo = findViewById<CommonMsgView>(R.id.cmvOrderNo)
            cmvOrderNo.setRightTvValue(invoiceInfo!!.orderId)
            val cmvInvoiceNo = findViewById<CommonMsgView>(R.id.cmvInvoiceNo)
            cmvInvoiceNo.setRightTvValue(invoiceInfo!!.invoiceNumber)
            val cmvWriteTime = findViewById<CommonMsgView>(R.id.cmvWriteTime)
            cmvWriteTime.setRightTvValue("${invoiceInfo!!.invoiceDate} ${invoiceInfo!!.invoiceTime}")
            val cmvCompanyCode = findViewById<CommonMsgView>(R.id.cmvCompanyCode)
            cmvCompanyCode.setRightTvValue(invoiceInfo!!.buyerIdentifier)
            val cmvZaijuCode = findViewById<CommonMsgView>(R.id.cmvZaijuCode)
            cmvZaijuCode.setRightTvValue(invoiceInfo!!.carrierId1)
            val cmvLoveCode = findViewById<CommonMsgView>(R.id.cmvLoveCode)
            cmvLoveCode.setRightTvValue(invoiceInfo!!.npoBan)
            val cmvTaxableSales = findViewById<CommonMsgView>(R.id.cmvTaxableSales)
            cmvTaxableSales.setRightTvValue(invoiceInfo!!.saleAmount)
            val cmvTaxAmount = findViewById<CommonMsgView>(R.id.cmvTaxAmount)
            cmvTaxAmount.setRightTvValue(invoiceInfo!!.taxAmount)
            val cmvTotalAmount = findViewById<CommonMsgView>(R.id.cmvTotalAmount)
            cmvTotalAmount.setRightTvValue(invoiceInfo!!.totalAmount)
            val cmvInvoiceStatus = findViewById<CommonMsgView>(R.id.cmvInvoiceStatus)
            cmvInvoiceStatus.setRightTvValue(String.format(getString(R.string.upload_fail), invoiceInfo!!.failReason))

            val btConfirm = findViewById<Button>(R.id.btConfirm)
            btConfirm.text = getString(R.string.modify_invoice)
            // Modifying needs an invoice token. Without one, only a toast appears and the activity
            // stays open.
            btConfirm.setOnClickAction {
                if (InvoiceUtils.hasInvoiceToken()) {
                    startActivity<ModifyInvoiceSetActivity>("KEY_ORDER_ID" to invoiceInfo!!.orderId,
                            "KEY_INVOICE_INFO" to invoiceInfo)
                    finish()
                } else {
                    Toast.makeText(this@InvoiceDetailActivity, getString(R.string.login_first), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Starts a load by order id when initView found one. Catering mode uses loadCateringDetail,
     * which pairs with the list shown by showCateringInvoiceDetails, and other modes use
     * loadInvoiceByOrderNo. It also wires the email row.
     */
    override fun initData() {
        if (orderId.length > 0) {
            if (BaseApplication.context.isCateringMode)
                mPresenter.loadCateringDetail(orderId)
            else
                mPresenter.loadInvoiceByOrderNo(orderId)
        }

        // The email row's click handler is always attached, but the callbacks are what make the
        // row visible: showNetInvoice does so for status 1, and showCateringInvoiceDetails only
        // when KEY_INVOICE_NUM2 is present.
        val cmvSendEmail = findViewById<CommonMsgView>(R.id.cmvSendEmail)
        cmvSendEmail.setOnClickAction {
            SimpleDialog.Builder(this, SimpleDialog.DIALOG_TYPE_BOTH).setTitle(getString(R.string.receive_email_add)).setHintText(getString(R.string.pls_input_email_add))
                .setNoDismissListener(object : SimpleDialog.OnInputConfirmNoDismissListener {
                    // The no-dismiss listener keeps the dialog open when the address fails
                    // CommonUtils.isEmail, so the user can correct it. The dialog closes only
                    // after the request has been sent.
                    override fun onConfirmNoDismiss(inputStr: String, dialog: SimpleDialog) {
                        if (!CommonUtils.isEmail(inputStr)) {
                            ToastUtils.showCenterToast(getString(R.string.describe37))
                            return
                        }
                        // The invoice number is read back from the displayed row, not from a
                        // field. It is whatever number the last render wrote there.
                        mPresenter.sendInvoiceEmail(
                            InvoiceSendEmailReq( findViewById<CommonMsgView>(R.id.cmvInvoiceNo).getRightTextValue(),inputStr))
                        dialog.dismiss()
                    }
                })
                .build().show()
        }
    }

    /**
     * Renders an invoice from the network model. Null optional texts become empty strings, and
     * status text comes straight from invoiceStatusDesc. Status 1 enables voiding, printing and
     * email; any other status hides the button and shows the cancel time.
     */
    override fun showNetInvoice(netInvoiceInfo: NetInvoiceInfo) {
        val cmvOrderNo = findViewById<CommonMsgView>(R.id.cmvOrderNo)
        cmvOrderNo.setRightTvValue(netInvoiceInfo.orderId)
        val cmvInvoiceNo = findViewById<CommonMsgView>(R.id.cmvInvoiceNo)
        cmvInvoiceNo.setRightTvValue(netInvoiceInfo.invoiceNumber)
        val cmvWriteTime = findViewById<CommonMsgView>(R.id.cmvWriteTime)
        cmvWriteTime.setRightTvValue("${netInvoiceInfo.invoiceDate} ${netInvoiceInfo.invoiceTime}")
        val cmvCompanyCode = findViewById<CommonMsgView>(R.id.cmvCompanyCode)
        cmvCompanyCode.setRightTvValue(netInvoiceInfo.buyerIdentifier ?: "")
        val cmvZaijuCode = findViewById<CommonMsgView>(R.id.cmvZaijuCode)
        cmvZaijuCode.setRightTvValue(netInvoiceInfo.carrierId1 ?: "")
        val cmvLoveCode = findViewById<CommonMsgView>(R.id.cmvLoveCode)
        cmvLoveCode.setRightTvValue(netInvoiceInfo.npoBan ?: "")
        val cmvTaxableSales = findViewById<CommonMsgView>(R.id.cmvTaxableSales)
        cmvTaxableSales.setRightTvValue(netInvoiceInfo.saleAmount)
        val cmvTaxAmount = findViewById<CommonMsgView>(R.id.cmvTaxAmount)
        cmvTaxAmount.setRightTvValue(netInvoiceInfo.taxAmount)
        val cmvTotalAmount = findViewById<CommonMsgView>(R.id.cmvTotalAmount)
        cmvTotalAmount.setRightTvValue(netInvoiceInfo.totalAmount)
        val cmvInvoiceStatus = findViewById<CommonMsgView>(R.id.cmvInvoiceStatus)
        cmvInvoiceStatus.setRightTvValue(netInvoiceInfo.invoiceStatusDesc)

        if(netInvoiceInfo.invoiceStatus == 1) {
            val str = getString(R.string.abandon_it)
            val tvRightPad = findViewById<TextView>(R.id.tvRightPad)
            tvRightPad.text = str
            // Voiding is not done here. After confirmation, the user is routed to the order detail
            // screen with the invoice's order id, and this screen closes.
            tvRightPad.setOnClickAction {
                SimpleDialog2.SimpleDialogBuilder(this).setTitle(getString(R.string.attention_str)).setMessage(
                    getString(R.string.invoice_warn)
                )
                    .setConfirmListener(object : SimpleDialog2.ConfirmListener {
                        override fun onConfirm() {
                            ARouter.getInstance().build("/orderCenter3/orderDetail")
                                .withString("KEY_ORDER_ID", netInvoiceInfo.orderId).navigation()
                            finish()
                        }
                    }).create().show()
            }

            // A Room copy with status 3 is printed as stored. Any other status, or no copy at all,
            // falls through to a rebuilt reprint invoice.
            var lastInvoice = RoomDbManager.INSTANCE.getInvoiceInfoByInvoiceNo(netInvoiceInfo.invoiceNumber)
            if(lastInvoice != null && lastInvoice.status == 3) {
                val btConfirm = findViewById<Button>(R.id.btConfirm)
                btConfirm.text = getString(R.string.print_invoice)
                btConfirm.setOnClickAction {
                    if (InvoiceUtils.hasInvoiceToken()) {
                        Toast.makeText(this, getString(R.string.already_send_print_msg), Toast.LENGTH_SHORT).show()
                        // The stored InvoiceInfo object itself is the EventBus event. Whatever
                        // subscribes to InvoiceInfo posts does the printing.
                        EventBus.getDefault().post(lastInvoice)
                        finish()
                    } else {
                        Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // Built once, when the invoice is rendered, and captured by the click handler. The
                // printed content reflects the data at render time, not at click time.
                var invoiceForPrint = buildReprintInvoice(netInvoiceInfo)

                // buildReprintInvoice has already set printBody to 1, so both branches print with
                // body 1. Only the button label differs: donateMark "2" gets the reprint label,
                // and any other value gets the print-detail label.
                if(netInvoiceInfo.donateMark != "2") {
                    val btConfirm = findViewById<Button>(R.id.btConfirm)
                    btConfirm.text = getString(R.string.print_detail)
                } else {
                    val btConfirm = findViewById<Button>(R.id.btConfirm)
                    btConfirm.text = getString(R.string.reprint_invoice)
                    invoiceForPrint.printBody = 1
                }

                val btConfirm = findViewById<Button>(R.id.btConfirm)
                btConfirm.setOnClickAction {
                    if (InvoiceUtils.hasInvoiceToken()) {
                        Toast.makeText(this, getString(R.string.already_send_print_msg), Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(invoiceForPrint)
                        finish()
                    } else {
                        Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            val cmvSendEmail = findViewById<CommonMsgView>(R.id.cmvSendEmail)
            cmvSendEmail.visibility = View.VISIBLE

        } else {
            val btConfirm = findViewById<Button>(R.id.btConfirm)
            btConfirm.visibility = View.GONE
            val cmvCancelTime = findViewById<CommonMsgView>(R.id.cmvCancelTime)
            cmvCancelTime.visibility = View.VISIBLE

            // Each missing part becomes empty and a space always joins them. A null date with time
            // 12:00 gives " 12:00", and both null gives a single space.
            val cancelTime = (netInvoiceInfo.cancelDate ?: "") + " " + (netInvoiceInfo.cancelTime ?: "")
            findViewById<CommonMsgView>(R.id.cmvCancelTime).setRightTvValue(cancelTime ?: "")
        }
    }

    /**
     * Renders the catering invoice list for an order. It picks one entry, treats it as active or
     * voided based on the status expected for the current entry mode, and wires printing through
     * PrintService.
     */
    override fun showCateringInvoiceDetails(invoiceDetailForCateringInfo: List<InvoiceDetailForCateringInfo>) {
        var invoiceInfo: InvoiceDetailForCateringInfo? = null
        // Take the first invoice with the expected status, otherwise the last one
        if(invoiceDetailForCateringInfo.isNotEmpty()) {
            // The loop assigns before it tests, so with no match the last item stays selected.
            // Without KEY_INVOICE_NUM2, statuses [2, 0, 1] select index 1. With KEY_INVOICE_NUM2,
            // the same list selects index 2, and [2, 2] selects the last entry. An empty list
            // leaves null, and nothing is rendered.
            for (item in invoiceDetailForCateringInfo) {
                invoiceInfo = item
                if (intent.hasExtra("KEY_INVOICE_NUM2")) {
                    if (item.invoiceStatus == 1) {
                        break
                    }
                } else {
                    if (item.invoiceStatus == 0) {
                        break
                    }
                }
            }
        }

        if (invoiceInfo != null) {
            val cmvOrderNo = findViewById<CommonMsgView>(R.id.cmvOrderNo)
            cmvOrderNo.setRightTvValue(invoiceInfo!!.orderId)
            val cmvInvoiceNo = findViewById<CommonMsgView>(R.id.cmvInvoiceNo)
            cmvInvoiceNo.setRightTvValue(invoiceInfo.invoiceNumber)
            val cmvWriteTime = findViewById<CommonMsgView>(R.id.cmvWriteTime)
            cmvWriteTime.setRightTvValue("${invoiceInfo.invoiceDate} ${invoiceInfo.invoiceTime}")
            val cmvCompanyCode = findViewById<CommonMsgView>(R.id.cmvCompanyCode)
            cmvCompanyCode.setRightTvValue(invoiceInfo.buyerIdentifier ?: "")
            val cmvZaijuCode = findViewById<CommonMsgView>(R.id.cmvZaijuCode)
            cmvZaijuCode.setRightTvValue(invoiceInfo.carrierId1 ?: "")
            val cmvLoveCode = findViewById<CommonMsgView>(R.id.cmvLoveCode)
            cmvLoveCode.setRightTvValue(invoiceInfo.donateCode ?: "")
            val cmvTaxableSales = findViewById<CommonMsgView>(R.id.cmvTaxableSales)
            cmvTaxableSales.setRightTvValue(invoiceInfo.saleAmount)
            val cmvTaxAmount = findViewById<CommonMsgView>(R.id.cmvTaxAmount)
            cmvTaxAmount.setRightTvValue(invoiceInfo.taxAmount)
            val cmvTotalAmount = findViewById<CommonMsgView>(R.id.cmvTotalAmount)
            cmvTotalAmount.setRightTvValue(invoiceInfo.totalAmount)

            // && binds tighter than ||, so the entry counts as active only when its status matches
            // the one the loop looked for. A fallback entry that never matched lands in the voided
            // branch.
            if (invoiceInfo!!.invoiceStatus == 0 && !intent.hasExtra("KEY_INVOICE_NUM2") ||
                invoiceInfo!!.invoiceStatus == 1 && intent.hasExtra("KEY_INVOICE_NUM2")) {

                val cmvInvoiceStatus = findViewById<CommonMsgView>(R.id.cmvInvoiceStatus)
                cmvInvoiceStatus.setRightTvValue(getString(R.string.open_success))

                val str = getString(R.string.abandon_it)
                val tvRightPad = findViewById<TextView>(R.id.tvRightPad)
                tvRightPad.text = str
                tvRightPad.setOnClickAction {
                    SimpleDialog2.SimpleDialogBuilder(this).setTitle(getString(R.string.attention_str)).setMessage(
                        getString(R.string.invoice_warn)
                    )
                        .setConfirmListener(object : SimpleDialog2.ConfirmListener {
                            override fun onConfirm() {
                                // The entry mode sets the route and id: the KEY_INVOICE_NUM2 entry
                                // goes to the QR-code order detail with invoiceOrderId, and the
                                // other goes to order detail with the invoice's own order id.
                                if(intent.hasExtra("KEY_INVOICE_NUM2")){
                                    ARouter.getInstance().build("/orderCenter9/qrcodeOrderDetail")
                                        .withString("KEY_ORDER_ID",invoiceOrderId).navigation()
                                }else{
                                    ARouter.getInstance().build("/orderCenter4/orderDetail4")
                                        .withString("KEY_ORDER_ID", invoiceInfo.orderId).navigation()
                                }

                                finish()
                            }
                        }).create().show()
                }

                // Same rule as the network path: a Room copy with status 3 is printed as stored.
                // Here, though, the copy is wrapped in PrintData for the invoice printer manager
                // instead of being posted on EventBus.
                var lastInvoice = RoomDbManager.INSTANCE.getInvoiceInfoByInvoiceNo(invoiceInfo.invoiceNumber)
                if(lastInvoice != null && lastInvoice.status == 3) {
                    val btConfirm = findViewById<Button>(R.id.btConfirm)
                    btConfirm.text = getString(R.string.print_invoice)
                    btConfirm.setOnClickAction {
                        if (InvoiceUtils.hasInvoiceToken()) {
                            Toast.makeText(this, getString(R.string.already_send_print_msg), Toast.LENGTH_SHORT).show()
                            val printData = PrintData().apply {
                                managerId = "invoiceprinter"
                                printType = PrintTicketEnum.PTINVOICE.printType
                                invoiceInfoBean = lastInvoice
                            }
                            PrintService.getInstance().printData(printData)
                            finish()
                        } else {
                            Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // Built at render time and captured by the click handler. As in
                    // showNetInvoice, the builder already sets printBody to 1, and donateMark "2"
                    // changes only the button label.
                    var invoiceForPrint = buildInvoiceFromCatering(invoiceInfo)

                    if(invoiceInfo.donateMark != "2") {
                        val btConfirm = findViewById<Button>(R.id.btConfirm)
                        btConfirm.text = getString(R.string.print_detail)
                    } else {
                        val btConfirm = findViewById<Button>(R.id.btConfirm)
                        btConfirm.text = getString(R.string.reprint_invoice)
                        invoiceForPrint.printBody = 1
                    }

                    val btConfirm = findViewById<Button>(R.id.btConfirm)
                    btConfirm.setOnClickAction {
                        if (InvoiceUtils.hasInvoiceToken()) {
                            Toast.makeText(this, getString(R.string.already_send_print_msg), Toast.LENGTH_SHORT).show()
                            // managerId and printType choose the invoice printer and ticket type
                            // inside PrintService, and invoiceInfoBean carries the rebuilt invoice
                            // to print.
                            val printData = PrintData().apply {
                                managerId = "invoiceprinter"
                                printType = PrintTicketEnum.PTINVOICE.printType
                                invoiceInfoBean = invoiceForPrint
                            }
                            PrintService.getInstance().printData(printData)
                            finish()
                        } else {
                            Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // In the catering flow, the email row is shown only for the KEY_INVOICE_NUM2
                // entry. Other entries keep the layout's default visibility.
                if(intent.hasExtra("KEY_INVOICE_NUM2")){
                    val cmvSendEmail = findViewById<CommonMsgView>(R.id.cmvSendEmail)
                    cmvSendEmail.visibility = View.VISIBLE
                }

            } else {
                // The voided branch hides the action button and reveals the cancel-time row. That
                // row gets a value only in the invalidTime check below.
                val cmvInvoiceStatus = findViewById<CommonMsgView>(R.id.cmvInvoiceStatus)
                cmvInvoiceStatus.setRightTvValue(getString(R.string.abandoned))

                val btConfirm = findViewById<Button>(R.id.btConfirm)
                btConfirm.visibility = View.GONE
                val cmvCancelTime = findViewById<CommonMsgView>(R.id.cmvCancelTime)
                cmvCancelTime.visibility = View.VISIBLE

                // Only the update time is shown; a set invalid time is not displayed
                if (invoiceInfo!!.invalidTime == 0L) {
                    findViewById<CommonMsgView>(R.id.cmvCancelTime).setRightTvValue(invoiceInfo!!.updateTime)
                }
            }
        }
    }

    /**
     * Confirms a completed send with the send_success2 toast. Unlike the print actions, the screen
     * stays open.
     */
    override fun onLoadComplete() {
        Toast.makeText(this, getString(R.string.send_success2), Toast.LENGTH_SHORT).show()
    }

    /**
     * Converts a network invoice into a printable InvoiceInfo. Shop fields come from Room and
     * company code from SharedPrefs, and tax type, format and zero-tax amount are fixed. Missing
     * optional strings become empty. invoiceNumber must have at least two characters, and
     * invoiceDate must have at least seven, or substring throws.
     */
    private fun buildReprintInvoice(invoiceStub: NetInvoiceInfo): InvoiceInfo {
        var invoice = InvoiceInfo()
        var invoiceShopBean = RoomDbManager.INSTANCE.getInvoiceShopBean()
        // The number is split after two characters: "AB12345678" gives prefix "AB" and currtNo
        // "12345678".
        invoice.prefix = invoiceStub.invoiceNumber.substring(0, 2)
        invoice.elecTitle = getString(R.string.invoice_ticket_title_reprint)
        invoice.invoiceNumber = invoiceStub.invoiceNumber
        invoice.currtNo = invoiceStub.invoiceNumber.substring(2)
        invoice.payWay = invoiceStub.payWay
        invoice.format = "\u683c\u5f0f 25"
        // With no shop bean stored in Room, the address, department, name and QR code fields print
        // blank rather than failing.
        invoice.address = invoiceShopBean?.address ?: ""
        invoice.departName = invoiceShopBean?.departName ?: ""
        invoice.name = invoiceShopBean?.name ?: ""
        invoice.qrCode = invoiceShopBean?.qrCode ?: ""
        invoice.compCode = SharedPrefs.getString("SP_INVOICE_OFFICEID")
        invoice.invoiceDate = invoiceStub.invoiceDate
        invoice.invoiceTime = invoiceStub.invoiceTime
        invoice.time = invoiceStub.invoiceDate + " " + invoiceStub.invoiceTime
        invoice.taxType = "9"
        invoice.orderId = invoiceStub.orderId
        invoice.buyerName = ""
        // Reads fixed positions, assuming a YYYY-MM-DD layout: characters 0–3 go to toRocYear, and
        // characters 5–6 are parsed as an int. A month of "07" becomes 7 before toBimonthPeriod. A
        // non-numeric month throws NumberFormatException.
        invoice.trnYear = InvoiceUtils.toRocYear(invoiceStub.invoiceDate.substring(0,4))
        invoice.trnMonth = InvoiceUtils.toBimonthPeriod(invoiceStub.invoiceDate.substring(5,7).toInt())
        invoice.donateMark = invoiceStub.donateMark
        invoice.buyerIdentifier = invoiceStub.buyerIdentifier ?: ""
        invoice.npoBan = invoiceStub.npoBan ?: ""
        invoice.randomNumber = invoiceStub.randomNumber
        invoice.carrierId1 = invoiceStub.carrierId1 ?: ""
        invoice.carrierId2 = invoiceStub.carrierId2 ?: ""
        invoice.carrierType = invoiceStub.carrierType ?: ""
        invoice.printBody = 1
        invoice.saleAmount = invoiceStub.saleAmount
        invoice.taxAmount = invoiceStub.taxAmount
        invoice.freeTaxSalesAmount = invoiceStub.freeTaxSalesAmount
        invoice.zeroTaxSalesAmount = "0"
        invoice.totalAmount = invoiceStub.totalAmount
        invoice.remark = invoiceStub.remark ?: ""

        // Each network line item is wrapped in an InvoiceGoodsBean. A null invoiceDetail list
        // yields an empty list, not null.
        var invoiceDetail = arrayListOf<InvoiceGoodsBean>()
        invoiceStub.invoiceDetail?.forEach {
            invoiceDetail.add(InvoiceGoodsBean(it))
        }
        invoice.invoiceDetail = invoiceDetail

        return invoice
    }

    /**
     * Builds the same printable InvoiceInfo from a catering entry. It differs from
     * buildReprintInvoice in that npoBan comes from donateCode, items come from productList,
     * freeTaxSalesAmount is left unset, and orderNo comes from the KEY_SEARIAL_NO extra. The same
     * length and date-layout preconditions apply.
     */
    private fun buildInvoiceFromCatering(invoiceStub: InvoiceDetailForCateringInfo): InvoiceInfo {
        var invoice = InvoiceInfo()
        var invoiceShopBean = RoomDbManager.INSTANCE.getInvoiceShopBean()
        invoice.prefix = invoiceStub.invoiceNumber.substring(0, 2)
        invoice.elecTitle = getString(R.string.invoice_ticket_title_reprint)
        invoice.invoiceNumber = invoiceStub.invoiceNumber
        invoice.currtNo = invoiceStub.invoiceNumber.substring(2)
        invoice.payWay = invoiceStub.payWay
        invoice.format = "\u683c\u5f0f 25"
        invoice.address = invoiceShopBean?.address ?: ""
        invoice.departName = invoiceShopBean?.departName ?: ""
        invoice.name = invoiceShopBean?.name ?: ""
        invoice.qrCode = invoiceShopBean?.qrCode ?: ""
        invoice.compCode = SharedPrefs.getString("SP_INVOICE_OFFICEID")
        invoice.invoiceDate = invoiceStub.invoiceDate
        invoice.invoiceTime = invoiceStub.invoiceTime
        invoice.time = invoiceStub.invoiceDate + " " + invoiceStub.invoiceTime
        invoice.taxType = "9"
        invoice.orderId = invoiceStub.orderId
        invoice.buyerName = ""
        invoice.trnYear = InvoiceUtils.toRocYear(invoiceStub.invoiceDate.substring(0,4))
        invoice.trnMonth = InvoiceUtils.toBimonthPeriod(invoiceStub.invoiceDate.substring(5,7).toInt())
        invoice.donateMark = invoiceStub.donateMark
        invoice.buyerIdentifier = invoiceStub.buyerIdentifier ?: ""
        invoice.npoBan = invoiceStub.donateCode ?: ""
        invoice.randomNumber = invoiceStub.randomNumber
        invoice.carrierId1 = invoiceStub.carrierId1 ?: ""
        invoice.carrierId2 = invoiceStub.carrierId2 ?: ""
        invoice.carrierType = invoiceStub.carrierType ?: ""
        invoice.printBody = 1
        invoice.saleAmount = invoiceStub.saleAmount
        invoice.taxAmount = invoiceStub.taxAmount
        invoice.zeroTaxSalesAmount = "0"
        invoice.totalAmount = invoiceStub.totalAmount
        invoice.remark = invoiceStub.remark ?: ""
        // orderNo is the activity field from initView, so it is empty when the intent had no
        // KEY_SEARIAL_NO extra.
        invoice.orderNo = orderNo

        // A null productList gives an empty invoiceDetail list, so the printed invoice has no item
        // lines rather than a null list.
        var invoiceDetail = arrayListOf<InvoiceGoodsBean>()
        invoiceStub.productList?.forEach {
            invoiceDetail.add(InvoiceGoodsBean(it))
        }
        invoice.invoiceDetail = invoiceDetail
        return invoice
    }
}

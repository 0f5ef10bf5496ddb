/*
 * Screen where the user chooses how an order's invoice is issued: a company uniform number, a
 * phone carrier barcode, a donation code, a personal certificate, or a plain invoice. On start it
 * asks the presenter for the order detail, using the catering or the retail variant by app mode,
 * and the view callbacks store whatever detail arrives. Confirm validates the form and turns it
 * into an InvoiceUnDeal (catering) or an InvoiceMissionEvent (retail). With no InvoiceInfo extra,
 * that object is posted on EventBus and the app returns to the main screen. With an InvoiceInfo
 * extra, the stored invoice is rebuilt with the new settings, uploaded, and then printed or saved
 * with a failure status. The form is filled once, on first window focus, from the existing invoice
 * or from the last saved preferences.
 */
package com.braranor.invoicecenter.ui.activity

import android.content.Intent
import android.text.Editable
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.braranor.baselibrary.binding.executeInService
import com.braranor.baselibrary.binding.onClick as onClickWithAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.PrintData
import com.braranor.baselibrary.data.enums.PrintTicketEnum
import com.braranor.baselibrary.data.event.InvoiceTimeOutEvent
import com.braranor.baselibrary.data.event.InvoiceUnDeal
import com.braranor.baselibrary.data.invoice.InvoiceNumberBean
import com.braranor.baselibrary.data.invoice.InvoiceShopBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.invoice.UpLoadInvoiceReq
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.InvoiceMissionEvent
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.rx.EmptyCompletedSubscriber
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.LoveCodePopup
import com.braranor.baselibrary.widgets.ScanInputTypeDialog
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.baselibrary.widgets.SwitchButton
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.component.InvoiceComponentImpl
import com.braranor.invoicecenter.component.InvoiceModule
import com.braranor.invoicecenter.module.InvoiceDetailPresenter
import com.braranor.invoicecenter.presenter.view.CateringOrderDetailView
import com.braranor.invoicecenter.print.service.PrintService
import com.braranor.provide.helper.navigate
import com.braranor.provide.helper.navigateForResult
import kotlinx.android.synthetic.main.activity_write_invoice2.*
import org.greenrobot.eventbus.EventBus

class ModifyInvoiceSetActivity : BaseMvpActivity<InvoiceDetailPresenter>(), CateringOrderDetailView {
    /**
     * Non-null means modify mode, set from the KEY_INVOICE_INFO extra. submitModifiedInvoice
     * replaces it with the rebuilt invoice, and upload failures may set it back to null.
     */
    private var invoiceInfo: InvoiceInfo? = null
    /**
     * Built by the confirm handler in catering mode only; submitModifiedInvoice reads it to
     * rebuild the invoice.
     */
    private var invoiceUnDeal: InvoiceUnDeal? = null
    /**
     * Built by the confirm handler in retail mode only; it pairs the order detail with the chosen
     * invoice settings.
     */
    private var invoiceMissionEvent: InvoiceMissionEvent? = null
    /**
     * Set by showOrderDetail. The confirm handler refuses to continue while both this and
     * cateringOrderDetailInfo are null.
     */
    private var orderDetailInfo: OrderDetailInfo? = null
    private var cateringOrderDetailInfo: CateringOrderDetailInfo? = null
    private lateinit var loveCodePopup: LoveCodePopup
    /**
     * Window focus changes again after dialogs and popups close. Without this flag, each change
     * would reset the form and overwrite what the user entered.
     */
    private var windowInitialized: Boolean = false

    private lateinit var inputScanForStringDialog: ScanInputTypeDialog
    /**
     * Used to load the order detail and, for a new invoice, to delete the records stored for this
     * order.
     */
    private var orderId = ""



    /**
     * Injects mPresenter and registers this activity as its view, so the presenter's results reach
     * showOrderDetail or showCateringOrderDetail.
     */
    override fun initPresenter() {
        InvoiceComponentImpl.builder()
                .setBaseComponent(activityComponent)
                .setModule(InvoiceModule())
                .build().inject(this);
        mPresenter.view = this
    }

    override val layoutId: Int
        get() = R.layout.activity_write_invoice2

    override fun initView() {
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.write_invoice);
        ivBackImg.onClickWithAction {
            finish()
        }

        //软键盘的显示方式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // The same id drives the detail load below and the record deletion in the confirm handler.
        orderId = intent.getStringExtra("KEY_ORDER_ID")
        if (intent.hasExtra("KEY_INVOICE_INFO")) {
            invoiceInfo = intent.getSerializableExtra("KEY_INVOICE_INFO") as InvoiceInfo

        }

        // The load result is not used here; it is only stored by the view callbacks at the end of
        // the class.
        if (BaseApplication.context.isCateringMode) {
            mPresenter.loadCateringOrderDetail(orderId)
        } else {
            mPresenter.loadOrderDetail(orderId)
        }

        btConfirm.onClickWithAction {
            // Guards the !! on the order detail fields further down, so a tap before loading
            // finishes does not throw.
            if (orderDetailInfo == null && cateringOrderDetailInfo == null) {
                //订单详情还没有加载完成
                Toast.makeText(this, getString(R.string.order_is_null), Toast.LENGTH_SHORT).show()
                return@onClickWithAction
            }

            // Type codes set below: 1 company number, 2 phone barcode, 3 donation code, 4 personal
            // code, 5 plain invoice. invoiceValue carries the matching number.
            var invoiceDescibeMsg = InvoiceDescibeMsg()
            //开发票开关
            val invoiceSwitch = cmvSwitchPrintInvoice.getRightSwitchBtnStatus();

            //开发票开关打开时使用企业统一编号
            if (invoiceSwitch) {
                //write company invoice
                invoiceDescibeMsg.invoiceType = 1
                // An empty company number is accepted unchecked and stored as an empty value; only
                // a non-empty one must pass the uniform number check.
                val companyInvoice = cmvCompanyCode.getRightEdTextValue()
                invoiceDescibeMsg.invoiceValue = companyInvoice
                if (companyInvoice.isNotEmpty()) {
                    //校验统一编号
                    if (!InvoiceUtils.isValidUniformNumber(companyInvoice)) {
                        Toast.makeText(this, R.string.unuseful_company_code, Toast.LENGTH_SHORT).show()
                        return@onClickWithAction
                    }
                }
            } else {
                //需要选择打印设备
                val checkedRadioButtonId = rgPrintDevice.getCheckedRadioButtonId()
                // The checked radio button picks the carrier type when the invoice switch is off.
                if (checkedRadioButtonId == rbPhoneCode.id) {
                    //phone barcode
                    invoiceDescibeMsg.invoiceType = 2
                } else if (checkedRadioButtonId == rbDonateCode.id) {
                    //donate code
                    invoiceDescibeMsg.invoiceType = 3
                } else if (checkedRadioButtonId == rbPersonCode.id) {
                    //personal code
                    invoiceDescibeMsg.invoiceType = 4
                } else if (checkedRadioButtonId == rbJustWrite.id) {
                    //just write
                    invoiceDescibeMsg.invoiceType = 5
                }

                // Every type except plain invoice needs a number in etDeviceValue.
                if (invoiceDescibeMsg.invoiceType != 5) {
                    //手机载具编号不能为空
                    val deviceValue = etDeviceValue.text.toString()
                    if (deviceValue.isEmpty()) {
                        //手机载具编号不能为空
                        Toast.makeText(this, getString(R.string.input_device_code), Toast.LENGTH_SHORT).show()
                        return@onClickWithAction
                    }


                    //check device valid status
                    if (rbPhoneCode.isChecked) {
                        if (!InvoiceUtils.isValidCarrierBarcode(deviceValue)) {
                            Toast.makeText(this, R.string.unuseful_invoice_device_phone_code, Toast.LENGTH_SHORT).show()
                            return@onClickWithAction
                        }
                    } else if (rbPersonCode.isChecked) {
                        if (!InvoiceUtils.isValidInvoiceNumberFormat(deviceValue)) {
                            Toast.makeText(this, R.string.unuseful_invoice_device_user_code, Toast.LENGTH_SHORT).show()
                            return@onClickWithAction
                        }
                    } else {
                        val donateCodeIsValid = RoomDbManager.INSTANCE.checkLoveCodeExist(deviceValue)
                        if (!donateCodeIsValid) {
                            Toast.makeText(this, R.string.love_code_not_useful, Toast.LENGTH_SHORT).show()
                            return@onClickWithAction
                        }
                    }

                    // The value is stored only after it has passed validation.
                    invoiceDescibeMsg.invoiceValue = deviceValue;
                }


            }
            // The print-detail switch is read the same way in both switch states.
            invoiceDescibeMsg.isPrintDetail = cmvSwitchPrintDetail.getRightSwitchBtnStatus()

            // Catering mode stores the detail flag as 1 or 0 and relies on cateringOrderDetailInfo
            // having been loaded. Retail mode wraps orderDetailInfo together with the message.
            if (BaseApplication.context.isCateringMode) {
                invoiceUnDeal = InvoiceUnDeal()
                invoiceUnDeal!!.invoiceType = invoiceDescibeMsg.invoiceType
                invoiceUnDeal!!.invoiceValue = invoiceDescibeMsg.invoiceValue
                invoiceUnDeal!!.orderId = cateringOrderDetailInfo!!.orderId
                invoiceUnDeal!!.isPrintDetail = if(invoiceDescibeMsg.isPrintDetail) 1 else 0
                invoiceUnDeal!!.orderDetailInfo = cateringOrderDetailInfo!!
            } else {
                invoiceMissionEvent = InvoiceMissionEvent(orderDetailInfo!!, invoiceDescibeMsg)
            }

            // Modify mode re-uploads right here. A new invoice is handed off through EventBus
            // instead.
            if (invoiceInfo != null) {
                //修改发票信息
                submitModifiedInvoice()
            } else {
                //删除之前存储的数据，然后再去提交一张发票
                RoomDbManager.INSTANCE.deleteInvoiceInfoByOrderId(orderId)

                // The old records for this order have just been deleted. The event carries the new
                // settings to whichever subscriber handles it, and this screen then goes to the
                // main page and finishes.
                Toast.makeText(this, getString(R.string.invoice_wrinting), Toast.LENGTH_SHORT).show()
                if (BaseApplication.context.isCateringMode) {
                    EventBus.getDefault().post(invoiceUnDeal!!);

                    navigate("/retail2/cateringMain")
                } else {
                    //发送生成发票的消息
                    EventBus.getDefault().post(invoiceMissionEvent!!);
                    //跳转到首页
                    navigate("/retail2/POSMain")
                }
                finish()
            }
        }

        // On devices whose brand is "sanGun", the input dialog takes the scan. On other devices a
        // scan screen opens, and its result comes back in onActivityResult.
        ivDeviceScan.onClickWithAction {
            if (BaseApplication.context.brand == "sanGun") {
               etDeviceValue.clearFocus()
               inputScanForStringDialog!!.showMessage(getString(R.string.give_the_device_no2), 0)

            } else {
                //扫码
                navigateForResult(this,"/goodsCenter7/scanCode2", 115)
            }

        }

        // onScan writes into etDeviceValue, so the text watcher runs on scanned values as it does
        // on typed ones.
        inputScanForStringDialog = ScanInputTypeDialog(this, object : ScanInputTypeDialog.OnScanTypeListener {
            override fun onCancel(type: Int) {

            }

            override fun onScan(scanValue: String, type: Int) {
                etDeviceValue.setText(Editable.Factory.getInstance().newEditable(scanValue))
            }

        })
        initListener()
    }

    /**
     * Wires up the switch, the love-code popup and the text watcher. It is called at the end of
     * initView.
     */
    fun initListener() {
        // The write-invoice switch is not used on this screen.
        cmvSwitchWriteInvoice.visibility = View.GONE

        //开发票开关监听
        cmvSwitchPrintInvoice.setSwitchListener(object : SwitchButton.OnCheckedChangeListener {
            // Switch on means company invoice, so the carrier choices are hidden; switch off shows
            // them.
            override fun onCheckedChanged(buttonView: SwitchButton?, isChecked: Boolean) {
                var printBuyer = isChecked
                //不需要打印发票显示打印发票项
                llPrintDevice.visibility = if(printBuyer) View.GONE else View.VISIBLE
            }
        })

        // Picking a suggestion fills etDeviceValue, which runs the watcher again with the picked
        // code.
        loveCodePopup = LoveCodePopup(this)
        loveCodePopup.setOnclickItemListener(object : LoveCodePopup.OnLoveCodeSelectListener {
            override fun onSelect(loveCodeBean: LoveCodeBean) {
                etDeviceValue.setText(Editable.Factory.getInstance().newEditable(loveCodeBean.loveCode))
            }
        })

        etDeviceValue.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // Suggestions are only looked up in donation mode and from two characters on.
                    // For example, "1" shows nothing, while "12" queries codes that match "12".
                    if (rbDonateCode.isChecked && s.length > 1) {
                        val loves = RoomDbManager.INSTANCE.getLikeLoveList(s.toString())
                        updateLoveCodePopup(loves!!)
                    }
                }

                // Clearing the field closes an open suggestion list.
                if (s.isNullOrEmpty() && loveCodePopup.isShowing) {
                    loveCodePopup.dismiss()
                }
            }
        })
    }

    /**
     * The popup opens only when there are results. Once open, it takes every new list, even an
     * empty one, so it stays open until the text is cleared.
     */
    private fun updateLoveCodePopup(loves: MutableList<LoveCodeBean>) {
        if (!loveCodePopup.isShowing && loves.isNotEmpty()) {
            loveCodePopup.showAsDropDown(rlHeaderMenu)
        }

        if (loveCodePopup.isShowing) {
            loveCodePopup.setLoveCodes(loves)
        }
    }

    /**
     * Precondition: invoiceInfo is non-null, and invoiceUnDeal or invoiceMissionEvent has been
     * built for the current mode. The existing invoice's number and shop fields are kept, its
     * carrier settings are replaced with the new ones, and the result is uploaded.
     */
    private fun submitModifiedInvoice() {

        // These fields must be copied now, because invoiceInfo is replaced by the rebuilt invoice
        // below.
        var invoiceNumberBean = InvoiceNumberBean()
        invoiceNumberBean.prefix = invoiceInfo!!.prefix
        invoiceNumberBean.currtNo = invoiceInfo!!.currtNo
        invoiceNumberBean.trnYear = invoiceInfo!!.trnYear
        invoiceNumberBean.trnMonth = invoiceInfo!!.trnMonth
        val invoiceShopBean = InvoiceShopBean()
        invoiceShopBean.address = invoiceInfo!!.address
        invoiceShopBean.departName = invoiceInfo!!.departName
        invoiceShopBean.name = invoiceInfo!!.name
        invoiceShopBean.qrCode = invoiceInfo!!.qrCode


        //1、删除原来的纪录
        RoomDbManager.INSTANCE.deleteInvoiceInfo(invoiceInfo!!)

        //2、生成新的发票纪录
        if (BaseApplication.context.isCateringMode) {
            // The catering builder takes the InvoiceUnDeal; the retail builder takes the message
            // and order detail carried by the event.
            invoiceInfo = InvoiceUtils.buildInvoiceFromUndeal(invoiceNumberBean, invoiceUnDeal!!, invoiceShopBean)
        } else {
            invoiceInfo = InvoiceUtils.buildInvoiceFromOrder(invoiceNumberBean, invoiceMissionEvent!!.invoiceDescibeMsg, invoiceMissionEvent!!.orderDetailInfo, invoiceShopBean)
        }

        // The old record was deleted above, so on this path no record is left for the invoice.
        if (invoiceInfo == null) {
            Toast.makeText(this, this.getString(R.string.invoice_detail_is_null), Toast.LENGTH_SHORT).show()
            return
        }


        // This is a separate call from randomStr below, so the two values are not tied to each
        // other.
        invoiceInfo!!.randomNumber = InvoiceUtils.createTimeSuffix4()

        //上传发票
        val uploadReq = UpLoadInvoiceReq()
        // The request token is the SHA-256 hex of "invoiceToken,randomStr,appSecret". For example,
        // the token "tok", random "abcd" and secret "sec" are hashed as the single string
        // "tok,abcd,sec".
        uploadReq.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        uploadReq.randomStr = InvoiceUtils.createTimeSuffix4()
        uploadReq.token = CommonUtils.sha256Hex(uploadReq.invoiceToken + "," + uploadReq.randomStr + "," + SharedPrefs.getString("SP_APP_SECRET"));
        val uploadList: MutableList<InvoiceUploadBean> = mutableListOf();
        uploadList.add(InvoiceUploadBean(invoiceInfo))
        uploadReq.invoiceData = uploadList

        // onNext and onError both call hideLoading, so the indicator is cleared on either outcome.
        showLoading()
        val result = mPresenter.invoiceService.uploadInvoice(uploadReq)
        // The response list arrives in onNext; a failed request goes to onError.
        result.executeInService(object : EmptyCompletedSubscriber<List<InvoiceUploadRsp>>() {
            override fun onNext(t: List<InvoiceUploadRsp>) {
                handleUploadResult(t)
            }

            fun handleUploadResult(invoiceUploadRspList: List<InvoiceUploadRsp>) {
                hideLoading()
                // Each response in the list is handled on its own, and finish() inside the loop
                // does not stop the later ones.
                for (invoiceUploadRsp in invoiceUploadRspList) {
                    if (invoiceUploadRsp.status == "success") {
                        //上传发票成功
                        Toast.makeText(this@ModifyInvoiceSetActivity, getString(R.string.invoice_upload_success), Toast.LENGTH_SHORT).show()
                        //需要打印时打印发票
                        if (invoiceInfo!!.donateMark == "2" || invoiceInfo!!.printBody == 1) {
                            // Printing happens for a company invoice (donateMark "2") or when
                            // printing the detail was chosen (printBody 1). Other successful
                            // invoices finish without printing.
                            LogWriter.logInvoice(invoiceInfo!!.orderId, invoiceInfo!!.currtNo, "修改发票成功")
                            var printData = PrintData()
                            // The "invoiceprinter" manager id and the PTINVOICE type route this
                            // job as an invoice print.
                            printData.managerId = "invoiceprinter"
                            printData.printType = PrintTicketEnum.PTINVOICE.printType
                            printData.invoiceInfoBean = invoiceInfo!!
                            //通知打印
                            PrintService.getInstance().printData(printData)
                        }
                        finish()
                    } else {
                        // A result code containing "M:" keeps the invoice: it is saved with status
                        // -1 and the server message, and a dialog shows the order id and that
                        // message. continue skips the discard step below.
                        if (invoiceUploadRsp.resultCode.contains("M:")) {
                            //存储状态
                            invoiceInfo!!.status = -1
                            invoiceInfo!!.failReason = invoiceUploadRsp.resultMsg
                            //存储当前发票信息
                            RoomDbManager.INSTANCE.saveInvoiceInfo(invoiceInfo!!)
                            CommonDialog.Builder(this@ModifyInvoiceSetActivity, 2)
                                    .setMessageGravityLeft(true)
                                    .setMessage(String.format(getString(R.string.describe20), invoiceInfo!!.orderId, invoiceUploadRsp.resultMsg))
                                    .setHideCancel(true)
                                    .create().show()
                            continue
                        }

                        //清空当前发票信息
                        invoiceInfo = null
                        // Any other failure drops the rebuilt invoice without saving it and shows
                        // the generic failure dialog.
                        CommonDialog.Builder(this@ModifyInvoiceSetActivity, 2)
                                .setMessage(getString(R.string.describe23))
                                .setHideCancel(true)
                                .create().show()
                    }
                }
            }



            // A BaseException is handled like a rejected upload. Any other error is treated as a
            // timeout: it posts InvoiceTimeOutEvent, saves the invoice with status -2 and closes
            // the screen.
            override fun onError(e: Throwable) {
                hideLoading()
                if (e is BaseException) {
                    invoiceInfo = null
                    CommonDialog.Builder(this@ModifyInvoiceSetActivity, 2)
                            .setMessage(getString(R.string.describe23))
                            .setHideCancel(true)
                            .create().show()
                } else {
                    EventBus.getDefault().post(InvoiceTimeOutEvent(1))

                    //存储状态
                    invoiceInfo!!.status = -2
                    RoomDbManager.INSTANCE.saveInvoiceInfo(invoiceInfo!!)

                    Toast.makeText(this@ModifyInvoiceSetActivity, getString(R.string.time_out), Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        })
    }

    /**
     * The request code is not checked; any returned data fills the field from KEY_SCAN_RESULT.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
         if (data != null) {

                val scanResult = data!!.getStringExtra("KEY_SCAN_RESULT")
               etDeviceValue.setText(Editable.Factory.getInstance().newEditable(scanResult))
         }
    }


    /**
     * 首次获得焦点时初始化发票设置
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The parent call comes first; after the first run, the flag makes every later call return
        // right here.
        super.onWindowFocusChanged(hasFocus)
        if(windowInitialized) {
            return
        }
        // Defaults first: device section shown, invoice switch off. The branches below then
        // override them.
        llPrintDevice.visibility = View.VISIBLE

        //默认不再打开开发票开关
        cmvSwitchPrintInvoice.setRightSwitchBtnStatus(false)

        //修改发票，需要设置发票信息
        if (invoiceInfo != null) {
            val orderInvoice = invoiceInfo!!
            cmvSwitchPrintDetail.setRightSwitchBtnStatus(orderInvoice.printBody == 1)
            // donateMark picks the form. "0" is a carrier, split by comparing carrierType with the
            // SP_PHONE_VEH preference: a match gives phone barcode with carrierId1, otherwise
            // personal code with carrierId2. "1" is a donation with npoBan. "2" is a company
            // invoice with buyerIdentifier.
            when (orderInvoice.donateMark) {
                "0" -> {
                    //发票，查询自己使用的载具类型，设置为对应载具
                    if (orderInvoice.carrierType == SharedPrefs.getString("SP_PHONE_VEH", "3J0002")) {
                        //手机条码
                        rgPrintDevice.check(rbPhoneCode.id)
                        etDeviceValue.setText(Editable.Factory.getInstance().newEditable(orderInvoice.carrierId1))
                    } else {
                        //用户自然人凭证
                        rgPrintDevice.check(rbPersonCode.id)
                        etDeviceValue.setText(Editable.Factory.getInstance().newEditable(orderInvoice.carrierId2))
                    }
                }
                "1" -> {
                    //捐赠发票
                    rgPrintDevice.check(rbDonateCode.id)
                    etDeviceValue.setText(Editable.Factory.getInstance().newEditable(orderInvoice.npoBan))
                }
                "2" -> {
                    //开票
                    llPrintDevice.visibility = View.GONE
                    cmvSwitchPrintInvoice!!.setRightSwitchBtnStatus(true)
                    cmvCompanyCode!!.setRightEtValue(orderInvoice.buyerIdentifier)
                }
                else -> {}
            }
        }

        // For a new invoice, the last saved switch states are restored, and both default to on.
        // The device section's visibility is set here directly to match the invoice switch.
        if (invoiceInfo == null) {
            //自动获取上次的设置
            val isPrintInvoice = SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE", true)
            val isPrintInvoiceDetail = SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE_DETAIL", true)
            cmvSwitchPrintInvoice!!.setRightSwitchBtnStatus(isPrintInvoice)
            cmvSwitchPrintDetail!!.setRightSwitchBtnStatus(isPrintInvoiceDetail)

            if(cmvSwitchPrintInvoice.getRightSwitchBtnStatus()) {
                //不打印发票
                llPrintDevice.visibility = View.GONE
            } else {
                llPrintDevice.visibility = View.VISIBLE
            }
        }

        // Set only after the form is filled, so this whole method runs once.
        windowInitialized = true
    }

    /**
     * Stored for the confirm handler, which builds the retail InvoiceMissionEvent from it.
     */
    override fun showOrderDetail(orderInfo: OrderDetailInfo) {
        orderDetailInfo = orderInfo
    }

    /**
     * Stored for the confirm handler, which copies its order id into InvoiceUnDeal.
     */
    override fun showCateringOrderDetail(cateringOrderDetailInfo: CateringOrderDetailInfo) {
        this.cateringOrderDetailInfo = cateringOrderDetailInfo;
    }
}

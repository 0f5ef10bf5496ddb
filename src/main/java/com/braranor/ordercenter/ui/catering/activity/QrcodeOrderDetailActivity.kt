/*
 * Shows one QR-code order and runs its return flow. onResume asks the presenter to load the order
 * by the id taken from the intent. showCardQrcode fills the rows, sets button visibility and
 * labels from orderStatus, invoiceFlag and invoiceNumber, and wires the click actions. A return
 * first passes the password dialog; if an invoice was issued, the presenter loads its detail,
 * showInvoiceCateringDetail sends a signed cancel request, and showInvoiceCateringResult submits
 * the return with the passwords held in fields. clearInvoiceCatering reports success and reloads,
 * while refreshInvoiceCatering closes the screen.
 */
package com.braranor.ordercenter.ui.catering.activity

import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceCancelBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.net.ApiClient
import com.braranor.baselibrary.data.protocol.CardQrcodeInfo
import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.PasswordDialog
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.ReturnQrcodeOrderReq
import com.braranor.ordercenter.presenter.InvoicePresenter
import com.braranor.ordercenter.view.InvoiceCateringView
import kotlinx.android.synthetic.main.activity_qrcode_order_detail.*
import org.jetbrains.anko.startActivity

class QrcodeOrderDetailActivity : BaseMvpActivity<InvoicePresenter>(), InvoiceCateringView {

    /**
     * Kept after binding because showInvoiceCateringResult needs its orderId once the invoice
     * cancel finishes, and unwraps it with !! there.
     */
    private var cardQrcodeInfo: CardQrcodeInfo? = null
    private var orderId = ""
    /**
     * Both passwords come from the dialog and stay here until the return request is built, which
     * may happen only after an invoice cancel round trip.
     */
    private var superManagePassword = ""
    private var stuffPassword = ""

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectQrcodeOrderDetailActivity(this)
        // The view must be attached before onResume triggers the first load, or presenter
        // callbacks would have no target.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_qrcode_order_detail
    }

    override fun initView() {
        initTopBar(headerBar)
    }

    override fun initData() {
        // This id drives every reload and is passed on to the return-detail screen.
        orderId = intent.getStringExtra("KEY_ORDER_ID")
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes status and buttons after the user comes back from
        // the invoice or return screens.
        mPresenter.loadCardQrcodeInfo(orderId)
    }

    override fun showCardQrcode(cardQrcodeInfo2: CardQrcodeInfo?) {
        this.cardQrcodeInfo = cardQrcodeInfo2
        cardQrcodeInfo2?.run {
            cmvExchangeStatus.setRightTvValue(orderStatusDesc)
            cmvReturnAmount.setCurrencyValue(orderPayAmt)
            cmvPayWay.setRightTvValue(channelCodeDesc)
            cmvOrderNo.setRightTvValue(orderNo)
            cmvCreateTime.setRightTvValue(createdTime)
            cmvPayTime.setRightTvValue(payTime)
            cmvCancelTime.setRightTvValue(updatedTime)
            cmvProductMsg.setRightTvValue(productName)
            cmvProductTotalAmt.setCurrencyValue(orderOriginalAmt)
            // The discount row is the sum of three reductions, e.g. coupon 2 + discount 3 + order
            // reduction 1 shows 6.
            cmvPreferenceAmt.setCurrencyValue(couponAmt + discountAmt + orderReduceAmt)
            cmvFinalPayAmt.setCurrencyValue(orderPayAmt)

            // Hidden by default and shown again only for orders whose status is "return".
            cmvReturnAmount.visibility = View.GONE
            // A completed order hides the cancel time and offers both invoice and return buttons.
            if (orderStatus == "complete") {
                cmvCancelTime.visibility = View.GONE
                llBtn.visibility = View.VISIBLE
                btInvoice.visibility = View.VISIBLE
                btReturn.visibility = View.VISIBLE
            } else {
                btReturn.visibility = View.GONE
                llBtn.visibility = View.GONE
                if (orderStatus == "return") {
                    cmvReturnAmount.visibility = View.VISIBLE
                }
                cmvCancelTime.visibility = View.VISIBLE

                val invoiceNumber = this.invoiceNumber
                // For other statuses the invoice button is shown only when an invoice number
                // exists; with a nonzero invoiceFlag and no number neither branch runs, so llBtn
                // stays hidden from the step above.
                if (invoiceFlag == 0 && invoiceNumber.isNullOrEmpty()) {
                    llBtn.visibility = View.GONE
                    btInvoice.visibility = View.GONE
                } else if (!invoiceNumber.isNullOrEmpty()) {
                    llBtn.visibility = View.VISIBLE
                    btInvoice.visibility = View.VISIBLE
                }

                // Tapping the return-amount row opens the return detail for the same order id.
                cmvReturnAmount.setOnClickAction {
                    startActivity<QrcodeReturnOrderDetailActivity>("KEY_ORDER_ID" to this@QrcodeOrderDetailActivity.orderId)
                }
            }

            // No invoice flag and no number means no invoice yet, so the buttons are relabelled
            // for writing one.
            if (invoiceFlag == 0) {
                val invoiceNumber = this.invoiceNumber
                if (invoiceNumber.isNullOrEmpty()) {
                    btReturn.text = getString(R.string.return_money2)
                    btInvoice.text = getString(R.string.switch_write_invoice)
                    // The failed-invoice record is looked up once while binding, not on each
                    // click, so a record saved later is only seen after the next reload.
                    val failedInvoiceInfo = RoomDbManager.INSTANCE.getFailedInvoiceInfoByOrderId(orderNo)
                    btInvoice.setOnClickAction {
                        // Without an invoice token the click only shows a login prompt and stops.
                        if (!InvoiceUtils.hasInvoiceToken()) {
                            Toast.makeText(this@QrcodeOrderDetailActivity, getString(R.string.login_first), Toast.LENGTH_SHORT)
                                .show()
                            return@setOnClickAction
                        }
                        // With no failed record the order is sent as JSON to the edit screen;
                        // otherwise the failed invoice's detail is opened instead.
                        if (failedInvoiceInfo == null) {
                            ARouter.getInstance()
                                .build("/invoiceCenter4/modify2")
                                .withString("KEY_ORDER_INFO", JSON.toJSONString(this@run))
                                .navigation()
                        } else {
                            ARouter.getInstance()
                                .build("/invoiceCenter/detail")
                                .withString("KEY_INVOICE_NUM", failedInvoiceInfo.invoiceNumber)
                                .withString("KEY_SEARIAL_NO", "-")
                                .withString("KEY_TABLE_CODE", getString(R.string.stand_card))
                                .navigation()
                        }
                        // The screen closes after either navigation.
                        finish()
                    }
                }
            }
            // An existing invoice number overrides the labels with return-and-view-invoice wording
            // and sends its number plus the order id to the detail screen.
            if (!invoiceNumber.isNullOrEmpty()) {
                btReturn.text = getString(R.string.return_money3)
                btInvoice.text = getString(R.string.check_invoice)
                btInvoice.setOnClickAction {
                    ARouter.getInstance()
                        .build("/invoiceCenter/detail")
                        .withString("KEY_INVOICE_NUM2", invoiceNumber)
                        .withString("KEY_ORDER_ID", orderId)
                        .withString("KEY_TABLE_CODE", getString(R.string.stand_card))
                        .navigation()
                }
            }
            btReturn.setOnClickAction {
                // The dialog's second argument is true only when the stored user number equals
                // "1001".
                PasswordDialog(this@QrcodeOrderDetailActivity, SharedPrefs.getString("SP_USER_NO") == "1001").setListener(
                    object :
                        PasswordDialog.VerifyListener {
                        override fun onVerify(stuffPsw1: String, superManagePs1w: String) {
                            // Saved to fields so a return sent later from
                            // showInvoiceCateringResult can reuse them.
                            stuffPassword = stuffPsw1
                            superManagePassword = superManagePs1w
                            // An issued invoice is cancelled first; the order is returned once that succeeds
                            if (invoiceFlag == 1) {
                                val invoiceNumber = invoiceNumber
                                if (!invoiceNumber.isNullOrEmpty()) {
                                    mPresenter.loadInvoiceDetail(invoiceNumber)
                                    return
                                }
                            }
                            // With no issued invoice to cancel, the return request is sent at
                            // once.
                            val req = ReturnQrcodeOrderReq(
                                SharedPrefs.getString("SP_BARID"),
                                SharedPrefs.getString("SP_MERID"),
                                this@run.orderId,
                                superManagePassword,
                                stuffPassword
                            )
                            mPresenter.returnQrcodeOrder(req)
                        }
                    }).show()
            }
        }
    }

    override fun showInvoiceCateringDetail(netInviceInfo: InvoiceDetailForCateringInfo) {
        // The cancel request is signed with the SHA-256 hex of "invoiceToken,randomStr,appSecret",
        // so the random suffix must be set before the token is computed.
        val req = CanacelInvoiceReq()
        req.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        req.randomStr = InvoiceUtils.createTimeSuffix4()
        req.token = CommonUtils.sha256Hex(
            "${req.invoiceToken},${req.randomStr},${SharedPrefs.getString(
                "SP_APP_SECRET"
            )}"
        )
        req.invoiceData = ArrayList<InvoiceCancelBean>().apply {
            add(
                InvoiceCancelBean().apply {
                    buyerId = netInviceInfo.buyerIdentifier ?: ""
                    invoiceDate = netInviceInfo.invoiceDate
                    invoiceNumber = netInviceInfo.invoiceNumber
                    // The current time is formatted and split at its first space, so a value like
                    // "D T" gives cancelDate D and cancelTime T; without a space the whole string
                    // becomes the date and cancelTime is left unset.
                    val date = System.currentTimeMillis()
                    val cancelDate = DateUtils.formatTimestamp(date, DateUtils.getDefaultPattern())
                    if (cancelDate.isNotEmpty() && cancelDate.contains(" ")) {
                        this.cancelDate = cancelDate.substring(0, cancelDate.indexOf(" "))
                        this.cancelTime =
                            cancelDate.substring(cancelDate.indexOf(" ") + 1, cancelDate.length)
                    } else {
                        this.cancelDate = cancelDate
                    }
                    this.reason = "cancelOrder"
                    this.remark = netInviceInfo.remark ?: ""
                    returnTaxDocumentNumber = ""
                }
            )
        }
        // The origin is set to "qrcode" only around this cancel call and reset in the result
        // callback.
        ApiClient.invoiceOrigin = "qrcode"
        mPresenter.cancelInvoice(req)
    }

    override fun showInvoiceCateringResult(invoiceUploadRsp: InvoiceUploadRsp) {
        // Reset before checking the status, so it is restored whether or not the cancel succeeded.
        ApiClient.invoiceOrigin = "umebiz"
        // Only a successful cancel continues to the return; otherwise the server message is shown
        // and the order stays as it is.
        if (invoiceUploadRsp.status == "success") {
            val req = ReturnQrcodeOrderReq(
                SharedPrefs.getString("SP_BARID"),
                SharedPrefs.getString("SP_MERID"),
                cardQrcodeInfo!!.orderId,
                superManagePassword,
                stuffPassword
            )
            mPresenter.returnQrcodeOrder(req)
        } else {
            Toast.makeText(this, invoiceUploadRsp.resultMsg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun clearInvoiceCatering() {
        Toast.makeText(this, R.string.return_success, Toast.LENGTH_SHORT).show()
        // Reloading rebinds the status, rows and buttons for the returned order.
        mPresenter.loadCardQrcodeInfo(orderId)
    }

    override fun refreshInvoiceCatering() {
        // Closes this screen.
        finish()
    }
}

package com.braranor.ordercenter.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.invoice.CanacelInvoiceReq
import com.braranor.baselibrary.data.invoice.InvoiceCancelBean
import com.braranor.baselibrary.data.invoice.InvoiceUploadRsp
import com.braranor.baselibrary.data.protocol.NetInvoiceInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.SimpleDialog2
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.beans.OrderDetailItemEntity
import com.braranor.ordercenter.data.events.SecondSrceenEvent
import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.ordercenter.data.protocol.RefusedApplyReq
import com.braranor.ordercenter.data.protocol.ReturnOrderReq
import com.braranor.ordercenter.presenter.AfterSalePresenter
import com.braranor.ordercenter.ui.adapter.ReturnOrderDetailAdapter
import com.braranor.ordercenter.view.AfterSaleInvoiceView
import com.braranor.ordercenter.widgets.VerifyPasswordDialog
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class AfterSaleOrderDetailActivity : BaseMvpActivity<AfterSalePresenter>(), AfterSaleInvoiceView {


    private var orderId: String = ""
    private lateinit var mOrderInfo: AfterSaledOrderDetailInfo
    private lateinit var orderDetailAdapter: ReturnOrderDetailAdapter

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectAfterSaleOrderDetailActivity(this)

        // mPresenter is only set after the injection above, so this call must follow it.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_order_detail
    }

    override fun initView() {
        // This throws if the activity is started without a KEY_ORDER_ID extra.
        orderId = intent.getStringExtra("KEY_ORDER_ID")!!
        headerBar.setTitle(getString(R.string.return_detail))
        ImmersionBar.setTitleBar(this, headerBar)

        rvOrderDetail.layoutManager = LinearLayoutManager(this);
    }

    override fun initData() {
        mPresenter.loadAfterSaleOrderDetail(orderId)
    }

    override fun showAfterSaleDetail(orderInfo: AfterSaledOrderDetailInfo) {
        populateOrderDetail(orderInfo)
    }

    /**
     * A null detail returns early and keeps the previous mOrderInfo. Later handlers read the
     * lateinit mOrderInfo, so they must only run after one successful call.
     */
    private fun populateOrderDetail(info: AfterSaledOrderDetailInfo?) {
        if (info == null) return
        mOrderInfo = info
        val itemList = mutableListOf<OrderDetailItemEntity>()
        itemList.add(OrderDetailItemEntity(OrderDetailItemEntity.AFTER_SALE_ORDER_HEADER))
        itemList.add(OrderDetailItemEntity(OrderDetailItemEntity.AFTER_SALE_ORDER_BODY))

        // The adapter is rebuilt on every call, so a refreshed detail replaces the old list.
        orderDetailAdapter = ReturnOrderDetailAdapter(this, info, itemList)
        orderDetailAdapter.setOnItemChildClickListener { adapter, view, position ->
            startActivity<DiscussRecordActivity>("KEY_ORDER_ID" to orderId)
        }
        orderDetailAdapter.bindToRecyclerView(rvOrderDetail)

        // Any status not listed here leaves llBtn and the button setup unchanged.
        when (info.returnStatus) {
            "cancel" -> {
                llBtn.visibility = View.GONE
            }

            "refund" -> {
                llBtn.visibility = View.GONE
            }

            "agree" -> {
                setupAgreeButton()
            }

            "apply" -> {
                setupApplyButtons()
            }

            "refused" -> {
                llBtn.visibility = View.GONE
            }
        }
    }

    override fun refreshInvoice() {
        Toast.makeText(this, getString(R.string.already_refused), Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showAfterSaleSummary(orderInfo: AfterSaledOrderDetailInfo) {
        Toast.makeText(this, getString(R.string.already_agree), Toast.LENGTH_SHORT).show()
        // The detail is populated again, so the buttons follow the updated status.
        populateOrderDetail(orderInfo)
    }

    /**
     * With invoiceFlag 1 the invoice is cancelled first: its info is loaded, and showInvoiceInfo
     * builds the cancel request. Otherwise the refund is complete, so the event is posted and the
     * screen closes.
     */
    override fun clearInvoice() {
        if (mOrderInfo.invoiceFlag == 1) {
            mPresenter.loadInvoiceInfo(mOrderInfo.orderNo)
        } else {
            Toast.makeText(this, getString(R.string.already_refund), Toast.LENGTH_SHORT).show()
            EventBus.getDefault().post(SecondSrceenEvent())
            finish()
        }
    }

    private fun setupAgreeButton() {
        btAction1.visibility = View.GONE
        btAction2.text = getString(R.string.return_money_to_buyer)
        btAction2.setOnClickAction {
            // Returns with an invoice need an invoice token and an extra confirmation before the
            // password dialog. Returns without one go straight to the password dialog.
            if (mOrderInfo.invoiceFlag == 1) {
                if (!InvoiceUtils.hasInvoiceToken()) {
                    Toast.makeText(this, getString(R.string.login_first), Toast.LENGTH_SHORT).show()
                } else {
                    SimpleDialog2.SimpleDialogBuilder(this)
                        .setTitle(getString(R.string.wxts_lable))
                        .setMessage(getString(R.string.sure_return_order_and_invoice2))
                        .setConfirmListener(object : SimpleDialog2.ConfirmListener {
                            override fun onConfirm() {
                                showVerifyPasswordDialog()
                            }
                        }).create().show()
                }
            } else {
                showVerifyPasswordDialog()
            }
        }
    }

    private fun showVerifyPasswordDialog() {
        // The second argument is true only when the stored user number equals "1001". The two
        // entered passwords go into the request, and the return is then submitted against
        // returnNo.
        VerifyPasswordDialog(this, SharedPrefs.getString("SP_USER_NO") == "1001").setClickListener(object : VerifyPasswordDialog.PasswordVerifyListener {
            override fun onVerify(stuffPsw: String, superManagePsw: String) {
                var returnOrderReq = ReturnOrderReq(null, null, superManagePsw, stuffPsw)
                mPresenter.submitReturnOrder(mOrderInfo.returnNo, returnOrderReq)
            }
        }).show()
    }

    override fun showInvoiceInfo(netInviceInfo: NetInvoiceInfo) {
        val canacelInvoiceReq = CanacelInvoiceReq()
        canacelInvoiceReq.invoiceToken = SharedPrefs.getString("SP_INVOICE_TOKEN")
        val randomStr = InvoiceUtils.createTimeSuffix4()
        canacelInvoiceReq.randomStr = randomStr
        // The signature is the SHA-256 hex of invoice token, random suffix and app secret joined
        // by commas. The random suffix sent in randomStr must be the one hashed here.
        val token =
            CommonUtils.sha256Hex(canacelInvoiceReq.invoiceToken + "," + randomStr + "," + SharedPrefs.getString(
                "SP_APP_SECRET"))
        canacelInvoiceReq.token = token
        val invoiceCancelBean = InvoiceCancelBean()
        invoiceCancelBean.buyerId = if (netInviceInfo.buyerIdentifier == null) "" else netInviceInfo.buyerIdentifier
        invoiceCancelBean.invoiceDate = netInviceInfo.invoiceDate
        invoiceCancelBean.invoiceNumber = netInviceInfo.invoiceNumber
        // Split the formatted timestamp into its date and time parts
        val time = System.currentTimeMillis()
        val format = DateUtils.formatDateTime(time, DateUtils.getDateTimePattern())
        // The timestamp is split at the first space into date and time. If there is no space, the
        // whole string becomes cancelDate and cancelTime is left unset.
        if (format.isNotEmpty() && format.contains(" ")) {
            val endIndex = format.indexOf(" ")
            invoiceCancelBean.cancelDate = format.substring(0, endIndex)
            invoiceCancelBean.cancelTime = format.substring(format.indexOf(" ") + 1, format.length)
        } else {
            invoiceCancelBean.cancelDate = format
        }
        invoiceCancelBean.reason = getString(R.string.return_money)
        invoiceCancelBean.remark = if (netInviceInfo.remark == null) "" else netInviceInfo.remark
        invoiceCancelBean.returnTaxDocumentNumber = ""
        val invoiceCancelBeans = ArrayList<InvoiceCancelBean>()
        invoiceCancelBeans.add(invoiceCancelBean)
        canacelInvoiceReq.invoiceData = invoiceCancelBeans
        mPresenter.cancelInvoice(canacelInvoiceReq)
    }

    override fun showUploadResult(invoiceUploadRsp: InvoiceUploadRsp) {
        // Only "success" closes the screen. Otherwise the server message is shown and the screen
        // stays open.
        if (invoiceUploadRsp.status == "success") {
            Toast.makeText(this, getString(R.string.already_refund), Toast.LENGTH_SHORT).show()
            finish()
        } else {
            Toast.makeText(this, invoiceUploadRsp.resultMsg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupApplyButtons() {
        btAction1.text = getString(R.string.refuse_apply)
        btAction2.text = getString(R.string.agree_apply)

        btAction1.setOnClickAction {
            val builder = SimpleDialog.Builder(this, 1)
            builder.setMessage(getString(R.string.sure_refuse_apply)).setHintText(getString(R.string.refused_reason2))
                .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        // The text typed in the dialog is sent as the refusal reason.
                        mPresenter.refuseAfterSaleApply(mOrderInfo.returnNo, RefusedApplyReq(inputStr))
                    }
                }).build().show()
        }
        btAction2.setOnClickAction {
            val builder = SimpleDialog.Builder(this, SimpleDialog.DIALOG_TYPE_MESSAGE)
            builder.setMessage(getString(R.string.sure_agree_apply)).setClickListener(object : SimpleDialog.OnInputConfirmListener {
                override fun onConfirm(inputStr: String) {
                    // The input text is ignored when agreeing. Only the return number is used.
                    mPresenter.loadReturnOrderDetail(mOrderInfo.returnNo)
                }
            }).build().show()
        }
    }

}

/*
 * Runs the payment screen for one order. The user picks a "linepay" or "card3D" channel, and the
 * screen sends a signed, AES-encrypted request through PaymentPresenter, then polls for the
 * outcome. Presenter callbacks fill shared fields: storeInfo gives the store id and secret used in
 * every token and cipher, packageInfo gives the amount, and payResponse gives the transaction id
 * that polling needs. Paying starts only after the package is reloaded with pendingAction set to
 * 1. Polling starts on resume or on an activity result of 1, and repeats every second through
 * pollTask until a final status arrives or more than 60 pending replies come back.
 */
package com.braranor.ordercenter.ui.activity

import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseTakePhotoActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DeviceUuidFactory
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.data.protocol.AutoCardInfo
import com.braranor.ordercenter.data.protocol.AutoRecognitionCardRequest
import com.braranor.ordercenter.data.protocol.CardPayResponse
import com.braranor.ordercenter.data.protocol.EWMInfo
import com.braranor.ordercenter.data.protocol.PackageInfo
import com.braranor.ordercenter.data.protocol.PayQueryRequest
import com.braranor.ordercenter.data.protocol.PayRequest
import com.braranor.ordercenter.data.protocol.PayResponse
import com.braranor.ordercenter.data.protocol.PayStoreInfo
import com.braranor.ordercenter.data.protocol.ScanPayReq
import com.braranor.ordercenter.presenter.PaymentPresenter
import com.braranor.ordercenter.view.PayResultView
import com.braranor.ordercenter.widgets.QrCodeDialog
import org.devio.takephoto.model.TResult
import org.jetbrains.anko.startActivity
import java.io.File

/**
 * 功能描述：支付方式
 */

class PayTypeActivity : BaseTakePhotoActivity<PaymentPresenter>(),  PayResultView {

    /**
     * The ARouter injector fills this from the "KEY_ORDERNUM" extra, so it can be null. A null
     * value shows as ": null" in the header and is sent as an empty string to the loads.
     */
    @JvmField
    var orderNum: String? = ""
    /**
     * True selects the "linepay" channel and false selects card entry. updatePayMethodView forces
     * it to false on devices whose sn starts with "N5".
     */
    private var isLinePay: Boolean = true
    private var storeInfo: PayStoreInfo? = null
    /**
     * Counts the "0" replies in the current polling chain. Every new chain resets it to 0 before
     * the first query.
     */
    private var pollCount: Int = 0
    /**
     * A value of 1 tells the next showPackageInfo to go on to payment instead of only showing the
     * amount. showPackageInfo clears it back to 0.
     */
    private var pendingAction: Int = 0
    private var payRequest: PayRequest? = null
    private var packageInfo: PackageInfo? = null
    /**
     * Set by showPayResult. Until then queryPayStatus returns at once, so resuming before any
     * payment sends no query.
     */
    private var payResponse: PayResponse? = null
    private var deviceSn: String = ""
    /**
     * A single shared Runnable instance, so removeCallbacks can cancel exactly the poll that is
     * queued.
     */
    private val pollTask = Runnable { queryPayStatus() }

    override fun initPresenterHook() {
        // Builds the component that injects this activity's fields, including mPresenter. The
        // assignment of the view just after this depends on that injection.
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectPayTypeActivity(this)
        mPresenter.view = this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_type
    }

    override fun initViews() {
        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)

        val tvOrderNum = findViewById<TextView>(R.id.tvOrderNum)
        tvOrderNum.text = ": $orderNum"

        //预加载门店数据
        mPresenter.loadPayStoreInfo()
        // This first load runs with pendingAction still 0, so its reply only fills tvOrderMoney.
        if (!orderNum.isNullOrEmpty()) {
            mPresenter.loadPackageInfo(orderNum!!)
        }

        updatePayMethodView()

        val btGoPay = findViewById<Button>(R.id.btGoPay)
        // Paying always fetches the package again first. showPackageInfo then sees pendingAction 1
        // and either submits or shows the already-paid dialog.
        btGoPay.setOnClickAction {
            mPresenter.loadPackageInfo(orderNum ?: "")
            pendingAction = 1
        }

        val tvOtherPay = findViewById<TextView>(R.id.tvOtherPay)
        tvOtherPay.setOnClickAction {
            // The reply reaches showEwmCode, which shows its qrcodeUrl in a QrCodeDialog.
            mPresenter.loadEwmInfo(orderNum ?: "")
        }

        val ivSao = findViewById<ImageView>(R.id.ivSao)
        ivSao.setOnClickAction {
            // A photo taken here goes through takeSuccess to autoRecognizeCard. The recognized
            // data comes back through showPayError, which fills the card fields.
            showPhotoSelectDialog()
        }

        val llCard = findViewById<LinearLayout>(R.id.llCard)
        llCard.setOnClickAction {
            // Switching tabs only repaints the options. updatePayMethodView can still force card
            // mode on "N5" devices.
            isLinePay = false
            updatePayMethodView()
        }

        val llLine = findViewById<LinearLayout>(R.id.llLine)
        llLine.setOnClickAction {
            isLinePay = true
            updatePayMethodView()
        }
    }

    /**
     * Needs packageInfo to be set, and showPackageInfo sets it before calling this. In card mode
     * the input is validated first, and nothing is sent if validateCardInput returns true.
     */
    private fun submitPayRequest() {
        if (storeInfo != null) {
            payRequest = PayRequest()
            payRequest!!.store_id = storeInfo!!.braId
            payRequest!!.order_no = orderNum
            payRequest!!.amount = packageInfo!!.orderMoney.toString()
            payRequest!!.notify_url = "http://platform.example/public/service/shop/order/pay/notify"
            payRequest!!.currency = "TWD"
            if (isLinePay) {
                payRequest!!.channel = "linepay"
            } else {
                if (validateCardInput()) {
                    //验证失败
                    return;
                }
                payRequest!!.channel = "card3D"
                payRequest!!.card_no = findViewById<EditText>(R.id.etCardNum).text.toString()
                // The year comes first, then the month. For example, year "27" and month "08" give
                // "2708".
                payRequest!!.card_valid = findViewById<EditText>(R.id.etYear).text.toString() + findViewById<EditText>(R.id.etMonth).text.toString()
                payRequest!!.card_cvc = findViewById<EditText>(R.id.etCVC).text.toString()
                payRequest!!.callback_url = "http://shoppos.example/" + payRequest!!.order_no
            }

            // The values are joined with commas in a fixed order and hashed with sha256Hex. For
            // example: store_id 12, order A001, channel linepay, amount 500 and currency TWD,
            // followed by the secret.
            val originString = payRequest!!.store_id.toString() + "," +
                    payRequest!!.order_no + "," +
                    payRequest!!.channel + "," +
                    payRequest!!.amount + "," +
                    payRequest!!.currency + "," +
                    storeInfo!!.braSecret
            payRequest!!.token = CommonUtils.sha256Hex(originString)

            // The whole request, token included, is turned into JSON and encrypted with the store
            // secret. Only the store id travels in plain text inside ScanPayReq.
            val gson = Gson()
            val jsonStr = gson.toJson(payRequest)

            val encStr = CommonUtils.aesEncrypt(jsonStr, storeInfo!!.braSecret!!)
            val scanPayReq = ScanPayReq(payRequest!!.store_id.toString(), encStr)
            mPresenter.payByScan(scanPayReq)
        } else {
            // Store info has not loaded yet, so only a toast is shown and no request is sent.
            Toast.makeText(this@PayTypeActivity, R.string.pay_store_isNull, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * With pendingAction 1, a payStatus of "F" goes on to submitPayRequest. Any other status shows
     * a one-button dialog whose confirm closes the screen. With pendingAction 0, only the amount
     * is shown.
     */
    override fun showPackageInfo(data: PackageInfo) {
        packageInfo = data;
        if (pendingAction == 1) {
            pendingAction = 0
            if(data.payStatus == "F") {
                submitPayRequest()
            } else {
                CommonDialog.Builder(this@PayTypeActivity, 2)
                        .setMessage(getString(R.string.common_go_payed))
                        .setHideCancel(true)
                        .setRightButtonText(getString(R.string.common_know_tip))
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                finish()
                            }
                        })
                        .create()
                        .show()
            }
        } else {
            val tvOrderMoney = findViewById<TextView>(R.id.tvOrderMoney)
            tvOrderMoney.text = data.orderMoney.toString()
        }
    }

    /**
     * Returns true when the input is rejected, after showing a toast, and false only when every
     * check passes. Card number, month, year and CVC are checked in that order, and the first
     * failure stops the checks.
     */
    private fun validateCardInput(): Boolean {
        val etCardNum = findViewById<EditText>(R.id.etCardNum)
        var cardNum = etCardNum.text.toString()
        if(cardNum.isNotBlank()) {
            // Spaces are removed only for the length check. "4111 1111 1111 1111" becomes 16
            // digits and passes, while 15 or 21 digits fail. submitPayRequest reads the raw text
            // again.
            cardNum = cardNum.replace(" ", "")
            if(cardNum.length < 16 || cardNum.length > 20) {
                Toast.makeText(this@PayTypeActivity, getString(R.string.cardnum_error), Toast.LENGTH_SHORT).show()
                return true
            }
        } else {
            Toast.makeText(this@PayTypeActivity, getString(R.string.select_pay_type_card_num_hint), Toast.LENGTH_SHORT).show()
            return true
        }

        val etMonth = findViewById<EditText>(R.id.etMonth)
        val month = etMonth.text.toString()
        val etYear = findViewById<EditText>(R.id.etYear)
        val year = etYear.text.toString()
        // Month and year are only checked for being blank, not for range.
        if (month.isBlank()) {
            Toast.makeText(this@PayTypeActivity, getString(R.string.cardnum_input_month), Toast.LENGTH_SHORT).show()
            return true
        }

        if (year.isBlank()) {
            Toast.makeText(this@PayTypeActivity, getString(R.string.cardnum_input_year), Toast.LENGTH_SHORT).show()
            return true
        }

        val etCVC = findViewById<EditText>(R.id.etCVC)
        val cvs = etCVC.text.toString()
        if (cvs.isBlank()) {
            Toast.makeText(this@PayTypeActivity, getString(R.string.select_pay_type_card_cvs_hint), Toast.LENGTH_SHORT).show()
            return true
        }
        return false
    }

    /**
     * The compressed image is Base64-encoded and sent for card recognition. Nothing is sent if the
     * result, the image or the encoding is null.
     */
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        if (result != null) {
            val image = result.image
            if (image != null) {
                val cardRequest = AutoRecognitionCardRequest()
                val imageBase64 = CommonUtils.encodeFileBase64(File(image.compressPath))
                if (imageBase64 != null) {
                    cardRequest.image = imageBase64
                    mPresenter.autoRecognizeCard(cardRequest)
                }
            }
        }
    }

    /**
     * When returning from the browser in linepay mode, polling restarts from a count of 0. Card
     * mode restarts polling through onActivityResult instead.
     */
    override fun onResume() {
        super.onResume()
        if (isLinePay) {
            pollCount = 0
            queryPayStatus()
        }
    }

    /**
     * Reads the device sn on every call. An "N5" prefix forces card mode, hides the linepay row
     * and checks the card icon without changing llCardView. Otherwise the icons and the card form
     * follow isLinePay.
     */
    private fun updatePayMethodView() {
        val deviceUuidFactory = DeviceUuidFactory(this)
        val SN = deviceUuidFactory.sn
        deviceSn = SN

        if(deviceSn.startsWith("N5") == true) {
            isLinePay = false

            val line = findViewById<LinearLayout>(R.id.llLine)
            line.visibility = View.GONE

            var imCard = findViewById<ImageView>(R.id.ivCard)
            imCard.setImageResource(R.mipmap.check)
        } else if (isLinePay) {
            val ivLine = findViewById<ImageView>(R.id.ivLine)
            ivLine.setImageResource(R.mipmap.check)
            val ivCard = findViewById<ImageView>(R.id.ivCard)
            ivCard.setImageResource(R.mipmap.uncheck)
            val llCard = findViewById<LinearLayout>(R.id.llCardView)
            llCard.visibility = View.GONE
        } else {
            val ivLine = findViewById<ImageView>(R.id.ivLine)
            ivLine.setImageResource(R.mipmap.uncheck)
            val ivCard = findViewById<ImageView>(R.id.ivCard)
            ivCard.setImageResource(R.mipmap.check)
            val llCard = findViewById<LinearLayout>(R.id.llCardView)
            llCard.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the response so polling has a transaction_id. Linepay opens payment_url in an external
     * VIEW intent, which is skipped when the URL is empty. Card mode opens
     * OnlineVerificationActivity with that URL under request code 666.
     */
    override fun showPayResult(payResultInfo: PayResponse) {
        payResponse = payResultInfo
        if (isLinePay) {
            if (!payResultInfo.payment_url.isNullOrEmpty()) {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                val content_url = Uri.parse(payResultInfo.payment_url)
                intent.data = content_url
                startActivity(intent)
            }
        } else {
            val intent = Intent(this, OnlineVerificationActivity::class.java)
            intent.putExtra("KEY_3DVERIFICATION", payResultInfo.payment_url)
            startActivityForResult(intent, 666)
        }
    }

    /**
     * Only resultCode 1 restarts polling, whatever the requestCode is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            1 -> {
                pollCount = 0
                queryPayStatus()
            }
        }
    }

    /**
     * The token is the sha256Hex of "transaction_id,secret". The JSON is encrypted with the secret
     * and sent with the store id through payByCard, and the reply arrives in showCardPayResult.
     */
    private fun queryPayStatus() {
        if (payResponse == null) {
            return
        }

        val payQueryRequest = PayQueryRequest()
        payQueryRequest.transaction_id = payResponse!!.transaction_id
        val token = payResponse!!.transaction_id + "," + storeInfo!!.braSecret
        payQueryRequest.token = CommonUtils.sha256Hex(token)
        val gson = Gson()
        val jsonStr = gson.toJson(payQueryRequest)
        val encStr = CommonUtils.aesEncrypt(jsonStr, storeInfo!!.braSecret.toString())
        val scanPayReq = ScanPayReq(storeInfo!!.braId.toString(), encStr)

        mPresenter.payByCard(scanPayReq)
    }

    /**
     * Status "S" opens the success screen with the amount parsed to a Double. Status "0" keeps
     * polling, and any other status opens the fail screen.
     */
    override fun showCardPayResult(payResultInfo: CardPayResponse) {
        if (payResultInfo.order_status == "S") {
            val amount = payResultInfo.amount
            startActivity<PaySuccessActivity>("KEY_ORDER_AMOUNT" to amount!!.toDouble(), "location" to "package")
            finish()
        } else {
            if (payResultInfo.order_status == "0") {
                // Because of the pre-increment, the 61st "0" reply goes to the fail screen. That
                // allows at most 60 re-queries spaced 1 second apart.
                if(++pollCount > 60) {
                    // 超時
                    startActivity<PayFailActivity>("KEY_ORDERNUM" to orderNum)
                    finish()
                } else {
                    // A reply from an earlier poll takes over its pending query, so one chain polls.
                    window.decorView.removeCallbacks(pollTask)
                    window.decorView.postDelayed(pollTask, 1000)
                }
            } else {
                startActivity<PayFailActivity>("KEY_ORDERNUM" to orderNum)
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Removes a queued poll so it does not run after the activity is destroyed.
        window.decorView.removeCallbacks(pollTask)
        super.onDestroy()
    }

    /**
     * Every payment and poll reads the store id and secret from this field.
     */
    override fun showPayStore(data: PayStoreInfo) {
        storeInfo = data
    }

    override fun showEwmCode(data: EWMInfo) {
        QrCodeDialog(this@PayTypeActivity, data.qrcodeUrl).show()
    }

    /**
     * Receives the card recognition JSON and parses it as AutoCardInfo. It fills the card number,
     * and when valid_date contains "/" it also fills the month and year. For example, "08/27"
     * gives month "08" and year "27". Only the length of the data is logged.
     */
    override fun showPayError(data: String) {
        Log.d("onAutoCard", "識別之後的返回值:${data.length}")
        if (data.isNotEmpty()) {
            val gson = Gson()
            val cardValue = gson.fromJson(data, AutoCardInfo::class.java)
            if (cardValue != null) {
                val etCardNum = findViewById<EditText>(R.id.etCardNum)
                etCardNum.text = Editable.Factory.getInstance().newEditable(cardValue.bank_card_number)
                val validDate = cardValue.valid_date
                if (validDate != null && validDate.isNotEmpty() && validDate.contains("/")) {
                    val days = validDate.split("/")
                    if (days.isNotEmpty()) {
                        val etMonth = findViewById<EditText>(R.id.etMonth)
                        etMonth.text = Editable.Factory.getInstance().newEditable(days[0])
                        val etYear = findViewById<EditText>(R.id.etYear)
                        etYear.text = Editable.Factory.getInstance().newEditable(days[1])
                    }
                }
            }
        }
    }

}

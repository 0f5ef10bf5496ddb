/*
 * Runs a card payment on the N5 reader from card search to receipt. A magnetic stripe card is paid
 * directly, and a chip or contactless card goes through the EMV process first. When PIN entry is
 * asked for, it is collected through a dialog, and the card data then goes to PayApi.newPay. A
 * result code of "200" stores the device result and passes a PayOrderReq to the presenter, and
 * showOrderDetail then chooses between a sign prompt and printing. Device callbacks change the UI
 * only through HttpUtils.runOnUiThread; cardInfo is filled by the reader and EMV listeners before
 * sendPayRequest reads it, and slotType picks the PIN and EMV branches.
 */
package com.braranor.ordercenter.ui.activity

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.gyf.barlibrary.ImmersionBar
import com.lzy.okgo.utils.HttpUtils
import com.dorvovan.common.ByteUtils
import com.dorvovan.oaf.apiv3.device.pinpad.OnPinPadInputListener
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum
import com.dorvovan.oaf.apiv3.emv.CandidateAppInfoEntity
import com.dorvovan.oaf.apiv3.emv.EmvProcessResultEntity
import com.dorvovan.oaf.apiv3.emv.OnEmvProcessListener
import com.dorvovan.oaf.apiv3.emv.PromptEnum
import com.solsatia.core.callback.PayCallBack
import com.solsatia.k206.PayApi
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.beans.CardPaySignPrintData
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.n5.N5Api
import com.braranor.baselibrary.data.n5.beans.CardInfo
import com.braranor.baselibrary.data.n5.core.CardInfoUtils
import com.braranor.baselibrary.data.n5.core.CodecUtils
import com.braranor.baselibrary.data.n5.core.DecodeUtils
import com.braranor.baselibrary.data.n5.core.N5EMVFailMessage
import com.braranor.baselibrary.data.n5.core.N5OnCardInfoListener
import com.braranor.baselibrary.data.protocol.DevicePayResultData
import com.braranor.baselibrary.data.protocol.DevicePayResultInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.utils.AmountUtils
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.DeviceUuidFactory
import com.braranor.baselibrary.utils.Dump
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.utils.TimeUtils
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.ordercenter.R
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.OrderDetailPresenter
import com.braranor.ordercenter.view.OrderDetailView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class SwipeCardPayByN5Activity : BasePayMvpActivity<OrderDetailPresenter>(), OrderDetailView {

    /**
     * Result of the device payment, set in the PayApi success callback before presenter.payOrder;
     * showOrderDetail and the sign and print steps read it with !!, so they depend on that order.
     */
    private var payResult: DevicePayResultInfo? = null
    /**
     * n5的密码输入dialog
     */
    private lateinit var pwdAlertDialog: AlertDialog
    /**
     * Built on the first application selection request and reused after that.
     */
    private var appListDialog: AlertDialog? = null
    //卡片类型:磁条卡CardSlotTypeEnum.SWIPE/ic卡 ：CardSlotTypeEnum.ICC1/非接CardSlotTypeEnum.RF
    private var slotType: CardSlotTypeEnum? = null
    /**
     * Assigned in onCardInfo on a successful read and possibly replaced in onConfirmCardNo;
     * maskedPan, fillCardInfoFromEmv and sendPayRequest run only after one of those assignments.
     */
    private lateinit var cardInfo: CardInfo
    /**
     * Mode code set as the path is chosen: "021" for a stripe card with PIN entry, "022" for one
     * without, and "051" after a chip card PIN result.
     */
    private var payMode: String = "052"
    /**
     * Masked text shown in the PIN dialog; it gains one "* " per key press and is cleared at the
     * start of each PIN request.
     */
    private var pinText: String = ""
    /**
     * Hex dump of the data returned by a chip card PIN entry, with surrounding whitespace trimmed.
     */
    private var pinHex: String = ""

    override fun initInjector() {
        // The presenter must be injected before it is used; the view is attached right after so
        // presenter callbacks reach this activity.
        OrderCenterComponent.builder().baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())//刷卡service
                .build().injectSwipeCardPayByN5Activity(this)
        presenter.view = this
    }

    override fun getLayoutId() = R.layout.activity_pay_by_n5

    override fun initView() {
        val bar: HeaderBar = findViewById(R.id.headerBar)
        ImmersionBar.setTitleBar(this, bar)
        val tvOrderAmount: TextView = findViewById(R.id.tvOrderAmount)
        // Shows the order amount formatted for display; the amount sent to the device comes from
        // getPayAmount instead.
        tvOrderAmount.text = orderAmount.formatTwdRounded()
        // The PIN dialog is created once here and reused for every PIN request, online or offline.
        pwdAlertDialog = AlertDialog.Builder(this).setView(layoutInflater.inflate(R.layout.dialog_inputpin, null)).create()
        // Touching outside does not close the dialog; onInputResult dismisses it when the pinpad
        // reports a result.
        pwdAlertDialog.setCanceledOnTouchOutside(false)
        // 写入密钥
        N5Api.writeWKey(CodecUtils.hex2byte(DecodeUtils.macParser("62D8433BB59E890C052E23889B7AF9F6CC74743D6772357124A1035F327B43A9258F65763C518A2E5556B5240527AEDA")))
        // The working key is written before the first card search, so it is already loaded when
        // any PIN request runs.
        resetScanPay()

    }

    private fun resetScanPay() {
        // Starts one card search; handlePayFailure calls this again, so a read without usable data
        // loops back here rather than closing the screen.
        logD("-----N5---开始搜索卡片")
        LogWriter.logOrder(orderId,"N5设备刷卡支付,开始读卡,orderStep3-0")
        //查卡，timeoutSecond等待时间
        N5Api.searchCard(60, object : N5OnCardInfoListener() {
            // A bad swipe or more than one card in the field closes the payment screen with a
            // message instead of retrying.
            override fun onSwipeIncorrect() {
                super.onSwipeIncorrect()
                showErrorAndFinish(getString(R.string.card_incorrect))
            }

            override fun onMultipleCards() {
                super.onMultipleCards()
                showErrorAndFinish(getString(R.string.onmultiple_cards))
            }

            override fun onCardInfo(retCode: Int, cardInfoEntity: CardInfoEntity?) {
                // The status is set before retCode is checked, so it also appears briefly on
                // failed reads before the screen closes.
                showReadCardStatus(getString(R.string.reading_card_info))
                // Only retCode 0 with a non-null entity is treated as a read; -3 shows the timeout
                // message and any other code the general pay error.
                if (retCode == 0 && null != cardInfoEntity) {
                    slotType = cardInfoEntity.cardExistslot
                    cardInfo = CardInfoUtils.getCardSwipeInfo(cardInfoEntity)
                    //磁条卡
                    if (slotType == CardSlotTypeEnum.SWIPE) {
                        // Only the masked PAN is logged, never the full card number.
                        logD("-----N5---獲取卡片信息--刷卡-磁條卡的信息：${maskedPan()}")
                        LogWriter.logOrder(orderId,"N5设备刷卡支付,磁条卡读卡成功,orderStep3-1")
                        // A stripe read missing either PAN or expiry date restarts the search
                        // through handlePayFailure.
                        if (cardInfo.pan.isNotEmpty() && cardInfo.expDate.isNotEmpty()) {
                            //读取输入密码开关
                            if (SharedPrefs.getBoolean("SP_N5_INPUT_PSW")) {
                                //磁条卡走联机pin
                                LogWriter.logOrder(orderId,"N5设备刷卡支付,等待用户输入密码,orderStep3-2")
                                payMode = "021"
                                requestPinInput(true)
                            } else {
                                payMode = "022"
                                sendPayRequest(1)
                            }
                        } else {
                            handlePayFailure()
                        }
                    } else {
                        // Contact and contactless cards continue in the EMV listener, and payment
                        // is then sent from onFinish.
                        runEmvProcess()
                    }
                } else if (retCode == -3) {
                    showErrorAndFinish(getString(R.string.card_timeout))
                } else {
                    showErrorAndFinish(getString(R.string.pay_error))
                }
            }

        })
    }


    private fun handlePayFailure() {
        // Shows a retry toast and the paying hint, then restarts resetScanPay on the UI thread;
        // nothing here limits the number of retries.
        HttpUtils.runOnUiThread(Runnable {
            val toast = Toast.makeText(this, getString(R.string.reset_pay_card), Toast.LENGTH_SHORT)
            toast.show()
            showReadCardStatus(getString(R.string.paying_hint))
            resetScanPay()
        })
    }

    private fun showReadCardStatus(status: String) {
        // 显示文字只能在主线程
        HttpUtils.runOnUiThread(Runnable {
            val tvReadCardStatus: TextView = findViewById(R.id.tvReadCardStatus)
            tvReadCardStatus.text = status
        })
    }

    private fun requestPinInput(isOnlinePin: Boolean) {
        // Dialog and text changes are posted to the UI thread because this is also called from the
        // EMV listener.
        HttpUtils.runOnUiThread(Runnable {
            pinText = ""
            pwdAlertDialog.show()
            // The view is looked up after show(), when the dialog content exists; the !! throws if
            // the layout has no tvInputPin.
            val tvInputPin: TextView = pwdAlertDialog.findViewById(R.id.tvInputPin)!!
            tvInputPin.text = pinText
            if (isOnlinePin) {
                LogWriter.logOrder(orderId,"N5设备刷卡支付,等待用户输入密码,OnlinePin,orderStep3-3")
                // Online PIN entry is bound to the card PAN, while offline entry takes no PAN;
                // both results come back through the same pinpad listener.
                N5Api.inputOnlinePin(60, cardInfo.pan, createPinPadListener())
            } else {
                LogWriter.logOrder(orderId,"N5设备刷卡支付,等待用户输入密码,OfflinePin,orderStep3-3")
                N5Api.inputOfflinePin(60, createPinPadListener())
            }
        })
    }

    private fun runEmvProcess() {
        logD("-----N5---芯片卡執行EMV流程")
        // The amount string comes from getPayAmount, so its format follows the SP_N5_POINT
        // setting; slotType tells the EMV process which card interface was read.
        N5Api.emvOption(slotType, getPayAmount(),
                TimeUtils.now(), 0.toByte(), createEmvListener())
    }

    private fun createPinPadListener(): OnPinPadInputListener {
        return object : OnPinPadInputListener {
            override fun onInputResult(pinError: Int, data: ByteArray) {
                // The dialog is dismissed first, whatever the result. For a stripe card, 0 and
                // -7003 both go on to sendPayRequest(1), -7004 and -7999 close with their own
                // messages, and other codes go through handlePinpadError.
                pwdAlertDialog.dismiss()
                if (slotType == CardSlotTypeEnum.SWIPE) {
                    when (pinError) {
                        0 ,-7003-> {
                            LogWriter.logOrder(orderId,"N5设备刷卡支付,磁条卡,用户输入密码,校验成功,orderStep3-4")
                            sendPayRequest(1)
                        }
                        -7004 -> {
                            LogWriter.logOrder(orderId,"N5设备刷卡支付,磁条卡,用户输入密码,用户取消了,orderStep3-4")
                            showErrorAndFinish(getString(R.string.pay_cancle))
                        }
                        -7999 -> {
                            LogWriter.logOrder(orderId,"N5设备刷卡支付,磁条卡,用户输入密码,pinpad其他异常错误,orderStep3-4")
                            showErrorAndFinish(getString(R.string.pinpad_other_error))
                        }
                        else -> {
                            handlePinpadError(pinError)
                        }
                    }

                } else {//芯片卡联机离线
                    // For a chip card, results 0, -7003 and -7004 are all handed back to the EMV
                    // process instead of closing the screen here; other codes close it.
                    if (pinError == 0 || pinError == -7003 || pinError == -7004) {
                        LogWriter.logOrder(orderId,"N5设备刷卡支付,emv,用户输入密码,校验成功,orderStep3-4")
                        //执行后续交易流程
                        val pin = Dump.getHexDump(data)
                        pinHex = pin.trim()
                        payMode = "051"
                        //onSetPinInputResponse(success, skipPin)：取消时success为false，无密码模式时skipPin为true
                        N5Api.onSetPinInputResponse(pinError != -7004, pinError == -7003)
                    } else {
                        if (pinError == -7999) {
                            LogWriter.logOrder(orderId,"N5设备刷卡支付,emv,用户输入密码,pinpad其他异常错误,orderStep3-4")
                            showErrorAndFinish(getString(R.string.pinpad_other_error))
                        } else {
                            handlePinpadError(pinError)
                        }

                    }

                }
            }

            override fun onSendKey(key: Byte) {
                HttpUtils.runOnUiThread(Runnable {
                    // Key 0xfe clears the masked text and any other key appends "* ", so three
                    // presses show "* * * "; the key value itself is not stored.
                    pinText = if (key == 0xfe.toByte()) {//0xfe清空输入密码框
                        ""
                    } else {//其他按键 密码框加入*
                        "$pinText* "
                    }
                    val tvInputPin: TextView = pwdAlertDialog.findViewById(R.id.tvInputPin)!!
                    tvInputPin.text = pinText
                })
            }
        }
    }

    fun showErrorAndFinish(msg: String) {
        // 显示文字只能在主线程
        HttpUtils.runOnUiThread(Runnable {
            // Logs the failure step for orderId, toasts msg and finishes the activity, all on the
            // UI thread.
            LogWriter.logOrder(orderId,"N5设备刷卡支付,payFail,$msg,orderStep4-1")
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
            finish()
        })
    }

    private fun handlePinpadError(pinError: Int) {
        // Maps the remaining pinpad codes -7001, -7002, -7008 and -7009 to their own messages, and
        // any other code to the general pay error; every branch closes the screen.
        when (pinError) {
            -7001 -> showErrorAndFinish(getString(R.string.pinpad_no_key_error))
            -7002 -> showErrorAndFinish(getString(R.string.pinpad_keyidx_error))
            -7008 -> showErrorAndFinish(getString(R.string.pinpad_key_len_error))
            -7009 -> showErrorAndFinish(getString(R.string.pinpad_input_timeout))
            else -> showErrorAndFinish(getString(R.string.pay_error))
        }
    }

    private fun createEmvListener(): OnEmvProcessListener {
        // Callbacks of the EMV process. Most answer the device at once with a fixed response,
        // while PIN entry and application selection answer later from their dialogs through
        // onSetPinInputResponse and onSetSelAppResponse.
        return object : OnEmvProcessListener {
            override fun onConfirmEcSwitch() {
                logD("---N5---onConfirmEcSwitch>>>>是否使用电子现金")
            }

            override fun onCardHolderInputPin(isOnlinePin: Boolean, remainCount: Int) {
                logD("---N5---onCardHolderInputPin>>>>输入密码,后要调用EmvHandler.onSetPinInputResponse")
                requestPinInput(isOnlinePin)
            }

            override fun onReadCardAgain() {
                logD("---N5---onReadCardAgain>>>>")
            }

            override fun onRemoveCard() {
                logD("---N5---onRemoveCard")
                // This callback and onPrompt both answer with onSetRemoveCardResponse.
                N5Api.onSetRemoveCardResponse()
            }

            override fun onOnlineProc() {
                logD("---N5---onOnlineProc")
                // Online processing is answered with 0 right away; the payment request itself is
                // sent later from onFinish.
                N5Api.onSetOnlineProcResponse(0)
            }

            override fun onRequestAmount() {
                logD("---N5---onRequestAmount>>>>回调请求输入金额")
                N5Api.onSetRequestAmountResponse()
            }

            override fun onFinish(retCode: Int, emvProcessResultEntity: EmvProcessResultEntity?) {
                logD("---N5---onFinish>>>>请求联机$retCode")
                // Codes -8003, 0 and -8020 count as usable results. The card data is completed and
                // checked, and only a PAN with an expiry date goes on to sendPayRequest(2). Any
                // other code closes with the message from N5EMVFailMessage.
                when (retCode) {
                    -8003, 0, -8020 -> {
                        fillCardInfoFromEmv()
                        if (cardInfo.pan.isEmpty() || cardInfo.expDate.isEmpty()) {
                            val msg = N5EMVFailMessage.getFailMessage(retCode)
                            showErrorAndFinish(msg)
                        } else {
                            sendPayRequest(2)
                        }
                    }
                    -8020 -> if (SharedPrefs.getBoolean("SP_N5_INPUT_PSW")) {
                        showErrorAndFinish(getString(R.string.pay_cancle))
                    }
                    else -> {
                        val msg = N5EMVFailMessage.getFailMessage(retCode)
                        showErrorAndFinish(msg)
                    }
                }

            }

            override fun onConfirmCardNo(cardInfoEntity: CardInfoEntity?) {
                logD("---N5---onConfirmCardNo>>>>卡号确认")
                // A null entity sends no answer to the EMV process. With data, the card number is
                // confirmed only when PAN and expiry date are both present; otherwise the search
                // restarts.
                cardInfoEntity?.let {
                    cardInfo = CardInfoUtils.getCardSwipeInfo(it)
                    logD("cardInfo====" + maskedPan())
                    if (cardInfo.pan.isNotEmpty() && cardInfo.expDate.isNotEmpty()) {
                        N5Api.onSetConfirmCardNoResponse(true)
                    } else {
                        handlePayFailure()
                    }
                }

            }

            override fun onSelApp(appNameList: MutableList<String>, list: MutableList<CandidateAppInfoEntity>?, fci: Boolean) {
                logD("---N5---onSelApp>>>>应用选择")
                // Only the application names fill the dialog; the candidate entity list is not
                // passed on.
                showAppSelectDialog(appNameList)
            }

            override fun onCertVerify(certType: String?, certInfo: String?) {
                logD("---N5---onCertVerify>>>>确认证件,后要调用EmvHandler.onSetCertVerifyResponse")
                N5Api.onSetCertVerifyResponse(true)
            }

            override fun onAfterFinalSelectedApp() {
                logD("---N5---onAfterFinalSelectedApp>>>>")
                //此处可选择性地设置终端特征TAG (9F33)
                if (slotType == CardSlotTypeEnum.RF) {
                    val tags = byteArrayOf(0x4f.toByte())
                    val aid = N5Api.getTlv(tags)
                    LogUtils2.logMsg("aid的值:" + ByteUtils.byteArray2HexString(aid).toUpperCase())
                    if (aid != null && ByteUtils.byteArray2HexString(aid).toUpperCase().contains("A0000000043060")) {
                        //9F33 的值
                        val terminal: ByteArray = byteArrayOf(
                                (0xE0).toByte(), 0x40.toByte(), (0xC8).toByte()
                        )
                        N5Api.setTlv(byteArrayOf((0x9F).toByte(), 0x33), terminal)
                        //DF8118
                        N5Api.setTlv(byteArrayOf((0xDF).toByte(), (0x81).toByte(), 0x18),
                                byteArrayOf(0x40.toByte()))
                        //DF8119
                        N5Api.setTlv(byteArrayOf((0xDF).toByte(), (0x81).toByte(), 0x19),
                                byteArrayOf(0x40.toByte()))
                    }
                }
                // The confirmation is sent for every slot type, whether or not tags were set.
                N5Api.onSetAfterFinalSelectedAppResponse(true)
            }

            override fun onPrompt(promptEnum: PromptEnum?) {
                logD("---N5---onPrompt")
                N5Api.onSetRemoveCardResponse()
            }
        }
    }

    private fun fillCardInfoFromEmv() {
        LogUtils2.logMsg("處理揭卡或插卡的數據")
        // Only contactless reads are completed from TLV data, and only while PAN or expiry date is
        // still empty; contact cards keep what onCardInfo or onConfirmCardNo stored.
        if (slotType == CardSlotTypeEnum.RF) {
            if (TextUtils.isEmpty(cardInfo.pan) || TextUtils.isEmpty(cardInfo.expDate)) {
                cardInfo.pan = getTlvValue("5A") //PAN，卡号
                cardInfo.csn = getTlvValue("5F34") //PAN 序列号
                //The Expiration date
                val tlvValue = getTlvValue("5F24")
                // Tag 5F24 holds the date as YYMMDD, so a 6 character value such as "271231" is
                // cut to "2712" (YYMM).
                cardInfo.expDate = if (!TextUtils.isEmpty(tlvValue) && tlvValue.length == 6) {
                    tlvValue.substring(0, 4)
                } else {
                    getTlvValue("5F24")
                }
                LogUtils2.logMsg("揭卡的數據處理完成，卡片數據為:${maskedPan()}")
            }
        }
    }

    private fun maskedPan(): String {
        val pan: String = cardInfo.pan ?: ""
        // Keeps only the last four digits: a 16 digit PAN becomes 12 "*" followed by its last
        // four, and a PAN of four or fewer digits gives "****".
        return if (pan.length > 4) "*".repeat(pan.length - 4) + pan.takeLast(4) else "****"
    }

    private fun getTlvValue(tag: String): String {
        val tags = tag
        // The returned string starts with the tag and a two character length, which are cut off.
        // For tag "5F24" the first 6 characters are dropped, leaving the value, and an empty
        // answer gives "".
        val value: String = N5Api.getTlvByTags(arrayOf(tags))
        return if (value.isNotEmpty()) {
            value.substring(tags.length + 2)
        } else {
            ""
        }
    }

    private fun showAppSelectDialog(appNameList: MutableList<String>) {
        HttpUtils.runOnUiThread(Runnable {
            // The dialog and its list are built only on the first call; later calls show the same
            // dialog again.
            if (appListDialog == null) {
                val view = View.inflate(this, R.layout.dialog_app_list, null)
                appListDialog = AlertDialog.Builder(this).setView(view).create()
                val listView = view.findViewById<ListView>(R.id.aidlistView)
                val data = ArrayList<HashMap<String, String>>()
                for (i in appNameList.indices) {
                    val imap = HashMap<String, String>()
                    imap["appIdx"] = "" + (i + 1)
                    imap["appName"] = appNameList[i]
                    data.add(imap)
                }
                val simadapter = SimpleAdapter(this@SwipeCardPayByN5Activity, data,
                        R.layout.item_app_list,
                        arrayOf("appIdx", "appName"),
                        intArrayOf(R.id.tv_appIndex, R.id.tv_appName))
                listView.adapter = simadapter
                listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // The device takes a 1-based index that matches the appIdx labels, so
                        // tapping the first row sends 1.
                        N5Api.onSetSelAppResponse(position + 1, false)
                        appListDialog!!.dismiss()
                    }
                }
                appListDialog!!.setCanceledOnTouchOutside(false)//点击屏幕不能消失
                // Back and Home are consumed, so the dialog closes only through a list choice.
                appListDialog!!.setOnKeyListener { arg0, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                        return@setOnKeyListener true
                    } else {
                        return@setOnKeyListener false
                    }

                }

            }
            appListDialog!!.show()
            // 窗口类型 2004
            appListDialog!!.window!!.setType(2004)
        })
    }

    //swipeMethod 刷卡方式: 1磁条卡, 2芯片卡
    private fun sendPayRequest(swipeMethod: Int) {
        LogWriter.logOrder(orderId,"N5设备刷卡支付,发起支付请求,orderStep3-00")
        N5Api.beep(1000)
        logD("調用後台的接口==${maskedPan()}")
        // Request body for PayApi.newPay. A null track2 or csn becomes an empty string so those
        // keys are always present, and money uses the same getPayAmount format as the EMV amount.
        val map = HashMap<String, Any>()
        map["money"] = getPayAmount()
        map["orderNo"] = orderId
        map["terNo"] = "44444444"
        map["deviceType"]="N5"
        map["serialNumber"]="1"
        map["operatorId"]=SharedPrefs.getString("SP_USER_NO")
        map["merId"]=SharedPrefs.getString("SP_MERID")
        map["swipeMethod"] = swipeMethod
        map["cardNum"] = cardInfo.pan
        map["track2"] = if (cardInfo.track2 == null) "" else cardInfo.track2
        map["expDate"] = cardInfo.expDate
        map["csn"] = if (cardInfo.csn == null) "" else cardInfo.csn
        map["txnChannel"] = "0002"
        map["braId"] = SharedPrefs.getString("SP_BARID")
        val sn = DeviceUuidFactory(this).sn
        map["sn"] = sn
        map["sign"] = SharedPrefs.getString("SP_APP_SECRET")
        //前置通知网址
        map["notifyUrl"] = SharedPrefs.getString("SP_NOTIFYURL")
        // showLoading and the request start on the UI thread because this is called from device
        // listeners.
        HttpUtils.runOnUiThread(Runnable {
            showLoading()
            PayApi.newPay(map, object : PayCallBack {
                override fun onSuccess(result: String) {
                    val payData: DevicePayResultData = JSON.parseObject(result, DevicePayResultData::class.java)
                    // Only code "200" counts as paid. The device result is kept, and its txnNo
                    // becomes payNo of the order request sent through the presenter; any other
                    // code closes with the general pay error.
                    if (payData.code == "200") {
                        LogWriter.logOrder(orderId,"N5设备刷卡支付,支付成功,告知应用服务器,orderStep3-01")
                        payResult = payData.data
                        val orderReq = PayOrderReq(PayWay.SWIPECARD.channelCode, orderAmount, "", orderId)
                        orderReq.payNo = payData.data!!.txnNo
                        retryOnFail = true
                        presenter.payOrder(orderReq)
                    } else {
                        hideLoading()
                        showErrorAndFinish(getString(R.string.pay_error))
                    }
                }

                // The error body is parsed as JSON and its msg field is shown; the activity stays
                // open after the toast.
                override fun onError(result: String) {
                    AnalyticsUtils.getInstance().logEvent("Request_payfail")
                    hideLoading()
                    val errorMessage = JSONObject.parseObject(result).getString("msg")
                    LogWriter.logOrder(orderId,"N5设备刷卡支付,支付失败,原因:,$errorMessage,orderStep3-01")
                    val toast = Toast.makeText(this@SwipeCardPayByN5Activity, errorMessage, Toast.LENGTH_SHORT)
                    toast.show()
                }

            })
        })
    }

    private fun getPayAmount(): String {
        // SP_N5_POINT chooses the amount format, with 2 as the default. A value of 0 uses
        // orderAmount with trailing zeros trimmed, 2 uses AmountUtils.toCents and 3 uses
        // AmountUtils.toMills; any other value gives an empty string.
        return when (SharedPrefs.getInt("SP_N5_POINT", 2)) {
            0 -> orderAmount.trimTrailingZeros()
            2 -> AmountUtils.toCents(orderAmount)
            3 -> AmountUtils.toMills(orderAmount)
            else -> ""
        }
    }

    override fun showOrderDetail(orderDetailInfo: OrderDetailInfo) {
        // Needs payResult, which is set in the pay success callback. If needSign is set, the sign
        // prompt opens; otherwise the print event is posted without leaving the screen, and
        // onSuccessPay runs in both cases.
        if (payResult!!.needSign) {
            showSignPrompt(orderDetailInfo)
        } else {
            dispatchPrintAndFinish(orderDetailInfo, false)
        }
        LogWriter.logOrder(orderId,"告知应用服务器成功,orderStep4")
        val tvOrderAmount: TextView = findViewById(R.id.tvOrderAmount)
        onSuccessPay(tvOrderAmount, orderDetailInfo, payResult!!.needSign)
    }

    private fun showSignPrompt(orderDetail: OrderDetailInfo) {
        Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show()
        // Position 0 posts the print event and opens PaySuccessActivity. Position 1 opens
        // N5PaySignActivity with the payment result and order detail, then finishes.
        AlertView(getString(R.string.select_sign_model), null, getString(R.string.cancel), null,
                resources.getStringArray(R.array.signType), this, AlertView.Style.ActionSheet,
                OnItemClickListener { _, position ->
                    when (position) {
                        0 -> dispatchPrintAndFinish(orderDetail, true)
                        1 -> {
                            startActivity<N5PaySignActivity>("KEY_CARD_PAY_RESULT" to payResult!!,
                                    "KEY_ORDER_INFO" to orderDetail)
                            finish()
                        }
                    }
                }).show()
    }

    private fun dispatchPrintAndFinish(info: OrderDetailInfo, signNow: Boolean) {
        // The print data is posted on EventBus on every call, but the screen is left only when
        // signNow is true.
        EventBus.getDefault().post(CardPaySignPrintData(info, payResult!!))
        LogWriter.logOrder(orderId,"发起打印签名小票,orderStep4-0")
        if (signNow) {
            startActivity<PaySuccessActivity>("KEY_ORDER_AMOUNT" to orderAmount,
                    "location" to "")
            finish()
        }
    }

    override fun showStatusUpdating() {
        super.showStatusUpdating()
        // Runs the base handling first, then asks the presenter for this order's detail.
        presenter.loadOrderDetail(orderId)
    }
}

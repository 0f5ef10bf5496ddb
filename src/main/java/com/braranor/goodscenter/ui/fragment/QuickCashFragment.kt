/*
 * Runs a point-of-sale quick-cash screen: the cashier keys amounts on a keypad, each amount
 * becomes a custom cart line, and checkout asks the presenter to price the cart, applies member,
 * coupon, discount and invoice choices, places the order and pays it. Control moves through
 * presenter callbacks in a fixed order: submitCartOrder leads to showOrderInfo, createOrder leads
 * to showOrderPlaced, then either SelectPayTypeActivity or payWithCash, which ends in
 * showOrderPaid. The tvPOSTakeOrder label doubles as mode state: the add_good_tip text means a
 * totals reply is on screen, and any other text means the keypad is showing. Fields such as
 * memberId, couponInfo, reduceAmount, discountRate and orderNo carry state between these steps,
 * and resetCart or resetMemberState return them to their start values. EventBus events for
 * cancellation, payment results and scans feed back into the same reset and member paths.
 */
package com.braranor.goodscenter.ui.fragment

import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.AppConfig
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.event.CancleOrderEvent
import com.braranor.baselibrary.data.event.OrderFinishEvent
import com.braranor.baselibrary.data.event.ScanResult4QuickEvent
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.GetCouponReq
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.InvoiceMissionEvent
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.SimpleGoodReq
import com.braranor.baselibrary.data.protocol.SimpleProductReq
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.base.BaseMvpFragment2
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.LoveCodePopup
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.baselibrary.widgets.POSNumberKeyBoardView
import com.braranor.baselibrary.widgets.SwitchButton
import com.braranor.goodscenter.R
import com.braranor.goodscenter.presenter.CheckoutPresenter
import com.braranor.goodscenter.component.MemberOrderView
import com.braranor.goodscenter.ui.activity.SelectPayTypeActivity
import com.braranor.goodscenter.ui.adapter.POSChooseCouponAdapter
import com.braranor.goodscenter.ui.adapter.POSQuickCartProductListAdapter
import com.braranor.goodscenter.widgets.CustomGoodsPopup
import com.braranor.goodscenter.widgets.ModifyAttributesPopup
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo
import kotlinx.android.synthetic.main.fragment_pos_quick_cash.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.math.BigDecimal

/**
 * 快速收银模块
 */
class QuickCashFragment : BaseMvpFragment2<CheckoutPresenter>(), View.OnClickListener, MemberOrderView {
    override val layoutId: Int get() = R.layout.fragment_pos_quick_cash
    private lateinit var posCartAdapter: POSQuickCartProductListAdapter
    private lateinit var modifyGoodAttributesPopupWindow: ModifyAttributesPopup
    private lateinit var customGoodsPopupWindow: CustomGoodsPopup
    /**
     * Tax flag for new custom lines. It is restored from SharedPrefs with a default of true and
     * replaced whenever the custom-goods popup confirms.
     */
    private var customIsRate: Boolean = false
    /**
     * Latest keypad text as reported by posKeyBoard. addCustomProductToCart parses it, and the AC
     * key clears it directly.
     */
    private var amountInput: String = ""
    /**
     * Set back to zero by the AC key and by showQuickKeyboard. Cart totals themselves come from
     * the adapter or from the presenter reply.
     */
    var totalAmount: BigDecimal = BigDecimal(0)
    /**
     * Handed to the cart adapter by setNewData. The add and clear paths change this list and then
     * only notify the adapter, so they depend on the adapter holding this same list.
     */
    private var cartProducts: MutableList<ProductInfo> = mutableListOf()
    /**
     * Name for keyed-in lines. When it is empty, lines are created with the price-only ProductInfo
     * constructor.
     */
    private var customName = ""
    /**
     * Empty while no member is signed in. It is sent as-is on both totals and order requests.
     */
    var memberId = ""
    var memberPhone = ""
    /**
     * Position of the chosen coupon in chooseCouponAdapter, or -1 for none. showOrderInfo
     * highlights it again after each totals reply.
     */
    var selectedCouponIndex = -1
    var couponInfo: CouponInfo? = null
    // The coupon id the last totals request sent; the order carries the coupon only when it matches.
    private var checkoutCouponIds: String? = null
    lateinit var chooseCouponAdapter: POSChooseCouponAdapter
    /**
     * Whole-order amount off, where 0.0 means none. The discount panel keeps this and discountRate
     * exclusive: setting one resets the other.
     */
    private var reduceAmount = 0.0
    /**
     * Whole-order multiplier, where 1.0 means full price. A percent of 85 entered in the panel is
     * stored as 0.85.
     */
    private var discountRate = 1.0
    var discountInput = ""
    /**
     * Empty until showOrderPlaced stores the placed order's number. While it is non-empty, cart
     * rows ignore taps; showQuickKeyboard empties it again.
     */
    private var orderNo = ""
    /**
     * Filled by validateInvoiceInput, then passed to SelectPayTypeActivity and to
     * InvoiceMissionEvent. The same instance is reused across orders.
     */
    private var invoiceDescribeMsg = InvoiceDescibeMsg()
    /**
     * Last totals reply from showOrderInfo. The discount-amount check and the coupon threshold
     * read it with !!, so those paths need at least one reply first.
     */
    var orderDetailInfo: OrderDetailInfo? = null
    private lateinit var loveCodePopuView: LoveCodePopup

    /**
     * GoodsCenterComponent injects this fragment, which supplies mPresenter. The view is linked
     * back only after that, so the presenter can call showOrderInfo and the other MemberOrderView
     * callbacks.
     */
    override fun initParams() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        // The subscription lasts until onDestroy and pairs with the @Subscribe handlers further
        // down.
        EventBus.getDefault().register(this)
        initCartList()
        initCustomNameAndKeyboard()
        initCouponList()
        initDiscountPanel()
        initInvoiceFields()
        initCreateOrderButton()
    }

    /**
     * Sets up the cart list and its edit popup, and wires the clear and checkout buttons. The
     * adapter shows an empty layout while the list has no items.
     */
    fun initCartList() {
        modifyGoodAttributesPopupWindow = ModifyAttributesPopup(requireActivity())
        rvPOSCartProducts.layoutManager = LinearLayoutManager(activity)
        posCartAdapter = POSQuickCartProductListAdapter()
        rvPOSCartProducts.adapter = posCartAdapter
        posCartAdapter.setEmptyView(R.layout.layout_empty_for_quick_cash, rvPOSCartProducts)
        posCartAdapter.setNewData(cartProducts)
        // Rows can be edited only before an order is placed, that is, while orderNo is empty. If
        // the popup is already open it is rebound to the tapped product instead of being shown
        // again.
        posCartAdapter.setOnItemClickListener { adapter, view, position ->
            var info = posCartAdapter.getItem(position)
            if (orderNo.isEmpty() && info != null) {
                posCartAdapter.setSelectedPosition(position)

                if (modifyGoodAttributesPopupWindow.isShowing) {
                    modifyGoodAttributesPopupWindow.bindProduct(info)
                } else {
                    modifyGoodAttributesPopupWindow.show2(llCart, llContain.width, info)
                }
            }
        }

        modifyGoodAttributesPopupWindow.setOnclickItemListener(object : ModifyAttributesPopup.ModifyListener {
            override fun onQuantityChanged(isPlus: Boolean) {
              // refreshCartView clears the selection. The position is saved first and restored
              // afterwards, so further plus or minus taps still target the same row.
              val selected = posCartAdapter.getSelectedPosition()
              refreshCartView()
              posCartAdapter.setSelectedPosition(selected)
            }

            override fun onDeleted() {
                Log.d("onFoodDeleted","刪除的角標:${posCartAdapter.getSelectedPosition()}")
                // Removes the row the popup was opened for. refreshCartView then updates the count
                // and total and, when totals are showing, requests them again.
                posCartAdapter.remove(posCartAdapter.getSelectedPosition())
                refreshCartView()
            }

            override fun onPriceSubmitted(price: Double) {

            }

            override fun onSkuSubmitted(skuInfo: SkuInfo?) {

            }

            override fun onPropertyRequested() {

            }
        })

        //清空
        tvClearCart.setOnClickAction {
            // The confirm path mirrors resetCart but leaves the three invoice input fields as they
            // are. Through resetMemberState it also switches back to the keypad.
            if (cartProducts.size > 0) {
                CommonDialog.Builder(requireContext(), 2)
                        .setMessage(getString(R.string.sure_clear_null))
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                cartProducts.clear()
                                posCartAdapter.notifyDataSetChanged()
                                reduceAmount = 0.0
                                discountRate = 1.0
                                resetMemberState()
                                tvPOSCartAmount.text = posCartAdapter.getTotalPrice().toString()
                                tvPOSCartNum.text = "0"
                            }
                        }).create().show()
            } else {
                Toast.makeText(requireActivity(), R.string.carts_is_null, Toast.LENGTH_SHORT).show()
            }
        }
        //点击了立即下单，或者点击了结账
        tvPOSTakeOrder.setOnClickAction {
            // Any open edit popup is closed before the mode switches.
            if (modifyGoodAttributesPopupWindow.isShowing) {
                modifyGoodAttributesPopupWindow.dismiss()
            }
            // The label acts as a toggle. After a totals reply it reads add_good_tip, and this tap
            // returns to the keypad; otherwise the tap requests totals for the cart.
            if (tvPOSTakeOrder.text == getString(R.string.add_good_tip)) {
                showQuickKeyboard()
            } else {
                if (posCartAdapter.data.size > 0) {
                    // Carts whose adapter total exceeds 9999999 are refused before any request is
                    // sent; for example, a total of 10000000 only shows the too-big toast.
                    if (posCartAdapter.getTotalPrice() > 9999999) {
                        var sTip = getString(R.string.order_amount_too_big)
                        Toast.makeText(requireActivity(), sTip, Toast.LENGTH_SHORT).show()
                    } else {
                        submitCartOrder()
                    }
                } else {
                    if (context != null) {
                        Toast.makeText(requireActivity(), R.string.carts_is_null, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }
    }


    /**
     * Restores the custom product name and tax flag from SharedPrefs; an empty stored name shows
     * the default label built from two strings. It also links the amount keypad to tvPOSAmount.
     */
    fun initCustomNameAndKeyboard() {
        customName = SharedPrefs.getString("KEY_CUSTOM_NAME")
        customIsRate = SharedPrefs.getBoolean("KEY_CUSTOM_IS_RATE", true)
        if(customName.isEmpty()){
            tvGoodName.text = getString(R.string.quick_cash) + getString(R.string.goods_str)
        }else{
            tvGoodName.text = customName
        }

        posKeyBoard.bindDisplayView(tvPOSAmount)

        posKeyBoard.setTextValueChangeListener(object : POSNumberKeyBoardView.OnTextValueChangeListener {
            override fun onValueChanged(it: String) {
            // Keypad changes reach amountInput through this listener. The delete, zero and point
            // buttons below write to tvPOSAmount instead.
            this@QuickCashFragment.amountInput = it
        }
        })
        initQuickKeyboardButtons()
        customGoodsPopupWindow = CustomGoodsPopup(requireActivity())
        customGoodsPopupWindow.setOnConfirmClickListener(object : CustomGoodsPopup.CustomGoodsConfirmListener {
            // The chosen name and tax flag apply to lines added after this point, because each
            // ProductInfo is built from them at add time.
            override fun onCustomConfirmed(name: String, isRate: Boolean) {
                customGoodsPopupWindow.dismiss()
                customName = name
                tvGoodName.text = name
                customIsRate = isRate
            }

        })
    }

    /**
     * Reapplies both invoice switches from SharedPrefs, each defaulting to on. showOrderInfo
     * schedules this after every totals reply.
     */
    fun restoreInvoiceSwitches() {
        sbPOSWriteInvoice.setCurrentState(
            SharedPrefs.getBoolean("SP_IS_WRITE_INVOICE", true))
        sbPOSPrintDetail.setCurrentState(
            SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE_DETAIL", true))
    }

    fun initCreateOrderButton() {
        tvPOSCreateOrder.setOnClickAction {
            createOrder()
        }
    }

    /**
     * Presenter callback after placeOrder succeeds, and the order number is kept for payment and
     * logging. A positive pay amount opens SelectPayTypeActivity, adding the invoice details only
     * when the invoice switch is on. An amount of zero or less is settled at once as cash with no
     * change.
     */
    override fun showOrderPlaced(info: PlaceOrderInfo) {
        orderNo = info.orderNo
        reportTakeBillClick(orderDetailInfo)

        // OrderFinishEvent goes out to other subscribers before payment starts.
        EventBus.getDefault().post(OrderFinishEvent())
        LogWriter.logOrder(info.orderNo, "提交订单成功,orderStep1")
        if (info.orderPayAmt > 0) {
            LogWriter.logOrder(info.orderNo, "是否开启发票,orderStep1:${sbPOSWriteInvoice.isOpen}")
            if (sbPOSWriteInvoice.isOpen) {
                requireActivity().startActivity<SelectPayTypeActivity>(
                    Pair("KEY_ORDER_AMOUNT", info.orderPayAmt),
                    Pair("KEY_ORDER_ID", orderNo),
                    Pair("KEY_INVOICE_MSG", invoiceDescribeMsg)
                )
            } else {
                requireActivity().startActivity<SelectPayTypeActivity>(
                    Pair("KEY_ORDER_AMOUNT", info.orderPayAmt),
                    Pair("KEY_ORDER_ID", orderNo)
                )
            }
        } else {
            payWithCash(info.orderPayAmt, 0.0)
        }
    }

    /**
     * Builds a cash PayOrderReq for the current orderNo and records the change given; the
     * presenter answers through showOrderPaid. Coming from showOrderPlaced with a zero total, the
     * request carries amount 0.0 and change 0.0.
     */
    private fun payWithCash(amount: Double, change: Double) {
        AnalyticsUtils.getInstance().logEvent("Click_paymoney")

        val req = PayOrderReq(PayWay.CASH.channelCode, amount,"", orderNo)
        req.channelChange = change
        LogWriter.logOrder(orderNo, "发起现金支付,收钱:$amount,找零:$change,orderStep3")
        mPresenter.payOrder(req)
    }

    /**
     * Returns the screen to an empty cart: clears the lines, whole-order discounts, the three
     * invoice fields and the member, then shows zero totals. Called after payment, cancellation
     * and invoice hand-off.
     */
    private fun resetCart() {
        cartProducts.clear()
        posCartAdapter.notifyDataSetChanged()

        reduceAmount = 0.0
        discountRate = 1.0
        posBuyerUnitCode.setText("")
        posDeviceCode.setText("")
        posDonateCode.setText("")
        resetMemberState()
        tvPOSCartAmount.text = posCartAdapter.getTotalPrice().toString()
        tvPOSCartNum.text = "0"
    }

    override fun showOrderPaid(info: OrderDetailInfo) {
        Toast.makeText(requireActivity(), R.string.pay_success, Toast.LENGTH_SHORT).show()
        LogWriter.logOrder(orderNo, "订单全部支付完成,orderStep2-4")
        LogWriter.logOrder(orderNo, "发起打印收银小票,orderStep4-1")
        // The paid order is posted on EventBus. This fragment's own onPayWayEvent subscribes to
        // OrderDetailInfo, so it receives this post as well and decides on invoicing there.
        EventBus.getDefault().post(info)

        resetCart()
    }

    /**
     * 初始化发票字段输入框的规则
     */
    private fun initInvoiceFields() {
        //买方统编只能输数字，长度不超过12
        posBuyerUnitCode.inputType = InputType.TYPE_CLASS_NUMBER
        posBuyerUnitCode.filters = arrayOf(InputFilter.LengthFilter(12))
        //长度不超26
        posDeviceCode.inputType = InputType.TYPE_CLASS_TEXT
        posDeviceCode.filters = arrayOf(InputFilter.LengthFilter(26))
        //长度不超20
        posDonateCode.inputType = InputType.TYPE_CLASS_TEXT
        posDonateCode.filters = arrayOf(InputFilter.LengthFilter(20))

        // Focus changes on these fields call updateScanState with the focus flag.
        posBuyerUnitCode.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> updateScanState(hasFocus) }
        posDeviceCode.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> updateScanState(hasFocus) }
        posDonateCode.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus -> updateScanState(hasFocus) }


        // Suggestion popup for donation codes. Picking one writes its code into posDonateCode,
        // which fires the text watcher below again.
        loveCodePopuView = LoveCodePopup(requireActivity())
        loveCodePopuView.setOnclickItemListener(object : LoveCodePopup.OnLoveCodeSelectListener {
            override fun onSelect(loveCodeBean: LoveCodeBean) {
                posDonateCode.text = Editable.Factory.getInstance().newEditable(loveCodeBean.loveCode)
            }
        })

        // Turning invoicing off also turns detail printing off; turning it on leaves detail
        // printing unchanged.
        sbPOSWriteInvoice.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
               if (!isChecked) {
                    sbPOSPrintDetail.setCurrentState(isChecked)
                }
            }
        })

        // Each scan button uses its own request code, which onActivityResult maps back to a field:
        // 133 is the buyer code, 130 the carrier and 132 the donation code.
        ivPOSScanUnitCode.setOnClickAction { launchScanner(getString(R.string.give_the_unit_code), 0, 133) }
        ivPOSScanDeviceCode.setOnClickAction { launchScanner(getString(R.string.give_the_device_no), 1, 130) }
        ivPOSScanDonateCode.setOnClickAction { launchScanner(getString(R.string.give_the_donate), 2, 132) }

        posDonateCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Lookups start at two characters. A single character neither queries nor
                // dismisses, and empty text closes an open popup.
                if (s != null && s.length > 1) {
                    updateLoveCodePopup(RoomDbManager.INSTANCE.getLikeLoveList(s.toString()).orEmpty())
                } else if ((s == null || s.isEmpty()) && loveCodePopuView.isShowing) {
                    loveCodePopuView.dismiss()
                }
            }
        })
        // This replaces the buyer-code focus listener set above, so from here on only the carrier
        // and donation fields call updateScanState.
        posBuyerUnitCode.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> }
    }

    /**
     * Opens the popup only when it is closed and there are matches, then refreshes its list
     * whenever it is open. With no matches, an open popup stays and shows an empty list.
     */
    private fun updateLoveCodePopup(list: List<LoveCodeBean>) {
        if (!loveCodePopuView.isShowing && !list.isEmpty()) {
            loveCodePopuView.showAtTopOffset(llCart, posDonateCode.top, llContain.width)
        }
        if (loveCodePopuView.isShowing) {
            loveCodePopuView.setLoveCodes(list.toMutableList())
        }
    }

    /**
     * Clears focus from the invoice fields and resolves the ARouter route to its activity class
     * with LogisticsCenter.completion. It starts that activity through this fragment's
     * startActivityForResult, so the result comes back to onActivityResult here with the same
     * request code.
     */
    private fun launchScanner(tip: String, type: Int, requestCode: Int) {
        Log.d("requestCode", "requestCode=${requestCode.toString()}")
        posBuyerUnitCode.clearFocus()
        posDeviceCode.clearFocus()
        posDonateCode.clearFocus()
        AppConfig.logEnabled = false
        val postcard = ARouter.getInstance().build("/goodsCenter7/scanCode2")
        LogisticsCenter.completion(postcard)
        val intent = Intent(activity, postcard.destination)
        intent.putExtras(postcard.extras)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Any result that carries data is dispatched by request code, with the scanned text read from
     * the KEY_SCAN_RESULT extra. Code 110 is the member scan and goes through handleScanResult;
     * the others fill one invoice field each.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val code = data.getStringExtra("KEY_SCAN_RESULT")
            when (requestCode) {
                110 -> {
                    handleScanResult(code)
                }
                133 -> {
                    posBuyerUnitCode.text = Editable.Factory.getInstance().newEditable(code)
                }
                130 -> {
                    posDeviceCode.text = Editable.Factory.getInstance().newEditable(code)
                }
                132 -> {
                    posDonateCode.text = Editable.Factory.getInstance().newEditable(code)
                }
            }

        }
    }

    /**
     * Places the order with the same cart, member and discount values as the last totals request.
     * The coupon is sent only when its id equals checkoutCouponIds. For example, if the last
     * totals request left the coupon off because its threshold was not met, checkoutCouponIds is
     * null and the order carries no coupon either. Invoice checks run first and stop the order on
     * any invalid field.
     */
    private fun createOrder() {
        if (!validateInvoiceInput()) {
            return
        }
        val orderProducts = arrayListOf<ProductInOrderInfo>()
        posCartAdapter.data.forEach {
            orderProducts.add(ProductInOrderInfo(it))
        }
        val products = arrayListOf<SimpleProductReq>()
        orderProducts.forEach {
            products.add(SimpleProductReq(it))
        }
        val createOrderRequest = CreateOrderReq(products)
        createOrderRequest.memberId = memberId
        createOrderRequest.orderReduceAmt = reduceAmount
        createOrderRequest.orderDiscount = discountRate

        createOrderRequest.couponIds = couponInfo?.myCouponId?.takeIf { it == checkoutCouponIds }

        mPresenter.placeOrder(createOrderRequest)
    }

    /**
     * Returns true at once when invoicing is off or InvoiceUtils reports no token. Otherwise it
     * fills invoiceDescribeMsg from the three fields, starting at type 1 with an empty value, and
     * each later valid field overwrites both type and value. A buyer code keeps type 1, a carrier
     * barcode gives 2, the invoice-number format gives 4 and a known donation code gives 3. With
     * both a valid buyer code and a known donation code filled, the result is type 3 with the
     * donation code.
     */
    private fun validateInvoiceInput(): Boolean {
        if (!sbPOSWriteInvoice.isOpen || !InvoiceUtils.hasInvoiceToken()) {
            return true
        }
        invoiceDescribeMsg.orderId = orderNo
        var buyerUnitCode = posBuyerUnitCode.text.toString()
        var deviceCode = posDeviceCode.text.toString()
        var donateCode = posDonateCode.text.toString()
        invoiceDescribeMsg.invoiceType = 1
        invoiceDescribeMsg.invoiceValue = ""
        if (buyerUnitCode.length > 0) {
            if (!InvoiceUtils.isValidUniformNumber(buyerUnitCode)) {
                Toast.makeText(
                    requireActivity(),
                    R.string.unuseful_company_code,
                    Toast.LENGTH_SHORT
                ).show()
                return false
            } else {
                invoiceDescribeMsg.invoiceValue = buyerUnitCode
            }
        }
        // A carrier barcode match wins over the invoice-number format when both checks pass.
        if (deviceCode.length > 0) {
            if (InvoiceUtils.isValidCarrierBarcode(deviceCode)
                || InvoiceUtils.isValidInvoiceNumberFormat(deviceCode)
            ) {
                if (InvoiceUtils.isValidCarrierBarcode(deviceCode)) {
                    invoiceDescribeMsg.invoiceValue = deviceCode
                    invoiceDescribeMsg.invoiceType = 2
                } else if (InvoiceUtils.isValidInvoiceNumberFormat(deviceCode)) {
                    invoiceDescribeMsg.invoiceValue = deviceCode
                    invoiceDescribeMsg.invoiceType = 4
                }
            } else {
                Toast.makeText(
                    requireActivity(),
                    R.string.unuseful_invoice_device_code,
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
        }
        if (donateCode.length > 0) {
            // Donation codes must exist in the local Room list, which is the same table that feeds
            // the suggestion popup.
            if (!RoomDbManager.INSTANCE.checkLoveCodeExist(donateCode)) {
                Toast.makeText(requireActivity(), R.string.love_code_not_useful, Toast.LENGTH_SHORT)
                    .show()
                return false
            } else {
                invoiceDescribeMsg.invoiceType = 3
                invoiceDescribeMsg.invoiceValue = donateCode
            }
        }
        invoiceDescribeMsg.isPrintDetail = sbPOSPrintDetail.isOpen
        return true
    }

    /**
     * Wires the extra keypad keys. Delete drops the last character, or clears text of length one,
     * and zero always appends. Point appends only when the text has no dot yet, so 12 becomes 12.
     * and a second tap changes nothing.
     */
    fun initQuickKeyboardButtons() {
        tvCustomProduct.setOnClickAction {
            customGoodsPopupWindow.showAt(llCart, llContain.width)
        }
        llKeyBoardDel.setOnClickAction {
            var yuan = tvPOSAmount.text.toString()
            if (yuan.length > 1) {
                yuan = yuan.substring(0, yuan.length - 1)
            } else {
                yuan = ""
            }
            tvPOSAmount.setText(yuan)
        }
        // AC clears amountInput and totalAmount directly as well as the display.
        tvAC.setOnClickAction {
            amountInput = ""
            totalAmount = BigDecimal(0)
            tvPOSAmount.setText(amountInput)
        }
        tvKeyBoardZero.setOnClickAction {
            var yuan: String = tvPOSAmount.text.toString()
            yuan += "0"
            tvPOSAmount.setText(yuan)
        }
        tvKeyBoardPoint.setOnClickAction {
            var yuan: String = tvPOSAmount.text.toString()
            if (yuan.isEmpty() || !yuan.contains(".")) {
                yuan += "."
                tvPOSAmount.setText(yuan)
            }
        }
        tvKeyBoardAdd.setOnClickAction {
            addCustomProductToCart()
        }
    }

    /**
     * Switches to the keypad view: hides the totals, member and discount panels and clears the
     * amount and discount fields. It also empties orderNo so cart rows are editable again, and
     * sets the label back to check_out so the next tap requests totals.
     */
    private fun showQuickKeyboard() {
        llQuickKeyboard.visibility = View.VISIBLE
        llPOSPreference.visibility = View.GONE
        llBillAndPay.visibility = View.GONE
        llMember.visibility = View.GONE
        llDiscount.visibility = View.GONE
        llToCheck.visibility = View.VISIBLE
        llGoodTop.visibility = View.VISIBLE
        tvPOSAmount.setText("")
        orderNo = ""
        tvDiscountAmount.setText("")
        totalAmount = BigDecimal(0)
        tvPOSTakeOrder.text = getString(R.string.check_out)
        tvClearCart.visibility = View.VISIBLE
    }

    /**
     * Clears the member, coupon and coupon selection and, through showQuickKeyboard, returns to
     * the keypad.
     */
    private fun resetMemberState() {
        showQuickKeyboard()
        llEmptyMember.visibility = View.VISIBLE
        rlPOSLoginAfter.visibility = View.GONE
        selectedCouponIndex = -1
        memberId = ""
        couponInfo = null
    }

    /**
     * Sets up the coupon list and member sign-in. Choosing a coupon stores it and reprices the
     * cart; submitCartOrder then decides whether the coupon is actually applied.
     */
    private fun initCouponList() {
        rvPOSCouponList.layoutManager = LinearLayoutManager(activity)
        chooseCouponAdapter = POSChooseCouponAdapter()
        rvPOSCouponList.adapter = chooseCouponAdapter
        chooseCouponAdapter.setOnItemClickListener { adapter, view, position ->
            selectedCouponIndex = position
            couponInfo = chooseCouponAdapter.getItem(position) as CouponInfo?
            submitCartOrder()
        }
        ivScanMemNumber.setOnClickAction {
            launchScanner(getString(R.string.give_the_member_code), 3, 110)
        }
        tvMemberLogin.setOnClickAction {
            llMember.visibility = View.VISIBLE
            llBillAndPay.visibility = View.GONE
            llDiscount.visibility = View.GONE
            etMemberPhone.setText("")
        }
        posMembertKeyBoard.bindDisplayView(etMemberPhone)
        posMembertKeyBoard.setTextValueChangeListener(object : POSNumberKeyBoardView.OnTextValueChangeListener {
            override fun onValueChanged(it: String) {
            memberPhone = it
        }
        })
        tvMemberCancle.setOnClickAction {
            llMember.visibility = View.GONE
            llBillAndPay.visibility = View.VISIBLE
        }
        //确选会员输入或者扫码后的结果
        tvMemberSure.setOnClickAction {
            // Input starting with M or U is a member code and goes straight to the coupon request.
            // Anything else is looked up as a phone number, and that reply reaches showMemberInfo.
            if (memberPhone.isEmpty()) {
                Toast.makeText(requireActivity(), R.string.memeber_login_hint, Toast.LENGTH_SHORT).show()
            } else {
                if (memberPhone.startsWith("M") || memberPhone.startsWith("U")) {
                    requestCoupons(memberPhone)
                } else {
                    mPresenter.queryMemberByPhone(memberPhone)
                }
            }
        }

        dtvPOSMemberLogout.setOnClickAction {
            CommonDialog.Builder(context!!, 2)
                    .setMessage(getString(R.string.sure_delete_member))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        // Unlike resetMemberState, this stays on the totals view and reprices the
                        // cart without a member or coupon.
                        override fun onConfirm(inputStr: String) {
                            llEmptyMember.visibility = View.VISIBLE
                            rlPOSLoginAfter.visibility = View.GONE
                            memberId = ""
                            couponInfo = null
                            selectedCouponIndex = -1
                            submitCartOrder()
                        }
                    }).create().show()
        }//重置会员扫码
    }

    /**
     * Sets up the whole-order discount panel. The two tabs only change tvDiscountLable, and
     * tvDiscountSure compares that label with the discount string to decide whether the input is
     * an amount off or a percentage.
     */
    private fun initDiscountPanel() {
        tvPOSDiscount.setOnClickAction {
            tvPOSDiscount.setBackgroundResource(R.drawable.bg_corner4dp_c439_right_bottom)
            tvLessPrice.setBackgroundResource(R.drawable.bg_kuang_left_bottom)
            tvPOSDiscount.setTextColor(resources.getColor(R.color.common_white))
            tvLessPrice.setTextColor(resources.getColor(R.color.common_black))
            tvDiscountLable.text = getString(R.string.discount_type_percent)
            tvDiscountAmount.hint = resources.getString(R.string.choose_good_tax)
            tvDiscountAmount.setText("")
        }
        tvLessPrice.setOnClickAction {
            tvPOSDiscount.setBackgroundResource(R.drawable.bg_kuang_right_bottom)
            tvLessPrice.setBackgroundResource(R.drawable.bg_corner4dp_c439_left_bottom)
            tvPOSDiscount.setTextColor(resources.getColor(R.color.common_black))
            tvLessPrice.setTextColor(resources.getColor(R.color.common_white))

            tvDiscountLable.text = getString(R.string.discount)
            tvDiscountAmount.hint = resources.getString(R.string.input_amount)
            tvDiscountAmount.setText("")
        }

        posDiscountKeyBoard.bindDisplayView(tvDiscountAmount)
        posDiscountKeyBoard.setTextValueChangeListener(object : POSNumberKeyBoardView.OnTextValueChangeListener {
            override fun onValueChanged(it: String) {
            discountInput = it
        }
        })
        // Cancel drops both discounts and reprices before clearing the field.
        tvDiscountCancle.setOnClickAction {
            reduceAmount = 0.0
            discountRate = 1.0
            submitCartOrder()
            tvDiscountAmount.setText("")
        }
        tvDiscountSure.setOnClickAction {
            var res = tvDiscountAmount.text.toString()
            if (res.isNotEmpty()) {
                // Amount mode: the value may not exceed goodsPayAmt from the last totals reply.
                // With goodsPayAmt 100.0, entering 20 sets reduceAmount to 20.0 and resets
                // discountRate to 1.0, while entering 120 only shows a toast.
                if (tvDiscountLable.text.toString() == getString(R.string.discount)) {
                    if (orderDetailInfo!!.goodsPayAmt < res.toDouble()) {
                        Toast.makeText(requireActivity(), R.string.discount_num_error, Toast.LENGTH_SHORT).show()
                        return@setOnClickAction
                    }
                    reduceAmount = res.toDouble()
                    discountRate = 1.0
                } else {
                    // Percent mode: values above 100 are refused. An input of 85 becomes
                    // discountRate 0.85 and clears any amount off.
                    if (res.toDouble() > 100) {
                        Toast.makeText(requireActivity(), R.string.discount_percent_error, Toast.LENGTH_SHORT).show()
                        return@setOnClickAction
                    }
                    //清除整单抑价数据
                    reduceAmount = 0.0
                    discountRate = res.toDouble() * 0.01
                }
                submitCartOrder()
            } else {
                // Empty input closes the panel and reprices with whatever discount values are
                // already set.
                llDiscount.visibility = View.GONE
                llBillAndPay.visibility = View.VISIBLE
                submitCartOrder()
            }
        }
        // Opening the panel resets both discounts locally. The displayed totals still include the
        // old discount until the next submitCartOrder.
        llDiscountInfo.setOnClickAction {
            if (cartProducts.size > 0) {
                reduceAmount = 0.0
                discountRate = 1.0
                llDiscount.visibility = View.VISIBLE
                llBillAndPay.visibility = View.GONE
                llMember.visibility = View.GONE
            } else {
                Toast.makeText(requireActivity(), R.string.carts_is_null, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Updates the count and adapter total after a quantity change or delete. Totals are requested
     * again only when a totals reply is on screen; on the keypad view the new amount waits for the
     * next checkout tap.
     */
    private fun refreshCartView() {
        posCartAdapter.clearSelection()
        posCartAdapter.notifyDataSetChanged()
        tvPOSCartAmount.text = posCartAdapter.getTotalPrice().toString()
        tvPOSCartNum.text = posCartAdapter.data.size.toString()
        if (tvPOSTakeOrder.text == getString(R.string.add_good_tip)) {
            submitCartOrder()
        }
    }

    /**
     * Turns the current keypad amount into a cart line, named with customName when one is set. For
     * amountInput 12.5 and customName Tea with the tax flag on, the line is ProductInfo(Tea, true,
     * 12.5). An empty amountInput adds nothing, and the display is cleared after a line is added.
     */
    private fun addCustomProductToCart() {
        if (!amountInput.isEmpty()) {
            if (!customName.isEmpty()) {
                cartProducts.add(ProductInfo(customName, customIsRate, amountInput.toDouble()))
            } else {
                cartProducts.add(ProductInfo(amountInput.toDouble()))
            }
            posCartAdapter.notifyDataSetChanged()
            tvPOSCartAmount.text = posCartAdapter.getTotalPrice().toString()
            tvPOSCartNum.text = posCartAdapter.data.size.toString()
            tvPOSAmount.setText("")
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.getInstance().logScreenById(requireActivity(), "Scan_quickcash")
    }

    /**
     * Phone lookup result. The member number is used for the coupon request, the same call a
     * scanned M or U code makes directly.
     */
    override fun showMemberInfo(info: MemberInfo) {
        requestCoupons(info.memberNumber)
    }

    /**
     * Sends each cart line as a product id with its total amount, together with the member code
     * and the bar and merchant ids read from SharedPrefs. The reply arrives in showMemberCoupon.
     */
    private fun requestCoupons(request: String) {
        val orderProducts = arrayListOf<ProductInOrderInfo>()
        posCartAdapter.data.forEach {
            orderProducts.add(ProductInOrderInfo(it))
        }
        val products = arrayListOf<SimpleGoodReq>()
        orderProducts.forEach {
            products.add(SimpleGoodReq(it.productId, it.totalAmt))
        }
        val barId = SharedPrefs.getString("SP_BARID")
        val mac: String? = SharedPrefs.getString("SP_MERID")
        val getCouponReq = GetCouponReq(request, barId, null, products, mac, "umepos")
        mPresenter.getCoupon(getCouponReq)
    }


    /**
     * Shows the coupon list only when it has entries. When the reply names a member, that member
     * becomes active and the cart is repriced with memberId set; without a member only the coupon
     * list changes.
     */
    override fun showMemberCoupon(bean: ScanMemberCouponRsp) {
        if (!bean.myCouponList.isNullOrEmpty()) {
            llMemberCouponView.visibility = View.VISIBLE
            chooseCouponAdapter.setNewData(bean.myCouponList)
        } else {
            llMemberCouponView.visibility = View.GONE
        }
        var member = bean.member
        if (member != null) {
            llMember.visibility = View.GONE
            llBillAndPay.visibility = View.VISIBLE
            llEmptyMember.visibility = View.GONE
            rlPOSLoginAfter.visibility = View.VISIBLE
            tvPOSMemberName.text = member.userName
            tvPOSMemberTel.text = member.mobileNumber
            memberId = member.memberId
            submitCartOrder()
        }
    }

    /**
     * Requests totals for the current cart with member, discounts and coupon, and the reply
     * arrives in showOrderInfo. A coupon is attached only if canUse is 1 and it is either a type
     * other than minus and discount, or its useByAttainAmount is within goodsPayAmt of the last
     * reply; otherwise a toast explains why. With an empty cart no request is sent and the totals
     * are zeroed.
     */
    private fun submitCartOrder() {
        val orderProducts = arrayListOf<ProductInOrderInfo>()
        posCartAdapter.data.forEach {
            orderProducts.add(ProductInOrderInfo(it))
        }
        val products = arrayListOf<SimpleProductReq>()
        orderProducts.forEach {
            products.add(SimpleProductReq(it))
        }
        val createOrderRequest = CreateOrderReq(products)
        createOrderRequest.memberId = memberId
        createOrderRequest.orderReduceAmt = reduceAmount
        createOrderRequest.orderDiscount = discountRate

        if (couponInfo != null) {
            if (couponInfo?.canUse == "1") {
                if (couponInfo!!.couponType != "minus" && couponInfo!!.couponType != "discount") {
                    createOrderRequest.couponIds = couponInfo!!.myCouponId
                } else {
                    // The threshold is checked against goodsPayAmt of the previous showOrderInfo
                    // reply, not the cart as now edited. If it is not met, the coupon is left off
                    // and only a toast is shown. couponInfo and selectedCouponIndex keep their
                    // values.
                    if (couponInfo!!.useByAttainAmount <= orderDetailInfo!!.goodsPayAmt) {
                        createOrderRequest.couponIds = couponInfo!!.myCouponId
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.coupon_tip) + couponInfo!!.useByAttainAmount, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                var errorReason = couponInfo?.invalideReason
                if (errorReason.isNullOrEmpty()) {
                    Toast.makeText(requireActivity(), getString(R.string.coupon_tip_1), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireActivity(), errorReason, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Records what this request sent, so createOrder can place the order with the same coupon.
        // It is null when no coupon was attached.
        checkoutCouponIds = createOrderRequest.couponIds
        if (createOrderRequest.orderDetailBos != null && !createOrderRequest.orderDetailBos!!.isEmpty()) {
            mPresenter.createOrder(createOrderRequest)
        } else {
            clearTotals()
        }
    }

    /**
     * Presenter reply with priced totals. It shows the totals panel, hides the keypad and discount
     * panel, and sets the label to add_good_tip, which other handlers read as the totals view
     * being on screen.
     */
    override fun showOrderInfo(bean: OrderDetailInfo) {
        orderDetailInfo = bean
        llPOSPreference.visibility = View.VISIBLE
        llBillAndPay.visibility = View.VISIBLE

        llQuickKeyboard.visibility = View.GONE
        llDiscount.visibility = View.GONE
        //更新金额信息
        if (bean.orderReduceAmt > 0.0) {
            tvWholeSingleDiscount.text = getString(R.string.money_unit) + (-bean.orderReduceAmt).toString()
            tvPreferentialAmount.text = (-bean.orderReduceAmt).toString()
        } else if (bean.discountAmt > 0) {
            tvWholeSingleDiscount.text = getString(R.string.money_unit) + (-bean.discountAmt).toString()
            tvPreferentialAmount.text = (-bean.discountAmt).toString()
        } else {
            tvWholeSingleDiscount.text = getString(R.string.choosePreferential)
            tvPreferentialAmount.text = "-0.0"
        }
        tvGoodTotalPrice.text = bean.goodsPayAmt.toString()

        //显示选中的优惠券信息
        chooseCouponAdapter.setSelectedPosition(selectedCouponIndex)
        tvMemberDiscount.text = (-bean.memberDiscountAmt).toString()
        tvCouponAmount.text = (-bean.couponAmt).toString()
        // Invoice fields appear only when something remains to pay.
        if (bean.orderPayAmt > 0) {
            llTicketUi.visibility = View.VISIBLE
            //显示发票部分
        } else {
            llTicketUi.visibility = View.GONE
        }
        tvNeedPayAmount.text = bean.orderPayAmt.toString()
        tvPOSCartAmount.text = bean.orderPayAmt.toString()
        etMemberPhone.setText("")
        tvPOSTakeOrder.text = getString(R.string.add_good_tip)

        // Posted on a view's queue, so the switch states from SharedPrefs are reapplied 300 ms
        // after this reply.
        tvClearCart.postDelayed({ restoreInvoiceSwitches() }, 300)
    }

    /**
     * Zeroes the totals panel without a request, for use when the cart has no lines.
     */
    fun clearTotals() {
        tvGoodTotalPrice.text = "0"
        tvPreferentialAmount.text = "0"
        tvMemberDiscount.text = "0"
        tvCouponAmount.text = "0"
        tvNeedPayAmount.text = "0"
    }

    //一定得手动添加注解，否则一直接受不到
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancleOrderEvent(event: CancleOrderEvent) {
        var cancleStr = event.msg!!
        // After the toast, the cart, discounts, invoice fields and member are reset.
        Toast.makeText(requireActivity(), cancleStr, Toast.LENGTH_SHORT).show()
        resetCart()
    }

    //一定得手动添加注解，否则一直接受不到
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayWayEvent(info: OrderDetailInfo) {
        // Receives every OrderDetailInfo posted on EventBus, including the one showOrderPaid
        // posts. The invoice job is posted only when a token exists and the invoice switch is on,
        // carrying the invoiceDescribeMsg filled when the order was placed. In every case the cart
        // is reset.
        val invoiceMsgStr = invoiceDescribeMsg
        if (InvoiceUtils.hasInvoiceToken()) {
            if (sbPOSWriteInvoice.isOpen) {
                LogWriter.logOrder(orderNo, "发起开立发票,orderStep4-2")
                EventBus.getDefault().post(InvoiceMissionEvent(info, invoiceMsgStr))
            } else {
                LogWriter.logOrder(orderNo, "不需要开立发票,orderStep4-2")
            }
        } else {
            LogWriter.logOrder(orderNo, "不需要开立发票,orderStep4-2")
        }
        resetCart()
    }

    override fun onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanResultEvent(event: ScanResult4QuickEvent) {
        // Scans arriving by event are handled only while the cart has lines, and null or empty
        // results are ignored.
        if (cartProducts.size > 0) {
            if (event.result != null && event.result.isNotEmpty()) {
                handleScanResult(event.result)
            }
        } else {
            Toast.makeText(requireActivity(), R.string.carts_is_null, Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleScanResult(scanResult: String) {
        // Member codes start with M or U and are copied into the phone field before coupons are
        // requested. Any other content is only shown in a toast.
        if (scanResult.startsWith("M") || scanResult.startsWith("U")) {
            //查会员，显示到输入框
            etMemberPhone.setText(scanResult)
            requestCoupons(scanResult)
        } else {
            Toast.makeText(requireActivity(), getString(R.string.scan_content) + scanResult, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clicks are wired per view with setOnClickAction, so this listener method does nothing.
     */
    override fun onClick(v: View?) {
    }

    /**
     * Nothing is loaded up front. The cart starts empty, and the first presenter request comes
     * from checkout, a coupon or discount choice, or member sign-in.
     */
    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

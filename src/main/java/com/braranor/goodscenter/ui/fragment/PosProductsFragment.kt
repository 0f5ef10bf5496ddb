/*
 * Runs a point-of-sale ordering screen. Products come from a paged grid filtered by category, and
 * they collect in a cart list. Checkout sends the cart, member, whole-order reduction or
 * percentage, and coupon to the presenter, which returns a priced order detail; the order is then
 * placed and paid. Requests go out through mPresenter, and results return through the
 * GoodsOrderView callbacks whose names start with show, so most flows are a request here and a
 * callback later that switches panels. cartProducts is the shared state: it is the list handed to
 * the cart adapter, and single-spec grid items enter it as the same objects. EventBus delivers
 * hung orders, scans, cancellations and paid-order details between initView and onDestroy.
 */
package com.braranor.goodscenter.ui.fragment

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.beans.PayOrderReq
import com.braranor.baselibrary.data.enums.PayWay
import com.braranor.baselibrary.data.event.CancleOrderEvent
import com.braranor.baselibrary.data.event.OrderFinishEvent
import com.braranor.baselibrary.data.event.ScanResultEvent
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.data.protocol.CreateOrderReq
import com.braranor.baselibrary.data.protocol.GetCouponReq
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.InvoiceMissionEvent
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.ScanMemberCouponRsp
import com.braranor.baselibrary.data.protocol.SimpleGoodReq
import com.braranor.baselibrary.data.protocol.SimpleProductReq
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.base.BaseMvpFragment2
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.LoveCodePopup
import com.braranor.baselibrary.widgets.POSNumberKeyBoardView
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.baselibrary.widgets.SkuSelectDialog
import com.braranor.baselibrary.widgets.SwitchButton
import com.braranor.baselibrary.widgets.multspecselectview.SelectionListener
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridLayoutManager
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridSnapHelper
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.events.HungOrderEvent
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.presenter.GoodsPresenter
import com.braranor.goodscenter.component.GoodsOrderView
import com.braranor.goodscenter.ui.activity.SelectPayTypeActivity
import com.braranor.goodscenter.ui.adapter.POSCategoryAdapter
import com.braranor.goodscenter.ui.adapter.POSChooseCouponAdapter
import com.braranor.goodscenter.ui.adapter.POSProductsAdapter
import com.braranor.goodscenter.ui.adapter.POSQuickCartProductListAdapter
import com.braranor.goodscenter.widgets.CreateTempGoodsPopup
import com.braranor.goodscenter.widgets.HungOrderListPopup
import com.braranor.goodscenter.widgets.ModifyAttributesPopup
import com.braranor.goodscenter.widgets.SearchProductPopup
import com.braranor.ordercenter.data.protocol.PlaceOrderInfo

import java.util.Date

import kotlinx.android.synthetic.main.fragment_pos_products_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Acts both as the view the presenter reports to and as the EventBus subscriber for the order
 * flow. Panels (goods, category, member, discount, bill-and-pay) are shown or hidden by
 * visibility, and the checkout button's text tells which mode is on screen.
 */
class PosProductsFragment : BaseMvpFragment2<GoodsPresenter>(), View.OnClickListener, GoodsOrderView {

    private lateinit var categoryAdapter: POSCategoryAdapter
    private lateinit var posProductsAdapter: POSProductsAdapter
    private lateinit var gridLayoutManager: PagerGridLayoutManager
    private lateinit var posCartAdapter: POSQuickCartProductListAdapter
    /**
     * Holds the multi-spec product waiting for a SKU choice. It is set just before loadSkuSpecs,
     * and showSpecList and SkuDetailListener read it, so it must be assigned before either runs.
     */
    internal lateinit var multiSpecProduct: ProductInfo
    lateinit var chooseCouponAdapter: POSChooseCouponAdapter
    private lateinit var searchFoodPopupWindow: SearchProductPopup
    private lateinit var createTempPopupWindow: CreateTempGoodsPopup
    private lateinit var loveCodePopuView: LoveCodePopup
    private lateinit var choosePropertyDialog: SkuSelectDialog

    /**
     * Created anew each time the hung-order badge is tapped while it is visible.
     */
    var hungOrderPopup: HungOrderListPopup? = null
    /**
     * Last priced order detail from checkout. The discount-amount check and the coupon threshold
     * check read it with !!, so a checkout must have returned before those paths run.
     */
    var orderDetail: OrderDetailInfo? = null
    var selectedCoupon: CouponInfo? = null
    // The coupon id the last checkout sent; the order carries the coupon only when it matches.
    private var checkoutCouponIds: String? = null
    /**
     * Empty means no member is logged in. updateCartWithLatestPrices uses this to choose between
     * member price and store price.
     */
    var memberId = ""
    /**
     * Filled by the member keypad on every key press and read when the member confirm button is
     * tapped.
     */
    var memberInput = ""
    var discountInput = ""
    /**
     * Position of the chosen coupon in the coupon list, -1 for none. It is pushed back into the
     * coupon adapter whenever an order detail is shown.
     */
    var selectedCouponIndex = -1

    /**
     * One-based page of the product grid. reloadProducts resets it to 1, loadNextPage increments
     * it, and showProductResults appends only when it is above 1.
     */
    private var pageNo = 1
    /**
     * Sum of selectNum × storePrice over the cart, recomputed by refreshCartTotals and stored as a
     * hung order's amount.
     */
    private var cartAmount = 0.0
    /**
     * Whole-order reduction amount, 0.0 for none. It is used together with discount; only one of
     * the two is non-default at a time.
     */
    private var reduceAmount = 0.0
    /**
     * Whole-order multiplier, where 1.0 means no percentage discount and 0.85 means 85% of the
     * price is paid.
     */
    private var discount = 1.0
    /**
     * Order number returned by showPlacedOrder and blank otherwise. Cart rows can only be edited
     * while it is blank, and the invoice and payment logs use it.
     */
    private var orderNo = ""
    private var specSelectPopup: ModifyAttributesPopup? = null
    /**
     * The same list object is passed to the cart adapter in setupCartView, so changes here show up
     * in posCartAdapter.data.
     */
    private var cartProducts: MutableList<ProductInfo> = mutableListOf()
    /**
     * Filled by validateInvoiceInput and handed to the pay screen or to an InvoiceMissionEvent
     * after payment.
     */
    private var invoiceMsg = InvoiceDescibeMsg()

    override val layoutId: Int get() = R.layout.fragment_pos_products_list

    /**
     * Injects the presenter and its dependencies, then attaches this view. It has to run before
     * any mPresenter call.
     */
    override fun initParams() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    /**
     * The order matters: setupCartView creates posCartAdapter, and setupRecyclerViews creates
     * categoryAdapter, before the listeners that use them are wired. Registration happens first so
     * the hung-order count callback, invoked directly at the end, uses the same path as later
     * events.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        setupCartView()
        setupRecyclerViews()
        setupListeners()
        bindCreateOrderButton()
        onHungOrderEvent(HungOrderEvent())
    }

    private fun bindCreateOrderButton() {
        tvPOSCreateOrder.setOnClickAction {
            submitOrder()
        }
    }

    /**
     * Invoice fields are checked first, and the order is only placed when they pass or invoicing
     * is off.
     */
    private fun submitOrder() {
        if (!validateInvoiceInput()) return
        // The request is built from the adapter's rows. Member, whole-order reduction or
        // percentage, and coupon are carried over from the last checkout state; the coupon only
        // when that checkout could apply it.
        val productReqList = posCartAdapter.data.map { ProductInOrderInfo(it) }.map { SimpleProductReq(it) }
        // Example: a coupon "c1" that passed the threshold in the last checkout leaves
        // checkoutCouponIds = "c1", so "c1" is sent. If the threshold failed there,
        // checkoutCouponIds is null and the coupon is left off.
        val createOrderReq = CreateOrderReq(productReqList).apply {
            this.memberId = this@PosProductsFragment.memberId
            orderReduceAmt = reduceAmount
            orderDiscount = discount
            this.couponIds = selectedCoupon?.myCouponId?.takeIf { it == checkoutCouponIds }
        }
        mPresenter.placeOrder(createOrderReq)
    }

    /**
     * Returns false after showing a toast when a filled field is invalid. Fields are checked in
     * the order company code, carrier code, love code, and each valid one overwrites invoiceValue,
     * so the last filled field wins. Type 1 is the default or company code, 2 a carrier barcode, 4
     * an invoice-number format and 3 a love code. Example: a valid company code plus a valid love
     * code ends with type 3 and the love code. With the switch off or no invoice token, it returns
     * true and leaves invoiceMsg untouched.
     */
    private fun validateInvoiceInput(): Boolean {
        if (sbPOSWriteInvoice.isOpen && InvoiceUtils.hasInvoiceToken()) {
            // Copies orderNo as it stands at this point.
            invoiceMsg.orderId = orderNo
            val code = posBuyerUnitCode.text.toString()
            val deviceCode = posDeviceCode.text.toString()
            val loveCode = posDonateCode.text.toString()
            invoiceMsg.invoiceType = 1
            // Resets the value so that a code from an earlier order does not carry over when every
            // field is empty.
            invoiceMsg.invoiceValue = ""
            if (code.isNotEmpty()) {
                if (InvoiceUtils.isValidUniformNumber(code)) {
                    invoiceMsg.invoiceValue = code
                } else {
                    Toast.makeText(requireActivity(), com.braranor.ordercenter.R.string.unuseful_company_code, Toast.LENGTH_SHORT).show()
                    return false
                }
            }
            if (deviceCode.isNotEmpty()) {
                when {
                    InvoiceUtils.isValidCarrierBarcode(deviceCode) -> {
                        invoiceMsg.invoiceValue = deviceCode
                        invoiceMsg.invoiceType = 2
                    }
                    InvoiceUtils.isValidInvoiceNumberFormat(deviceCode) -> {
                        invoiceMsg.invoiceValue = deviceCode
                        invoiceMsg.invoiceType = 4
                    }
                    else -> {
                        Toast.makeText(requireActivity(), com.braranor.ordercenter.R.string.unuseful_invoice_device_code, Toast.LENGTH_SHORT).show()
                        return false
                    }
                }
            }
            if (loveCode.isNotEmpty()) {
                // A love code is accepted only when it is stored in the local Room table.
                if (RoomDbManager.INSTANCE.checkLoveCodeExist(loveCode)) {
                    invoiceMsg.invoiceType = 3
                    invoiceMsg.invoiceValue = loveCode
                } else {
                    Toast.makeText(requireActivity(), com.braranor.ordercenter.R.string.love_code_not_useful, Toast.LENGTH_SHORT).show()
                    return false
                }
            }
            invoiceMsg.isPrintDetail = sbPOSPrintDetail.isOpen
        }
        return true
    }

    /**
     * Wires the invoice fields, member login, coupon list, whole-order discount panel and invoice
     * switches.
     */
    private fun setupListeners() {
        // Length caps: 12 digits for the company code, 26 characters for the carrier code and 20
        // for the love code.
        posBuyerUnitCode.inputType = InputType.TYPE_CLASS_NUMBER
        posBuyerUnitCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
        posDeviceCode.inputType = InputType.TYPE_CLASS_TEXT
        posDeviceCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(26))
        posDonateCode.inputType = InputType.TYPE_CLASS_TEXT
        posDonateCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        // All three invoice fields report focus changes to updateScanState.
        posBuyerUnitCode.setOnFocusChangeListener { _, hasFocus ->
            updateScanState(hasFocus)
        }
        posDeviceCode.setOnFocusChangeListener { _, hasFocus ->
            updateScanState(hasFocus)
        }
        posDonateCode.setOnFocusChangeListener { _, hasFocus ->
            updateScanState(hasFocus)
        }
        loveCodePopuView = LoveCodePopup(requireActivity() as Activity)
        loveCodePopuView.setOnclickItemListener(object : LoveCodePopup.OnLoveCodeSelectListener {
            override fun onSelect(loveCodeBean: LoveCodeBean) {
                posDonateCode.text = Editable.Factory.getInstance().newEditable(loveCodeBean.loveCode)
            }
        })

        // Opens the member panel in place of bill-and-pay and discount, with an empty phone field.
        tvMemberLogin.setOnClickAction {
            llMember.visibility = View.VISIBLE
            llBillAndPay.visibility = View.GONE
            llDiscount.visibility = View.GONE
            etMemberPhone.setText("")
        }
        posMembertKeyBoard.apply {
            bindDisplayView(etMemberPhone)
            setTextValueChangeListener(object : POSNumberKeyBoardView.OnTextValueChangeListener {
                override fun onValueChanged(textStr: String) {
                    memberInput = textStr
                }
            })
        }
        tvMemberCancle.setOnClickAction {
            llMember.visibility = View.GONE
            llBillAndPay.visibility = View.VISIBLE
        }

        // Codes starting with M or U go straight to the coupon lookup. Any other input is sent as
        // a phone number to loadMemberByPhone, whose showMember callback then asks for coupons
        // with the member number.
        tvMemberSure.setOnClickAction {
            if (memberInput.isNullOrEmpty()) {
                Toast.makeText(requireActivity(), com.braranor.goodscenter.R.string.memeber_login_hint, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (memberInput.startsWith("M")) {
                requestCoupons(memberInput)
            } else if (memberInput.startsWith("U")) {
                requestCoupons(memberInput)
            } else {
                mPresenter.loadMemberByPhone(memberInput)
            }
        }
        rvPOSCouponList.apply {
            layoutManager = LinearLayoutManager(getActivity())
            chooseCouponAdapter = POSChooseCouponAdapter()
            rvPOSCouponList.adapter = chooseCouponAdapter
            // Picking a coupon stores its index and object, then re-runs checkout, which checks
            // the coupon against the threshold before it is applied.
            chooseCouponAdapter.setOnItemClickListener { _, _, position ->
                selectedCouponIndex = position
                selectedCoupon = chooseCouponAdapter.getItem(position) as CouponInfo?
                checkoutWithCoupon()
            }
        }
        ivScanMemNumber.setOnClickAction {
            startScanActivity(REQUEST_CODE_SCAN_MEMBER)
        }
        // After confirmation the member and coupon are cleared, and the order is re-priced without
        // them.
        dtvPOSMemberLogout.setOnClickAction {
            CommonDialog.Builder(context!!, 2)
                .setMessage(getString(R.string.sure_delete_member))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        llEmptyMember.visibility = View.VISIBLE
                        rlPOSLoginAfter.visibility = View.GONE
                        memberId = ""
                        selectedCoupon = null
                        selectedCouponIndex = -1
                        checkoutWithCoupon()
                    }
                }).create().show()
        }

        // Switches the discount panel to percentage mode. tvDiscountSure tells the modes apart by
        // this label text, so both handlers must keep setting it.
        tvPOSDiscount.setOnClickAction {
            tvPOSDiscount.setBackgroundResource(R.drawable.bg_corner4dp_c439_right_bottom)
            tvLessPrice.setBackgroundResource(R.drawable.bg_kuang_left_bottom)
            tvPOSDiscount.setTextColor(resources.getColor(R.color.common_white))
            tvLessPrice.setTextColor(resources.getColor(R.color.common_black))
            tvDiscountLable.text = getString(R.string.discount_type_percent)
            tvDiscountAmount.hint = resources.getString(R.string.choose_good_tax)
            tvDiscountAmount.setText("")
        }
        // Switches the discount panel to fixed-amount reduction mode, which uses the
        // R.string.discount label.
        tvLessPrice.setOnClickAction {
            tvPOSDiscount.setBackgroundResource(R.drawable.bg_kuang_right_bottom)
            tvLessPrice.setBackgroundResource(R.drawable.bg_corner4dp_c439_left_bottom)
            tvPOSDiscount.setTextColor(resources.getColor(R.color.common_black))
            tvLessPrice.setTextColor(resources.getColor(R.color.common_white))
            tvDiscountLable.text = getString(R.string.discount)
            tvDiscountAmount.hint = resources.getString(R.string.input_amount)
            tvDiscountAmount.setText("")
        }

        posDiscountKeyBoard.apply {
            bindDisplayView(tvDiscountAmount)
            setTextValueChangeListener(object : POSNumberKeyBoardView.OnTextValueChangeListener {
                override fun onValueChanged(textStr: String) {
                    discountInput = textStr
                }
            })
        }
        // Resets both discount forms to their defaults and re-prices the order.
        tvDiscountCancle.setOnClickAction {
            reduceAmount = 0.0
            discount = 1.0
            checkoutWithCoupon()
            tvDiscountAmount.setText("")
        }
        // Empty input closes the panel and recalculates with the reduceAmount and discount as they
        // are.
        tvDiscountSure.setOnClickAction {
            val preference = tvDiscountAmount.text.toString()
            if (preference.isNullOrEmpty()) {
                llDiscount.visibility = View.GONE
                llBillAndPay.visibility = View.VISIBLE
                checkoutWithCoupon()
                return@setOnClickAction
            }
            // In amount mode the reduction must not exceed goodsPayAmt: with 100.0 payable, 30
            // gives reduceAmount 30.0, while 120 is rejected. In percent mode the value must be at
            // most 100 and is scaled by 0.01, so 85 becomes discount 0.85 with reduceAmount 0.0.
            if (tvDiscountLable.text.toString() == getString(R.string.discount)) {
                if (orderDetail!!.goodsPayAmt < preference.toDouble()) {
                    Toast.makeText(requireActivity(), com.braranor.goodscenter.R.string.discount_num_error, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                } else {
                    reduceAmount = preference.toDouble()
                    discount = 1.0
                }
            } else {
                if (preference.toDouble() > 100) {
                    Toast.makeText(requireActivity(), com.braranor.goodscenter.R.string.discount_percent_error, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                reduceAmount = 0.0
                discount = preference.toDouble() * 0.01
            }
            checkoutWithCoupon()
        }
        // Opening the discount panel first resets any earlier reduction or percentage. An empty
        // cart only shows a toast.
        llDiscountInfo.setOnClickAction {
            if (cartProducts.size > 0) {
                reduceAmount = 0.0
                discount = 1.0
                llDiscount.visibility = View.VISIBLE
                llBillAndPay.visibility = View.GONE
                llMember.visibility = View.GONE
            } else {
                Toast.makeText(requireActivity(), com.braranor.goodscenter.R.string.carts_is_null, Toast.LENGTH_SHORT).show()
            }
        }

        // Turning invoicing off also turns detail printing off; turning it on leaves detail
        // printing as it was.
        sbPOSWriteInvoice.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                if (!isChecked) {
                    sbPOSPrintDetail.setCurrentState(false)
                }
            }
        })

        ivPOSScanUnitCode.setOnClickAction {
            startScanActivity(REQUEST_CODE_SCAN_COMPANY_CODE)
        }
        ivPOSScanDeviceCode.setOnClickAction {
            startScanActivity(REQUEST_CODE_SCAN_INVOICE_DEVICE_CODE)
        }
        ivPOSScanDonateCode.setOnClickAction {
            startScanActivity(REQUEST_CODE_SCAN_DONATE_CODE)
        }
        // Two or more characters query stored love codes by partial match and feed the suggestion
        // popup. Emptying the field closes the popup, and a single character leaves it as it is.
        posDonateCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (null != s && s.length > 1) {
                    showLoveCodePopup(RoomDbManager.INSTANCE.getLikeLoveList(s.toString()).orEmpty())
                    return
                }
                if (s.isNullOrEmpty() && loveCodePopuView.isShowing) {
                    loveCodePopuView.dismiss()
                }
            }
        })
    }


    /**
     * The popup opens only when there are matches. Once it is open, every later result is pushed
     * into it, including an empty one.
     */
    private fun showLoveCodePopup(likeCodeList: List<LoveCodeBean>) {
        if (!loveCodePopuView.isShowing && likeCodeList.isNotEmpty()) {
            loveCodePopuView.showAtTopOffset(llCart, posDonateCode.top, llContain.width)
        }
        if (loveCodePopuView.isShowing) {
            loveCodePopuView.setLoveCodes(likeCodeList.toMutableList())
        }
    }

    /**
     * Clearing focus first fires each invoice field's focus listener with false. The ARouter path
     * is resolved to its destination class and extras so the scan screen can be started for a
     * result, and requestCode routes that result in onActivityResult.
     */
    private fun startScanActivity(requestCode: Int) {
        Log.d("requestCode", "requestCode=" + requestCode)
        posBuyerUnitCode.clearFocus()
        posDeviceCode.clearFocus()
        posDonateCode.clearFocus()
        val postCard = ARouter.getInstance().build("/goodsCenter7/scanCode2")
        LogisticsCenter.completion(postCard)
        val intent = Intent(getActivity(), postCard.destination)
        intent.putExtras(postCard.extras)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Only the KEY_SCAN_RESULT string is used. A member scan that does not start with M or U is
     * shown as a toast rather than looked up, and the other codes fill the matching invoice field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val result: String? = data.getStringExtra("KEY_SCAN_RESULT")
            when {
                requestCode == REQUEST_CODE_SCAN_MEMBER -> {
                    if (result!!.startsWith("M") || result.startsWith("U")) {
                        etMemberPhone.setText(result)
                        requestCoupons(result)
                    } else {
                        Toast.makeText(requireActivity(), result, Toast.LENGTH_SHORT).show()
                    }
                }
                requestCode == REQUEST_CODE_SCAN_COMPANY_CODE -> {
                    posBuyerUnitCode.text = Editable.Factory.getInstance().newEditable(result)
                }
                requestCode == REQUEST_CODE_SCAN_INVOICE_DEVICE_CODE -> {
                    posDeviceCode.text = Editable.Factory.getInstance().newEditable(result)
                }
                requestCode == REQUEST_CODE_SCAN_DONATE_CODE -> {
                    posDonateCode.text = Editable.Factory.getInstance().newEditable(result)
                }
            }
        }
    }

    /**
     * Each cart line becomes its productId and totalAmt, so the server can judge coupon
     * eligibility against the current cart. The store ids come from SharedPrefs, and the response
     * arrives in showMemberCoupon.
     */
    private fun requestCoupons(input: String) {
        val productInOrderInfoList = posCartAdapter.data
            .map { ProductInOrderInfo(it) }
        val simpleGoodsREQS = productInOrderInfoList.map { SimpleGoodReq(it.productId, it.totalAmt) }
        val barId = SharedPrefs.getString("SP_BARID")
        val merId = SharedPrefs.getString("SP_MERID")
        val getCouponReq = GetCouponReq(input, barId, null, simpleGoodsREQS.toMutableList(), merId, "umepos")
        mPresenter.getCoupon(getCouponReq)
    }

    /**
     * Builds the category list, the paged product grid with its tap handling, and the search and
     * temporary-product popups.
     */
    private fun setupRecyclerViews() {
        rvCategoryList.apply {
            layoutManager = LinearLayoutManager(getActivity())
            categoryAdapter = POSCategoryAdapter()
            // Selecting a category restarts the product list at page 1 for that category.
            categoryAdapter.setOnItemClickListener { _, _, position ->
                categoryAdapter.setSelectedPosition(position)
                reloadProducts()
            }
            rvCategoryList.adapter = categoryAdapter
        }

        // Grid of productColCount columns and productRowCount rows, which gives 15 items per page.
        // The snap helper pages it.
        gridLayoutManager = PagerGridLayoutManager(productColCount, productRowCount, PagerGridLayoutManager.VERTICAL)
        rvProducts.apply {
            layoutManager = gridLayoutManager
            PagerGridSnapHelper().attachToRecyclerView(rvProducts)
            posProductsAdapter = POSProductsAdapter()
            posProductsAdapter.setOnItemClickListener { _, _, position ->
                val product = posProductsAdapter.getItem(position) as ProductInfo?
                if (product != null) {
                    // specFlag 1 marks a multi-spec product, which needs a SKU choice via
                    // loadSkuSpecs and showSpecList. Any other product is added directly: an
                    // existing cart row with the same skuId gets selectNum + 1; otherwise the
                    // tapped object itself gets selectNum + 1 and joins the cart, so the grid item
                    // and the cart row share one count.
                    if (product.specFlag != 1) {
                        val goodsItem = cartProducts.firstOrNull { it.skuId == product.skuId }
                        if (null == goodsItem) {
                            product.selectNum += 1
                            product.let { cartProducts.add(it) }
                        } else {
                            goodsItem.selectNum += 1
                        }
                        refreshCartAdapter()
                        refreshCartTotals()
                    } else {
                        multiSpecProduct = product
                        mPresenter.loadSkuSpecs(multiSpecProduct.productId)
                    }
                }
            }
            setupProductRefresh()
            rvProducts.adapter = posProductsAdapter
        }

        searchFoodPopupWindow = SearchProductPopup(requireActivity() as Activity)
        createTempPopupWindow = CreateTempGoodsPopup(requireActivity() as Activity)
        createTempPopupWindow.setOnConfirmClickListener(object : CreateTempGoodsPopup.TempGoodsConfirmListener {
            // The popup is closed before the request is sent; showAddSuccess then reloads the
            // grid.
            override fun onProductAdded(tmpCommodityReq: AddProductReq) {
                createTempPopupWindow.dismiss()
                mPresenter.addProduct(tmpCommodityReq)
            }
        })
        searchFoodPopupWindow.setOnConfirmClickListener(object : SearchProductPopup.OnProductSearchListener {
            override fun onSearch(searchType: Int, searchKey: String) {
                searchProducts(searchType, searchKey)
            }

            // Applies the same add rule as a tap on the grid: a matching skuId increments the
            // count, a new single-spec product is added, and a multi-spec product opens the SKU
            // flow.
            override fun onProductPicked(product: ProductInfo) {
                if (product.specFlag != 1) {
                    val goodsItem = cartProducts.firstOrNull { it?.skuId == product.skuId }
                    if (null == goodsItem) {
                        product.selectNum += 1
                        product.let { cartProducts.add(it) }
                    } else {
                        goodsItem.selectNum += 1
                    }
                    refreshCartAdapter()
                    refreshCartTotals()
                } else {
                    multiSpecProduct = product
                    mPresenter.loadSkuSpecs(multiSpecProduct.productId)
                }
            }

        })
        dtvSearch.setOnClickAction {
            searchFoodPopupWindow.showSearch(llCart, llContain.width)
        }
        llCreateTempGoods.setOnClickAction {
            createTempPopupWindow.showAt(llCart, llContain.width)
        }
    }

    /**
     * Search results come back through showSearchResults and reach the search popup only while it
     * is open.
     */
    private fun searchProducts(searchType: Int, searchKey: String) {
        mPresenter.loadProducts(ProductListReq(null, searchKey, searchType, "on"))
    }

    /**
     * Pull-to-refresh loads categories when none are loaded yet; that callback then reloads
     * products. Otherwise only the products are reloaded.
     */
    private fun setupProductRefresh() {
        srlProducts.setColorSchemeResources(R.color.colorAccent)
        srlProducts.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (categoryAdapter.itemCount == 0) {
                    mPresenter.loadCategories()
                } else {
                    reloadProducts()
                }
            }

        })
        posProductsAdapter.setLoadMoreView(SimpleLoadMoreView())
        posProductsAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A full page means more products may follow
                if (rvProducts.tag == productRowCount * productColCount) {
                    loadNextPage()
                } else {
                    posProductsAdapter.loadMoreEnd()
                }
            }
        }, rvProducts)
    }

    /**
     * Moves to the next page and keeps the selected category filter, if there is one.
     */
    private fun loadNextPage() {
        pageNo += 1
        val productName = ""
        if (productName.isEmpty()) {
            if (categoryAdapter.getSelectedId().isNullOrEmpty()) {
                mPresenter.loadProducts(ProductListReq(null, productName, pageNo, "on"))
            } else {
                mPresenter.loadProducts(ProductListReq(categoryAdapter.getSelectedId(), productName, pageNo, "on"))
            }
        }
    }

    /**
     * Example: 2 × 30.0 plus 1 × 15.0 gives 75.0. The count label shows the number of cart rows,
     * not the sum of quantities.
     */
    private fun refreshCartTotals() {
        cartAmount = cartProducts.map {
            it.selectNum * it.storePrice
        }.sum()
        tvPOSCartNum.text = cartProducts.size.toString()
        tvPOSCartAmount.text = cartAmount.toString()
    }

    /**
     * Builds a pricing request from the cart, member and whole-order discount, and adds the
     * selected coupon only after checking it. The coupon must have canUse "1", and for minus or
     * discount types its useByAttainAmount must not exceed the last goodsPayAmt. Example:
     * threshold 200 against 150 payable shows the tip with 200 and sends no coupon. Whatever id
     * ends up on the request is remembered for submitOrder. An empty cart clears the summary
     * instead of calling the presenter.
     */
    private fun checkoutWithCoupon() {
        val productReqList = cartProducts
            .map { ProductInOrderInfo(it) }
            .map { SimpleProductReq(it) }
        val createOrderReq = CreateOrderReq(productReqList).apply {
            memberId = this@PosProductsFragment.memberId
            orderReduceAmt = reduceAmount
            orderDiscount = discount
            selectedCoupon?.let { couponInfo ->
                if (couponInfo.canUse == "1") {
                    if (couponInfo.couponType == "minus" || couponInfo.couponType == "discount") {
                        if (couponInfo.useByAttainAmount > orderDetail!!.goodsPayAmt) {
                            val tipString = getString(R.string.coupon_tip) + couponInfo.useByAttainAmount
                            Toast.makeText(requireActivity(), tipString, Toast.LENGTH_SHORT).show()
                        } else {
                            this.couponIds = couponInfo.myCouponId
                        }
                    } else {
                        // Other coupon types have no threshold amount
                        this.couponIds = couponInfo.myCouponId
                    }
                } else {
                    // The server's reason is shown when present, and a generic tip otherwise.
                    val tipString = if (!selectedCoupon?.invalideReason.isNullOrEmpty()) {
                        selectedCoupon?.invalideReason.toString()
                    } else {
                        getString(R.string.coupon_tip_1)
                    }
                    Toast.makeText(requireActivity(), tipString, Toast.LENGTH_SHORT).show()
                }
            }
        }
        checkoutCouponIds = createOrderReq.couponIds
        if (createOrderReq.orderDetailBos != null && createOrderReq.orderDetailBos!!.size > 0) {
            mPresenter.createOrderDetail(createOrderReq)
        } else {
            clearOrderSummary()
        }
    }

    /**
     * Shows zero in every summary field for a cart with no lines.
     */
    fun clearOrderSummary() {
        tvGoodTotalPrice.text = "0"
        tvPreferentialAmount.text = "0"
        tvMemberDiscount.text = "0"
        tvCouponAmount.text = "0"
        tvNeedPayAmount.text = "0"
    }

    /**
     * Wires the cart list and its row editing, clear, hang, hung-order list and checkout buttons.
     * The adapter receives cartProducts itself, so the cart and the fragment work on one list.
     */
    private fun setupCartView() {
        tvHungOrder.visibility = View.VISIBLE
        rlGoodTop.visibility = View.VISIBLE
        tvHungNum2.visibility = View.GONE
        rvPOSCartProducts.layoutManager = LinearLayoutManager(getActivity())
        posCartAdapter = POSQuickCartProductListAdapter()
        rvPOSCartProducts.adapter = posCartAdapter
        posCartAdapter.setEmptyView(R.layout.layout_empty_for_select_product, rvPOSCartProducts)
        posCartAdapter.setNewData(cartProducts)
        posCartAdapter.setOnItemClickListener { _, _, position ->
            if (specSelectPopup?.isShowing == true) specSelectPopup?.dismiss()
            val cartProduct = posCartAdapter.getItem(position)
            // Rows open the edit popup only while no order has been placed. The selected position
            // is stored first, because every popup callback reads the row from
            // getSelectedPosition.
            if (orderNo.isNullOrEmpty() && cartProduct != null) {
                posCartAdapter.setSelectedPosition(position)
                showCartItemPopup(cartProduct)
            }
        }
        // Clearing the cart uses the same reset as hanging an order, which also logs out the
        // member and drops the coupon.
        tvClearCart.setOnClickAction {
            if (cartProducts.size > 0) {
                CommonDialog.Builder(requireContext(), 2)
                    .setMessage(getString(R.string.sure_clear_null)).setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            resetAfterHangOrder()
                        }
                    }).create().show()
            } else {
                Toast.makeText(requireActivity(), R.string.carts_is_null, Toast.LENGTH_SHORT).show()
            }
        }

        tvHungOrder.setOnClickAction {
            if (specSelectPopup?.isShowing == true) specSelectPopup?.dismiss()
            if (cartProducts.size == 0) {
                Toast.makeText(requireActivity(), getString(R.string.carts_is_null), Toast.LENGTH_SHORT).show()
            } else {
                CommonDialog.Builder(requireContext(), 2).setMessage(getString(R.string.sure_hung_order))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            hangOrder()
                        }

                    }).create().show()
            }
        }

        rlGoodTop.setOnClickAction {
            if (specSelectPopup?.isShowing == true) specSelectPopup?.dismiss()
            // The badge's visibility doubles as the flag that hung orders exist.
            if (tvHungNum2.visibility == View.VISIBLE) {
                hungOrderPopup = HungOrderListPopup(requireActivity() as Activity)
                hungOrderPopup?.showToRightOf(llCart, llContain.width)
            } else {
                Toast.makeText(requireActivity(), R.string.hung_order_empty_tip, Toast.LENGTH_SHORT).show()
            }
        }

        tvPOSTakeOrder.setOnClickAction {
            if (specSelectPopup?.isShowing == true) specSelectPopup?.dismiss()
            // The add_good_tip text means the bill view is showing, so the button returns to the
            // goods panel. Otherwise it starts checkout for a non-empty cart.
            if (tvPOSTakeOrder.text.toString() == getString(R.string.add_good_tip)) {
                showGoodsPanel()
            } else {
                if (cartProducts.size == 0) {
                    Toast.makeText(requireActivity(), getString(R.string.carts_is_null), Toast.LENGTH_SHORT).show()
                } else {
                    checkoutWithCoupon()
                }
            }
        }
    }

    /**
     * A new popup is built for each tap. Its callbacks edit the selected row in place and then
     * refresh the adapter, and quantity and price changes also re-price the order.
     */
    private fun showCartItemPopup(product: ProductInfo) {
        specSelectPopup = ModifyAttributesPopup(requireActivity() as Activity)
        specSelectPopup?.setOnclickItemListener(object : ModifyAttributesPopup.ModifyListener {
            override fun onPropertyRequested() {
                val category = posCartAdapter.getItem(posCartAdapter.getSelectedPosition())
                if (category != null) {
                    mPresenter.loadProductSpecs(category.productId)
                }
            }

            override fun onQuantityChanged(increase: Boolean) {
                refreshCartAdapter()
                checkoutWithCoupon()
            }

            // The new price goes into storePrice, which refreshCartTotals and the next checkout
            // use.
            override fun onPriceSubmitted(newPrice: Double) {
                val product = posCartAdapter.getItem(posCartAdapter.getSelectedPosition())
                if (product != null) {
                    product.storePrice = newPrice
                }
                refreshCartAdapter()
                checkoutWithCoupon()
                posCartAdapter.clearSelection()
            }

            override fun onSkuSubmitted(skuInfo: SkuInfo?) {
                if (skuInfo != null) {
                    posCartAdapter.getItem(posCartAdapter.getSelectedPosition())?.buildSelfBySku(skuInfo)
                    refreshCartAdapter()
                    posCartAdapter.clearSelection()
                }
                specSelectPopup?.dismiss()
            }

            // Removing through the adapter also removes the row from cartProducts, because both
            // hold the same list.
            override fun onDeleted() {
                specSelectPopup?.dismiss()
                posCartAdapter.remove(posCartAdapter.getSelectedPosition())
                refreshPosCart()
            }
        })
        specSelectPopup?.resetSelection()
        specSelectPopup?.bindProduct(product)
        specSelectPopup?.show2(llCart, llContain.width, product)
    }

    /**
     * Totals here come from the adapter, and the order is re-priced only while the bill view is
     * showing.
     */
    private fun refreshPosCart() {
        posCartAdapter.clearSelection()
        posCartAdapter.notifyDataSetChanged()
        tvPOSCartAmount.text = posCartAdapter.getTotalPrice().toString()
        tvPOSCartNum.text = posCartAdapter.data.size.toString()
        if (tvPOSTakeOrder.text == getString(R.string.add_good_tip)) {
            checkoutWithCoupon()
        }
    }

    /**
     * Returns to product picking and clears orderNo, so cart rows can be edited again.
     */
    private fun showGoodsPanel() {
        llGoods.visibility = View.VISIBLE
        llCategory.visibility = View.VISIBLE
        llPOSPreference.visibility = View.GONE
        llBillAndPay.visibility = View.GONE
        llMember.visibility = View.GONE
        llDiscount.visibility = View.GONE
        orderNo = ""
        tvDiscountAmount.setText("")
        tvPOSTakeOrder.text = getString(R.string.check_out)
        tvClearCart.visibility = View.VISIBLE
        posCartAdapter.clearSelection()
        specSelectPopup?.dismiss()
    }

    /**
     * Also shows the goods panel, and clears the member and coupon selection.
     */
    private fun resetMemberState() {
        showGoodsPanel()
        llEmptyMember.visibility = View.VISIBLE
        rlPOSLoginAfter.visibility = View.GONE
        selectedCouponIndex = -1
        memberId = ""
        selectedCoupon = null
    }

    /**
     * Acts only while the edit popup is open. The selected row's specsIds are marked as chosen in
     * the returned spec groups; a later change in the popup triggers loadSku through
     * SpecConfirmListener.
     */
    override fun showSpecListForEdit(productSpecDataList: List<ProductSpecData>) {
        if (specSelectPopup?.isShowing == true) {
            val currentCategory = posCartAdapter.getItem(posCartAdapter.getSelectedPosition())
            val specIds = currentCategory?.specsIds
            val specList = markSelectedSpecs(productSpecDataList, specIds!!)
            specSelectPopup?.bindSpecs(specList, SpecConfirmListener(specSelectPopup!!, this, productSpecDataList))
        }
    }

    /**
     * Only comma-separated lists are matched. Example: "a1,b2" marks the attributes with attrId a1
     * and b2, while a single id without a comma marks nothing. Flags that are already set are
     * never cleared.
     */
    private fun markSelectedSpecs(specs: List<ProductSpecData>, currentSpecIds: String): List<ProductSpecData> {
        if (currentSpecIds.isNotEmpty() && currentSpecIds.contains(",")) {
            val ids = currentSpecIds.split(",")
            if (!ids.isNullOrEmpty()) {
                for (group in specs) {
                    for (item in group.specAttrVoList) {
                        for (id in ids) {
                            if (item.attrId == id) item.isSelected = true
                        }
                    }
                }
            }
        }
        return specs
    }

    /**
     * Switches to the bill view and stores the detail. Invoice switch defaults are restored after
     * a 300 ms delay. The returned per-goods pay prices are then copied back into the cart.
     */
    override fun showOrderDetail(orderDetailInfo: OrderDetailInfo) {
        orderDetail = orderDetailInfo
        llGoods.visibility = View.GONE
        llCategory.visibility = View.GONE
        llDiscount.visibility = View.GONE
        llPOSPreference.visibility = View.VISIBLE
        llBillAndPay.visibility = View.VISIBLE
        tvPOSTakeOrder.text = getString(R.string.add_good_tip)
        tvClearCart.postDelayed(Runnable {
            restoreInvoiceSwitches()
        }, 300)
        chooseCouponAdapter.setSelectedPosition(selectedCouponIndex)
        showOrderSummary(orderDetailInfo)
        updateCartWithLatestPrices(orderDetailInfo.orderDetailBos, memberId)
    }

    /**
     * Matches on goodsId. With a member logged in the server price goes into storeMemberPrice,
     * otherwise into storePrice, which changes later cart totals.
     */
    private fun updateCartWithLatestPrices(productInOrderInfoList: List<ProductInOrderInfo>, memberId: String) {
        for (item in cartProducts) {
            for (good in productInOrderInfoList) {
                if (item.goodsId == good.goodsId) {
                    if (!memberId.isNullOrEmpty() && memberId.isNotEmpty()) {
                        item.storeMemberPrice = good.goodsPayPrice
                    } else {
                        item.storePrice = good.goodsPayPrice
                    }
                }
            }
        }
        refreshCartAdapter()
    }

    /**
     * The coupon list is shown only when the response has coupons. A member in the response
     * switches to the bill panel, records memberId and re-prices at member rates.
     */
    override fun showMemberCoupon(scanMemberBarCodeResp: ScanMemberCouponRsp) {
        if (scanMemberBarCodeResp.myCouponList != null && scanMemberBarCodeResp.myCouponList.size > 0) {
            llMemberCouponView.visibility = View.VISIBLE
            chooseCouponAdapter.setNewData(scanMemberBarCodeResp.myCouponList)
        } else {
            llMemberCouponView.visibility = View.GONE
        }
        val member = scanMemberBarCodeResp.member
        if (member != null) {
            llMember.visibility = View.GONE
            llBillAndPay.visibility = View.VISIBLE
            llEmptyMember.visibility = View.GONE
            rlPOSLoginAfter.visibility = View.VISIBLE
            tvPOSMemberName.text = member.userName
            tvPOSMemberTel.text = member.mobileNumber
            memberId = member.memberId
            checkoutWithCoupon()
        }
    }

    override fun showMember(memberInfo: MemberInfo) {
        requestCoupons(memberInfo.memberNumber)
    }

    /**
     * Orders with a positive payable amount go to SelectPayTypeActivity; the invoice details are
     * attached only when invoicing is on. A zero-amount order is paid at once as cash with 0.0
     * change.
     */
    override fun showPlacedOrder(orderVo: PlaceOrderInfo) {
        orderNo = orderVo.orderNo
        reportTakeBillClick(orderDetail)
        EventBus.getDefault().post(OrderFinishEvent())
        LogWriter.logOrder(orderVo.orderNo, "提交订单成功,orderStep1")
        if (orderVo.orderPayAmt > 0) {
            LogWriter.logOrder(orderVo.orderNo, "是否开启发票,orderStep1:" + sbPOSWriteInvoice.isOpen)
            if (sbPOSWriteInvoice.isOpen) {
                requireActivity().startActivity<SelectPayTypeActivity>("KEY_ORDER_AMOUNT" to orderVo.orderPayAmt,
                    "KEY_ORDER_ID" to orderNo,
                    "KEY_INVOICE_MSG" to invoiceMsg)
            } else {
                requireActivity().startActivity<SelectPayTypeActivity>("KEY_ORDER_AMOUNT" to orderVo.orderPayAmt,
                    "KEY_ORDER_ID" to orderNo)
            }
        } else {
            payCash(orderVo.orderPayAmt, 0.0)
        }
    }

    /**
     * After the invoice hand-off, the screen goes back to an empty cart.
     */
    override fun showPaidOrder(info: OrderDetailInfo) {
        Toast.makeText(requireActivity(), com.braranor.ordercenter.R.string.pay_success, Toast.LENGTH_SHORT).show()
        LogWriter.logOrder(orderNo, "订单全部支付完成,orderStep2-4")
        LogWriter.logOrder(orderNo, "发起打印收银小票,orderStep4-1")
        // While this fragment is registered, its onPayWayEvent also receives this posted
        // OrderDetailInfo and issues the invoice, so it is issued here only when not registered.
        EventBus.getDefault().post(info)
        // Read once, so the event carries the invoice details as they are at this point.
        val tmpInvoice = invoiceMsg
        if (!EventBus.getDefault().isRegistered(this)) {
            if (InvoiceUtils.hasInvoiceToken()) {
                if (sbPOSWriteInvoice.isOpen) {
                    LogWriter.logOrder(orderNo, "发起开立发票,orderStep4-2")
                    EventBus.getDefault().post(InvoiceMissionEvent(info, tmpInvoice))
                } else LogWriter.logOrder(orderNo, "不需要开立发票,orderStep4-2")
            } else LogWriter.logOrder(orderNo, "不需要开立发票,orderStep4-2")
        }
        resetCheckoutUi()
    }

    override fun showSearchResults(productList: List<ProductInfo>) {
        if (searchFoodPopupWindow.isShowing) {
            searchFoodPopupWindow.updateProducts(productList)
        }
    }

    /**
     * Puts the screen back to the goods panel with an empty cart, no member or coupon, default
     * discounts and empty invoice fields, then reloads page 1.
     */
    private fun resetCheckoutUi() {
        llToCheck.visibility = View.VISIBLE
        llGoodTop.visibility = View.VISIBLE
        llGoods.visibility = View.VISIBLE
        llCategory.visibility = View.VISIBLE
        llPOSPreference.visibility = View.GONE
        llBillAndPay.visibility = View.GONE
        cartProducts.clear()
        refreshCartAdapter()
        reduceAmount = 0.0
        discount = 1.0
        selectedCouponIndex = -1
        orderNo = ""
        tvDiscountAmount.setText("")
        tvPOSTakeOrder.text = getString(R.string.check_out)
        tvClearCart.visibility = View.VISIBLE
        memberId = ""
        selectedCoupon = null
        tvPOSCartAmount.text = posCartAdapter.getTotalPrice().toString()
        tvPOSCartNum.text = cartProducts.size.toString()
        reloadProducts()
        llEmptyMember.visibility = View.VISIBLE
        rlPOSLoginAfter.visibility = View.GONE
        posBuyerUnitCode.setText("")
        posDeviceCode.setText("")
        posDonateCode.setText("")
    }

    /**
     * amountReceivable is the cash taken, and amountOffset is the change recorded in
     * channelChange.
     */
    private fun payCash(amountReceivable: Double, amountOffset: Double) {
        AnalyticsUtils.getInstance().logEvent("Click_paymoney")
        val payOrderReq = PayOrderReq(PayWay.CASH.channelCode, amountReceivable, "", orderNo)
        payOrderReq.channelChange = amountOffset
        LogWriter.logOrder(orderNo, "发起现金支付,收钱:$amountReceivable,找零:$amountOffset,orderStep3")
        mPresenter.payOrder(payOrderReq)
    }

    /**
     * Both switches default to on when nothing is stored.
     */
    fun restoreInvoiceSwitches() {
        sbPOSWriteInvoice.setCurrentState(SharedPrefs.getBoolean("SP_IS_WRITE_INVOICE", true))
        sbPOSPrintDetail.setCurrentState(SharedPrefs.getBoolean("SP_IS_PRINT_INVOICE_DETAIL", true))
    }

    /**
     * Deductions are shown negated, so memberDiscountAmt 5.0 appears as -5.0. A reduction amount
     * takes precedence over a percentage discount amount, and the ticket area is shown only when
     * something is payable.
     */
    fun showOrderSummary(bean: OrderDetailInfo) {
        tvGoodTotalPrice.text = bean.orderOriginalAmt.toString()
        tvMemberDiscount.text = (-1 * bean.memberDiscountAmt).toString()
        tvCouponAmount.text = (-1 * bean.couponAmt).toString()
        tvNeedPayAmount.text = bean.orderPayAmt.toString()
        tvPOSCartAmount.text = bean.orderPayAmt.toString()
        if (bean.orderPayAmt > 0) {
            llTicketUi.visibility = View.VISIBLE
        } else {
            llTicketUi.visibility = View.GONE
        }
        if (bean.orderReduceAmt > 0 || bean.discountAmt > 0) {
            if (bean.orderReduceAmt > 0) {
                tvWholeSingleDiscount.text =
                    getString(R.string.money_unit) + (-1 * bean.orderReduceAmt).toString()
                tvPreferentialAmount.text = (-1 * bean.orderReduceAmt).toString()
            } else {
                tvWholeSingleDiscount.text =
                    getString(R.string.money_unit) + (-1 * bean.discountAmt).toString()
                tvPreferentialAmount.text = (-1 * bean.discountAmt).toString()
            }
        } else {
            tvWholeSingleDiscount.text = getString(R.string.choosePreferential)
            tvPreferentialAmount.text = "-0.0"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderBean(hungOrderBean: HungOrderBean) {
        cartProducts.clear()
        cartProducts.addAll(hungOrderBean.goodList)
        val originalProducts: List<ProductInfo> = posProductsAdapter.data as List<ProductInfo>
        for (item in originalProducts) {
            item.selectNum = 0
            val goodsItem = cartProducts.firstOrNull { it?.skuId == item.skuId }
            if (goodsItem != null) {
                item.selectNum = goodsItem.selectNum
            }
        }
        posProductsAdapter.notifyDataSetChanged()
        tvHungNum2.visibility = View.GONE
        refreshCartTotals()
    }

    /**
     * Saves the cart as a hung order, empties the screen, and posts HungOrderEvent so the badge
     * count is refreshed.
     */
    private fun hangOrder() {
        AnalyticsUtils.getInstance().logEvent("Click_pendorder")
        val hangOrderBean = HungOrderBean().apply {
            createTime = DateUtils.formatDate(Date())
            goodList = cartProducts
            orderAmount = cartAmount
        }
        RoomDbManager.INSTANCE.saveHungOrder(hangOrderBean)
        resetAfterHangOrder()
        EventBus.getDefault().post(HungOrderEvent())
        Toast.makeText(requireActivity(), getString(R.string.hung_order_success), Toast.LENGTH_SHORT).show()
        reloadProducts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderEvent(hungOrderEvent: HungOrderEvent) {
        val hungOrderList = RoomDbManager.INSTANCE.getHungOrderList().orEmpty()
        if (hungOrderList.size > 0) {
            tvHungNum2.visibility = View.VISIBLE
            tvHungNum2.text = hungOrderList.size.toString()
        } else {
            tvHungNum2.visibility = View.GONE
        }
    }

    /**
     * Empties the cart, logs out the member, drops the coupon, zeroes the totals and reloads the
     * grid.
     */
    private fun resetAfterHangOrder() {
        posCartAdapter.clearSelection()
        cartProducts.clear()
        refreshCartAdapter()
        resetMemberState()
        refreshCartTotals()
        reloadProducts()
    }

    override fun initData() {
        mPresenter.loadCategories()
    }

    /**
     * An empty category list also empties the grid.
     */
    override fun showCategoryTree(categoryList: List<CategoryInfo>) {
        categoryAdapter.setNewData(categoryList)
        if (categoryList.isNotEmpty()) {
            reloadProducts()
        } else {
            posProductsAdapter.setNewData(null)
        }
    }

    /**
     * The page size is kept in rvProducts.tag for the load-more check. A page smaller than 15 ends
     * loading more at once.
     */
    override fun showProductResults(productList: List<ProductInfo>) {
        rvProducts.tag = productList.size
        srlProducts.isRefreshing = false
        posProductsAdapter.loadMoreComplete()
        if (pageNo > 1) {
            posProductsAdapter.addData(productList)
        } else {
            posProductsAdapter.setNewData(productList)
        }
        if (rvProducts.tag != productRowCount * productColCount) {
            posProductsAdapter.loadMoreEnd()
        }
    }

    /**
     * Opens the SKU dialog for multiSpecProduct. On confirm, the chosen SKU is written into that
     * product. If a cart row with the resulting skuId exists, its count is raised by the chosen
     * quantity; otherwise a clone is added, so later edits to multiSpecProduct do not reach the
     * cart.
     */
    override fun showSpecList(productSpecDataList: List<ProductSpecData>) {
        choosePropertyDialog = SkuSelectDialog(requireActivity() as Activity,
            multiSpecProduct, productSpecDataList, SkuDetailListener())
        choosePropertyDialog.setOnConfirmClickListener(object : SkuSelectDialog.OnSkuConfirmListener {
            override fun onSkuConfirmed(skuInfo: SkuInfo?) {
                if (skuInfo != null) {
                    multiSpecProduct.buildSelfBySku(skuInfo)
                    val currentMultiSpecItem = cartProducts.firstOrNull { it.skuId == multiSpecProduct.skuId }
                    if (currentMultiSpecItem == null) {
                        multiSpecProduct.let { multiSpecProduct ->
                            cartProducts.add(multiSpecProduct.clone())
                        }
                    } else {
                        currentMultiSpecItem.selectNum += skuInfo.selectedNum
                    }
                    refreshCartAdapter()
                    refreshCartTotals()
                }
            }
        })
        choosePropertyDialog.showAtBottomLeft(llCart, llContain.width)
    }

    /**
     * Kept outside the fragment and given it explicitly. Each selection change asks for the SKU
     * that matches the popup's spec ids on the selected cart row, and the answer arrives in
     * showSkuDetail.
     */
    private class SpecConfirmListener(private val popup: ModifyAttributesPopup, private val fragment: PosProductsFragment, private val list: List<ProductSpecData>) : SelectionListener {
        override fun onSelectionChanged() {
            fragment.run {
                posCartAdapter.getItem(posCartAdapter.getSelectedPosition())?.let { mPresenter.loadSku(it.productId, popup.getSpecIds()) }
            }

        }
    }

    /**
     * Every cart change in this fragment ends with this call, which hands the adapter the current
     * memberId.
     */
    fun refreshCartAdapter() {
        posCartAdapter.setMemberId(memberId)
    }

    /**
     * Looks up the SKU for the spec ids chosen in the add dialog.
     */
    private inner class SkuDetailListener : SelectionListener {
        override fun onSelectionChanged() {
            mPresenter.loadSku(multiSpecProduct.productId, choosePropertyDialog.getSpecIds())
        }
    }

    /**
     * A SKU answer goes to whichever SKU view is open. The initialization check is needed because
     * the add dialog exists only after the first showSpecList.
     */
    override fun showSkuDetail(skuInfo: SkuInfo) {
        if (::choosePropertyDialog.isInitialized && choosePropertyDialog.isShowing) {
            choosePropertyDialog.updateSku(skuInfo)
        }
        if (specSelectPopup?.isShowing == true) {
            specSelectPopup?.bindSku(skuInfo)
        }
    }

    /**
     * Starts again at page 1, filtered by the selected category when one is set.
     */
    private fun reloadProducts() {
        pageNo = 1
        if (categoryAdapter.getSelectedId().isNullOrEmpty()) {
            mPresenter.loadProducts(ProductListReq(null, null, pageNo, "on"))
        } else {
            mPresenter.loadProducts(ProductListReq(categoryAdapter.getSelectedId(), null, pageNo, "on"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancleOrderEvent(cancleOrderEvent: CancleOrderEvent) {
        Toast.makeText(requireActivity(), cancleOrderEvent.msg!!, Toast.LENGTH_SHORT).show()
        resetCheckoutUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScanResultEvent(scanResultEvent: ScanResultEvent) {
        if (!scanResultEvent.result.isNullOrEmpty()) {
            if (cartProducts.size > 0) {
                // Codes starting with M or U are member codes
                if (scanResultEvent.result.startsWith("M") || scanResultEvent.result.startsWith("U")) {
                    etMemberPhone.setText(scanResultEvent.result)
                    requestCoupons(scanResultEvent.result)
                } else {
                    mPresenter.loadProductByBarCode(scanResultEvent.result)
                }
            } else {
                mPresenter.loadProductByBarCode(scanResultEvent.result)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayWayEvent(orderDetail: OrderDetailInfo) {
        val tmpInvoice = invoiceMsg
        if (InvoiceUtils.hasInvoiceToken()) {
            if (sbPOSWriteInvoice.isOpen) {
                LogWriter.logOrder(orderNo, "发起开立发票,orderStep4-2")
                EventBus.getDefault().post(InvoiceMissionEvent(orderDetail, tmpInvoice))
            } else {
                LogWriter.logOrder(orderNo, "不需要开立发票,orderStep4-2")
            }
        } else {
            LogWriter.logOrder(orderNo, "不需要开立发票,orderStep4-2")
        }
        resetCheckoutUi()
    }

    /**
     * Applies the same add rule as a grid tap, with no check of specFlag.
     */
    override fun showScannedProduct(updatedProduct: ProductInfo) {
        ToastUtils.showViewToast(R.layout.toast_success)
        val findItem = cartProducts.firstOrNull { it?.skuId == updatedProduct.skuId }
        if (null == findItem) {
            updatedProduct.selectNum += 1
            updatedProduct.let { cartProducts.add(it) }
        } else {
            findItem.selectNum += 1
        }
        refreshCartAdapter()
        refreshCartTotals()
    }

    override fun showAddSuccess() {
        Toast.makeText(requireActivity(), getString(R.string.add_success), Toast.LENGTH_SHORT).show()
        reloadProducts()
    }

    /**
     * Unregisters what initView registered.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
    }

    /**
     * The four request codes tell the scan results apart in onActivityResult. The row and column
     * counts set the grid size and the 15-item page size.
     */
    companion object {
        private const val REQUEST_CODE_SCAN_MEMBER = 110
        private const val REQUEST_CODE_SCAN_INVOICE_DEVICE_CODE = 130
        private const val REQUEST_CODE_SCAN_DONATE_CODE = 132
        private const val REQUEST_CODE_SCAN_COMPANY_CODE = 133
        private const val productRowCount = 3
        private const val productColCount = 5
    }
}

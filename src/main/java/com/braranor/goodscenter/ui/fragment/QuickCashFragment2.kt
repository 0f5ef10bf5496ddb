/*
 * A quick-cash calculator screen: keypad input builds an amount string, each confirmed amount
 * becomes a ProductInfo line in cartList, and the list is handed to the confirm-order route at
 * checkout. resultAmount holds the running total of amounts confirmed with the add/equal keys,
 * while orderAmount is recomputed from cartList by refreshCartSummary, which also updates the
 * total label and the cart badge. While resultAmount is zero, typing rebuilds a single previewed
 * first item on every keystroke. Later amounts are only added to the cart when add/equal or
 * checkout runs. An EventBus order-finish event clears all of this shared state.
 */
package com.braranor.goodscenter.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.event.OrderFinishEvent
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.ui.base.BaseFragment
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.goodscenter.R
import com.braranor.goodscenter.ui.activity.ScanCodeActivity
import com.braranor.goodscenter.ui.adapter.QuickCartProductListAdapter
import com.braranor.goodscenter.widgets.CustomGoodsDialog
import com.braranor.goodscenter.widgets.QuickCashCartDialog
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import q.rorbin.badgeview.QBadgeView

class QuickCashFragment2 : BaseFragment(), View.OnClickListener {

    /**
     * Created in initViews and attached to the cart icon only when refreshCartSummary finds a
     * positive item count.
     */
    private lateinit var cartBadge: QBadgeView

    /**
     * Seeded from SharedPrefs, and passed into every custom-named ProductInfo this screen creates.
     */
    private var isRateEnabled = false
    /**
     * Always derived by refreshCartSummary from cartList; it is never typed in directly.
     */
    private var orderAmount = 0.0
    /**
     * Digits currently being typed, capped at 7 characters by onKeyInput and cleared whenever an
     * amount is committed.
     */
    private var inputBuilder = StringBuilder()

    /**
     * Zero means no amount has been committed yet, which switches addItemFromInput into its
     * live-preview mode.
     */
    private var resultAmount = BigDecimal(0)
    private val cartList = mutableListOf<ProductInfo>()
    /**
     * When non-empty, new items are created with this name and the rate flag instead of the
     * price-only constructor.
     */
    private var customName = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_quick_cash, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
    }

    private fun initViews() {
        cartBadge = QBadgeView(activity)

        customName = SharedPrefs.getString("KEY_CUSTOM_NAME")
        // The rate flag defaults to true when nothing is stored.
        isRateEnabled = SharedPrefs.getBoolean("KEY_CUSTOM_IS_RATE", true)
        if (customName.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.tvDefineGood).text =
                getString(R.string.defined_good_msg) + "-" + customName
        }

        view!!.findViewById<View>(R.id.btKey0).onClick(this)
        view!!.findViewById<View>(R.id.btKey1).onClick(this)
        view!!.findViewById<View>(R.id.btKey2).onClick(this)
        view!!.findViewById<View>(R.id.btKey3).onClick(this)
        view!!.findViewById<View>(R.id.btKey4).onClick(this)
        view!!.findViewById<View>(R.id.btKey5).onClick(this)
        view!!.findViewById<View>(R.id.btKey6).onClick(this)
        view!!.findViewById<View>(R.id.btKey7).onClick(this)
        view!!.findViewById<View>(R.id.btKey8).onClick(this)
        view!!.findViewById<View>(R.id.btKey9).onClick(this)
        view!!.findViewById<View>(R.id.btKeyDel).onClick(this)
        view!!.findViewById<View>(R.id.btKeyNode).onClick(this)
        view!!.findViewById<View>(R.id.btKeyAC).onClick(this)
        // Add and equal both run onEqual, so each key commits the typed amount the same way.
        view!!.findViewById<View>(R.id.btKeyAdd).setOnClickAction { onEqual() }
        view!!.findViewById<View>(R.id.btKeyEqual).setOnClickAction { onEqual() }
        view!!.findViewById<View>(R.id.ivCart).setOnClickAction {
            if (cartList.size == 0) {
                val noCartString = getString(R.string.carts_is_null)
                Toast.makeText(requireActivity(), noCartString, Toast.LENGTH_SHORT).show()
            } else {
                val cartDialog = QuickCashCartDialog(requireActivity(), cartList)

                cartDialog.setOnClearListener(object : QuickCashCartDialog.OnClearListener {
                    override fun onClear() {
                        inputBuilder.clear()
                        view!!.findViewById<TextView>(R.id.tvResultShow).text = ""
                        resetCalculation()
                    }
                })
                cartDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(p0: DialogInterface?) {
                        // Editing quantities in the dialog can change the cart total, so the
                        // running total is re-synced to orderAmount and pending input is dropped.
                        resultAmount = BigDecimal.valueOf(orderAmount)
                        view!!.findViewById<TextView>(R.id.tvResultShow).text =
                            resultAmount.toString()
                        inputBuilder.clear()
                    }
                })
                cartDialog.setOnModifyProductListener(object :
                    QuickCartProductListAdapter.OnModifyProductListener {
                    override fun onProductModified(productInfo: ProductInfo) {
                        // Items are matched by temId; a modification for an id not in the cart
                        // changes nothing but still refreshes the summary.
                        val p = cartList.filter { it.temId == productInfo.temId }.firstOrNull()
                        if (p != null) {
                            // A quantity of zero removes the line; any other value overwrites
                            // selectNum on the cart's own instance.
                            if (productInfo.selectNum == 0) {
                                cartList.remove(p)
                            } else {
                                p.selectNum = productInfo.selectNum
                            }
                        }
                        refreshCartSummary()
                    }
                })

                cartDialog.show()
            }
        }

        view!!.findViewById<TextView>(R.id.tvRedeem).setOnClickAction {
            // Opens the scanner with the REQUEST_SCAN_REQUEST extra set to true.
            requireActivity().startActivity<ScanCodeActivity>("REQUEST_SCAN_REQUEST" to true)
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly; it only resets when the cart
     * holds items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderFinishEvent(orderFinishEvent: OrderFinishEvent) {
        if (cartList.isEmpty().not()) {
            inputBuilder.clear()
            resultAmount = BigDecimal(0)
            orderAmount = 0.0
            view!!.findViewById<TextView>(R.id.tvResultShow).text = ""
            cartList.clear()
            refreshCartSummary()
        }
    }

    /**
     * Registration happens here, once per view creation, and pairs with the unregister in
     * onDestroyView.
     */
    private fun initListeners() {
        /*eventbus*/
        EventBus.getDefault().register(this)

        // Custom goods entry
        view!!.findViewById<TextView>(R.id.tvDefineGood).setOnClickAction {
            // The dialog starts from the current rate flag; confirming replaces the name and flag
            // in memory only, without writing them to SharedPrefs.
            val customGoodsDialog = CustomGoodsDialog(requireContext(), isRateEnabled)
            customGoodsDialog.setClickListener(object : CustomGoodsDialog.CustomGoodsDialogListener {
                override fun onDefineConfirmed(customName: String, enableRate: Boolean) {
                    this@QuickCashFragment2.customName = customName
                    this@QuickCashFragment2.isRateEnabled = enableRate
                    view!!.findViewById<TextView>(R.id.tvDefineGood).text =
                        getString(R.string.defined_good_msg) + "-" + this@QuickCashFragment2.customName
                }
            }).show()
        }

        // Checkout
        view!!.findViewById<Button>(R.id.btCashPay).setOnClickAction {
            // An empty cart only shows a toast; otherwise checkout decides whether pending input
            // must be committed first.
            if (cartList.size == 0) {
                val noCartString = getString(R.string.carts_is_null)
                Toast.makeText(requireActivity(), noCartString, Toast.LENGTH_SHORT).show()
            } else checkout()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen view on every resume, not only on first display.
        AnalyticsUtils.getInstance().logScreenById(requireActivity(), "Scan_quickcash")
    }

    override fun onClick(v: View) {
        // Button clicks pass their label text as the key; any clicked view that is not a Button is
        // handled as backspace.
        if (v is Button) {
            val key = v.text.toString()
            onKeyInput(key)
        } else {
            // With two or more characters, the last is dropped and the first-item preview is
            // rebuilt, e.g. "125" becomes "12".
            if (inputBuilder.length > 1) {
                inputBuilder =
                    StringBuilder(inputBuilder.substring(0, inputBuilder.length - 1))
                addItemFromInput()
            } else if (inputBuilder.length == 1) {
                inputBuilder.clear()
                // If a running total exists, deleting the last typed digit shows the total again
                // and keeps the cart.
                if (resultAmount.compareTo(BigDecimal(0)) != 0) {
                    view!!.findViewById<TextView>(R.id.tvResultShow).text = resultAmount.toString()
                    return
                }
                // With no running total, deleting the only digit clears the cart and totals.
                resetCalculation()
            } else if (inputBuilder.length == 0) {
                resetCalculation()
            }
            view!!.findViewById<TextView>(R.id.tvResultShow).text = inputBuilder.toString()
        }
    }

    /**
     * The key text must match the literals checked here, such as "AC" and ".", for the special
     * cases to apply.
     */
    private fun onKeyInput(key: String) {
        if (key == "AC") {
            inputBuilder.clear()
            view!!.findViewById<TextView>(R.id.tvResultShow).text = ""
            resetCalculation()
            return
        } else if (inputBuilder.length >= 7) {
            return
        } else if (key == "0" && inputBuilder.toString() == "0") {
            return
        } else if (key == "." && (inputBuilder.toString()
                .contains(".") || inputBuilder.length == 0)
        ) {
            return
        }
        inputBuilder.append(key)
        view!!.findViewById<TextView>(R.id.tvResultShow).text = inputBuilder.toString()
        addItemFromInput()
    }

    /**
     * Clears the cart as well as both totals, so any previewed or committed items are lost.
     */
    private fun resetCalculation() {
        resultAmount = BigDecimal(0)
        orderAmount = 0.0
        cartList.clear()
        refreshCartSummary()
    }

    /**
     * Preview only runs before any amount is committed: the cart is replaced by one item priced
     * from the current input. Typing "1" then "2" leaves a single item at 12, not two items.
     */
    private fun addItemFromInput() {
        if (resultAmount.toDouble() <= 0) {
            // First item
            cartList.clear()
            val itemPrice =
                if (inputBuilder.length == 0) "0" else inputBuilder.toString()
            // An empty or zero input such as "0" or "0." leaves the cart empty after the clear.
            if (itemPrice.toDouble() > 0) {
                // Add item to cart list
                if (customName.isNotEmpty()) {
                    // Add custom product to list
                    cartList.add(
                        ProductInfo(
                            customName, isRateEnabled,
                            itemPrice.toDouble()
                        )
                    )
                } else {
                    cartList.add(ProductInfo(itemPrice.toDouble()))
                }
                refreshCartSummary()
            }
        }
    }

    /**
     * First press commits the typed amount as the running total; the cart already holds it from
     * the preview. Later presses add the typed amount as a new item and to the total. Example:
     * type 12, press add (total 12, cart [12]); type 5, press equal (cart [12, 5], total 17).
     */
    private fun onEqual() {
        if (resultAmount.toDouble() <= 0) {
            // An empty input commits "0", which keeps the screen in preview mode.
            resultAmount = BigDecimal(
                if (inputBuilder.length == 0) "0" else inputBuilder.toString()
            )
            inputBuilder.clear()
        } else {
            val n1 = if (inputBuilder.length == 0) "0" else inputBuilder.toString()
            // Zero or empty input adds no cart line, and adding BigDecimal zero leaves the total
            // unchanged.
            if (n1.toDouble() > 0) {
                // Add item to cart list
                if (customName.isNotEmpty()) {
                    cartList.add(ProductInfo(customName, isRateEnabled, n1.toDouble()))
                } else {
                    cartList.add(ProductInfo(n1.toDouble()))
                }
                refreshCartSummary()
            }

            resultAmount = resultAmount.add(
                BigDecimal(
                    if (inputBuilder.length == 0) "0" else inputBuilder.toString()
                )
            )
            view!!.findViewById<TextView>(R.id.tvResultShow).text = resultAmount.toString()
            inputBuilder.clear()
        }
    }

    private fun checkout() {
        AnalyticsUtils.getInstance().logEvent("Click_quickbill")
        // Only when a total exists and digits are still pending is the typed amount committed
        // first, mirroring onEqual; otherwise any typed first amount is already in the cart as the
        // preview.
        if (resultAmount.toDouble() > 0) {
            if (inputBuilder.isNotEmpty()) {
                val tempNumber = inputBuilder.toString()

                if (customName.isNotEmpty()) {
                    cartList.add(ProductInfo(customName, isRateEnabled, tempNumber.toDouble()))
                } else {
                    cartList.add(ProductInfo(tempNumber.toDouble()))
                }
                refreshCartSummary()

                resultAmount = resultAmount.add(
                    BigDecimal(
                        if (inputBuilder.length == 0) "0" else inputBuilder.toString()
                    )
                )
                view!!.findViewById<TextView>(R.id.tvResultShow).text = resultAmount.toString()
                inputBuilder.clear()

                // orderAmount was just recomputed by refreshCartSummary, so the new item is
                // included in the limit check.
                val checkoutAmount = orderAmount
                // Totals above 9,999,999 are refused with a toast and no navigation.
                if (checkoutAmount > 9999999) {
                    val couldNotOverMillionString = getString(R.string.order_amount_too_big)
                    Toast.makeText(
                        requireActivity(),
                        couldNotOverMillionString,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Navigation is posted 100 ms later on the pay button; the cart list object is
                    // passed under KEY_CART_LIST.
                    view!!.findViewById<Button>(R.id.btCashPay).postDelayed(object : Runnable {
                        override fun run() {
                            ARouter.getInstance().build("/orderCenter/confirmOrder")
                                .withObject("KEY_CART_LIST", cartList).navigation()
                        }

                    }, 100)
                }
                return
            }
        }

        // Same limit check for carts that need no extra commit; here navigation happens
        // immediately.
        if (orderAmount > 9999999) {
            val couldNotOverMillionString = getString(R.string.order_amount_too_big)
            Toast.makeText(requireActivity(), couldNotOverMillionString, Toast.LENGTH_SHORT).show()
        } else {
            ARouter.getInstance().build("/orderCenter/confirmOrder")
                .withObject("KEY_CART_LIST", cartList).navigation()
        }
    }

    private fun refreshCartSummary() {
        // Cart summary
        val cartCount = cartList.map { it.selectNum }.sum()

        // Quantity times store price over all lines, e.g. 2 × 12 plus 1 × 5 gives a count of 3 and
        // an amount of 29.
        orderAmount = cartList.map { it.selectNum * it.storePrice }.sum()
        view!!.findViewById<TextView>(R.id.tvOrderAmount).text =
            orderAmount.formatTwdRounded()

        // An empty cart, or one whose quantities sum to zero or less, hides the badge instead of
        // showing 0.
        if (cartCount <= 0) {
            cartBadge.visibility = View.GONE
        } else {
            cartBadge.visibility = View.VISIBLE
            cartBadge.setBadgeGravity(Gravity.END or Gravity.TOP)
            cartBadge.setGravityOffset(0f, -1f, true)
            cartBadge.setBadgeTextSize(13f, true)
            cartBadge.setBadgePadding(2f, true)
            cartBadge.stroke(ContextCompat.getColor(activity!!, R.color.common_white), 1f, false)
            // Badge styling and binding are reapplied on every refresh that shows a count.
            cartBadge.bindTarget(view!!.findViewById<ImageView>(R.id.ivCart)).setBadgeNumber(cartCount)
        }
    }

    /**
     * Unregistering here as well as in onDestroyView covers teardown that reaches onDestroy.
     */
    override fun onDestroy() {
        /*eventbus*/
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The event handler uses the view, so it is unsubscribed as soon as the view is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}

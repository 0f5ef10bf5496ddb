/*
 * Runs a barcode-scanning checkout screen that builds a cart of ProductInfo lines from scans or
 * typed codes and can check it out, hold it as a hung order or edit it. A scanned or typed code
 * goes to BarCodePresenter, which answers with showProductInfo or showError; each answer resumes
 * scanning after 700 ms. cartList is the shared state: addToCart, the cart screen result and
 * OrderFinishEvent change it, and each change ends in refreshCartBadge, which recomputes the count
 * badge and orderAmount. On back, the cart is returned to the caller under KEY_CART_LIST2 with
 * result code 217.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Intent
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.simonlee.xcodescanner.view.AdjustTextureView
import cn.simonlee.xcodescanner.view.ScannerFrameView

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.event.OrderFinishEvent
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.ui.activity.BaseScanActivity
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.events.HungOrderEvent
import com.braranor.goodscenter.presenter.BarCodePresenter
import com.braranor.goodscenter.component.ProductView

import kotlinx.android.synthetic.main.activity_scan_product_to_cart.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivityForResult

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

import java.io.Serializable
import java.util.Date

class ScanProductToCartActivity : BaseScanActivity<BarCodePresenter>(), View.OnClickListener, ProductView {

    /**
     * One entry per skuId; the quantity of each entry is held in its selectNum.
     */
    private val cartList = mutableListOf<ProductInfo>()

    /**
     * Recomputed only in refreshCartBadge, so it matches cartList only after that call.
     */
    private var orderAmount = 0.0//订单总金额

    private lateinit var mCartBdage: QBadgeView


    override fun initParams() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        // The presenter reports results through the ProductView callbacks of this activity.
        mPresenter.view = this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_product_to_cart
    }

    override fun initViews() {
        ImmersionBar.setTitleBar(this, headerBar)
        // The launching screen must put KEY_CART_LIST in the intent, or this cast to a non-null
        // list fails.
        val list: MutableList<ProductInfo> = intent.getSerializableExtra("KEY_CART_LIST") as MutableList<ProductInfo>
        cartList.addAll(list)
        mCartBdage = QBadgeView(this)
        refreshCartBadge()
        btCheckOut.onClick(this)
        btHungOrder.onClick(this)
        ivCart.onClick(this)
        btConfirm.onClick(this)
    }

    companion object {
        const val REQUEST_SHOPPING_CART2 = 217
    }

    override fun initExtra() {
        EventBus.getDefault().register(this)
    }

    private fun refreshCartBadge() {
        // Example: lines with selectNum 2 at storePrice 30.0 and selectNum 1 at 15.0 give
        // goodsCount 3 and orderAmount 75.0.
        val goodsCount: Int = cartList.map { it.selectNum }.sum()
        orderAmount = cartList.map { it.selectNum * it.storePrice }.sum()
        tvOrderAmount.text = orderAmount.formatTwdRounded()
        // An empty cart hides the badge; otherwise the badge is styled and bound to ivCart with
        // the total piece count.
        if (goodsCount <= 0) {
            mCartBdage.visibility = View.GONE
        } else {
            mCartBdage.visibility = View.VISIBLE
            mCartBdage.setBadgeGravity(Gravity.TOP or Gravity.END)//设置位置
            mCartBdage.setGravityOffset(0F, -1F, true)
            mCartBdage.setBadgeTextSize(13F, true)
            mCartBdage.setBadgePadding(2F, true)
            mCartBdage.stroke(ContextCompat.getColor(this, R.color.common_white), 1F, false)
            val target: Badge = mCartBdage.bindTarget(ivCart)
            target.setBadgeNumber(goodsCount)
        }
    }

    override fun handleScanResult(scanCode: String) {
        // Scanning stays paused until showProductInfo or showError resumes it.
        pauseScan()
        // Puts the scanned code in the input field, so btConfirm can query the same code again by
        // hand.
        etBarCode.text = Editable.Factory.getInstance().newEditable(scanCode)
        mPresenter.queryProductByBarCode(scanCode)
    }

    override fun showProductInfo(productInfo: ProductInfo) {
        ToastUtils.showViewToast(R.layout.toast_success)
        addToCart(productInfo)
        // Posted through btCheckOut only to get a delay on the main thread; scanning restarts 700
        // ms after the success toast.
        btCheckOut.postDelayed({
            resumeScan()
        }, 700)
    }

    private fun addToCart(info: ProductInfo) {
        // A repeat scan of the same skuId adds 1 to the existing line instead of adding a new
        // line. For example, scanning one SKU three times gives one line with selectNum 3.
        val goodsInfoBean = cartList.firstOrNull {
            it.skuId == info.skuId
        }
        if (goodsInfoBean == null) {
            // The first scan of a product sets its quantity to 1, whatever selectNum it came with.
            info.selectNum = 1
            cartList.add(info)
        } else {
            goodsInfoBean.selectNum += 1
        }
        refreshCartBadge()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderFinishEvent(invoiceTimeOutEvent: OrderFinishEvent) {
        cartList.clear()
        refreshCartBadge()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            btCheckOut.id -> {
                if (cartList.isEmpty()) {
                    Toast.makeText(this, getString(R.string.carts_is_null), Toast.LENGTH_SHORT).show()
                    return
                }
                // Passes the cartList object itself to the confirm-order route; an empty cart is
                // stopped by the check above.
                ARouter.getInstance()
                        .build("/orderCenter/confirmOrder")
                        .withObject("KEY_CART_LIST", cartList)
                        .navigation()
            }
            btHungOrder.id -> {
                if (cartList.isEmpty()) {
                    Toast.makeText(this, getString(R.string.carts_is_null), Toast.LENGTH_SHORT).show()
                    return
                }
                // The hung order is saved only when the dialog's confirm callback runs; its input
                // string is ignored.
                SimpleDialog.Builder(this, SimpleDialog.DIALOG_TYPE_MESSAGE)
                        .setMessage(getString(R.string.sure_hung_order))
                        .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                saveHungOrder2()
                            }
                        }).build().show()
            }
            ivCart.id -> {
                // Request code 116 is not checked later; onActivityResult acts only on the result
                // code 217.
                startActivityForResult<CartActivity>(116, "KEY_CART_LIST" to cartList)
            }
            btConfirm.id -> {
                // Lets a code typed by hand go to the same presenter query as a scanned code.
                val queryCode: String = etBarCode.text.toString()
                if (queryCode.isEmpty()) {
                    Toast.makeText(this, getString(R.string.input_good_code), Toast.LENGTH_SHORT).show()
                    return
                }
                mPresenter.queryProductByBarCode(queryCode)
            }
        }
    }

    private fun saveHungOrder2() {
        // Builds the held order from the current cart and the orderAmount last computed by
        // refreshCartBadge, saves it, then empties the cart and posts HungOrderEvent.
        val hungOrderBean = HungOrderBean()
        hungOrderBean.createTime = DateUtils.formatDateTime(Date())
        hungOrderBean.goodList = cartList
        hungOrderBean.orderAmount = orderAmount
        RoomDbManager.INSTANCE.saveHungOrder(hungOrderBean)
        cartList.clear()
        refreshCartBadge()
        EventBus.getDefault().post(HungOrderEvent())
        Toast.makeText(this, getString(R.string.hung_order_success), Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 217 replaces the cart with the list returned under KEY_CART_LIST2; any
        // other result leaves the cart as it was.
        if (resultCode == REQUEST_SHOPPING_CART2) {
            cartList.clear()
            cartList.addAll(data?.getSerializableExtra("KEY_CART_LIST2") as List<ProductInfo>)
            refreshCartBadge()
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        // Sends the cart back under KEY_CART_LIST2 with code 217, the same contract this activity
        // reads in onActivityResult.
        intent.putExtra("KEY_CART_LIST2", cartList as Serializable)
        setResult(REQUEST_SHOPPING_CART2, intent)
        super.onBackPressed()
    }

    override fun showError(baseException: BaseException) {
        Toast.makeText(this, getString(R.string.search_fail), Toast.LENGTH_SHORT).show()
        // Status 401 or 407 also opens the login route with KEY_LOGOUT_JUMP set to true.
        if (baseException.status == 401 || baseException.status == 407) {
            ARouter.getInstance().build("/userCenter/login").withBoolean("KEY_LOGOUT_JUMP", true).navigation()
        }
        // Scanning resumes after a failed query too, so one error does not leave the scanner
        // paused.
        btCheckOut.postDelayed({
            resumeScan()
        }, 700)
    }

    override fun getCameraView(): AdjustTextureView {
        return textureView
    }

    override fun getFrameView(): ScannerFrameView {
        return scannerFrame
    }
}

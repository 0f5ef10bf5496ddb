/*
 * Shows a shopping cart passed in by the caller, lets the user change quantities, clear everything
 * or go on to order confirmation, and hands the edited cart back when the screen closes. The list
 * read from the launching intent is copied into cartList. That one list is then shared by the
 * adapter, the order total, the navigation to order confirmation and the result intent. Any change
 * to it must be followed by updateOrderAmount so the total and the list visibility stay current.
 */
package com.braranor.goodscenter.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.goodscenter.R
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.presenter.GoodsCenterPresenter
import com.braranor.goodscenter.component.GoodsCenterComponent
import com.braranor.goodscenter.ui.adapter.CartProductListAdapter
import kotlinx.android.synthetic.main.activity_cart.*
import java.io.Serializable

class CartActivity : BaseMvpActivity<GoodsCenterPresenter>(), GoodsCenterComponent {
    override fun initPresenter() {
        com.braranor.goodscenter.injection.component.GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        // Set after inject(this), which is what fills mPresenter.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_cart
    }

    private lateinit var cartProductListAdapter: CartProductListAdapter

    /**
     * The one working copy of the cart. Edits happen in place so every reader sees the same items.
     */
    private val cartList: MutableList<ProductInfo> = mutableListOf()

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)

        // The caller must put a List of ProductInfo under "KEY_CART_LIST". Its items are copied
        // into cartList rather than kept as the intent's list.
        val list: List<ProductInfo> =
            intent.getSerializableExtra("KEY_CART_LIST") as List<ProductInfo>
        cartList.addAll(list)
        cartProductListAdapter = CartProductListAdapter()
        cartProductListAdapter.setOnModifyProductListener(object : CartProductListAdapter.OnModifyProductListener{
            override fun onModify(productInfo: ProductInfo) {
                // An item whose quantity has dropped to 0 leaves the cart. Any other change only
                // needs the total recomputed.
                if (productInfo.selectNum == 0){
                    cartList.remove(productInfo)
                    cartProductListAdapter.notifyDataSetChanged()
                }
                updateOrderAmount()
            }

        })


        rvCart.layoutManager = LinearLayoutManager(this)
        rvCart.adapter = cartProductListAdapter


        // The adapter is handed cartList itself, so the in-place remove and clear calls elsewhere
        // need only notifyDataSetChanged, not another setNewData.
        cartProductListAdapter.setNewData(cartList)

        // Sets the first total and hides the list right away if the cart arrived empty.
        updateOrderAmount()

        headerBar.setRightOnclick(object : HeaderBar.OnRightClickListener {
            override fun onClick() {
                SimpleDialog.Builder(this@CartActivity, SimpleDialog.DIALOG_TYPE_MESSAGE)
                    .setMessage(getString(R.string.sure_clear_null))
                    .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            cartList.clear()
                            cartProductListAdapter.notifyDataSetChanged()
                            updateOrderAmount()
                            // Closing through onBackPressed returns the now empty list to the
                            // caller as the result.
                            onBackPressed()
                        }

                    })
                    .build().show()

            }

        })

        btPlaceOrder.setOnClickAction {
            // An empty cart shows a toast and does not navigate.
            if (cartList.size == 0) {
                val toast: Toast = Toast.makeText(this, getString(R.string.carts_is_null), Toast.LENGTH_SHORT)
                toast.show()
            } else {
                ARouter.getInstance()
                    .build("/orderCenter/confirmOrder")
                    .withObject("KEY_CART_LIST", cartList)
                    .navigation()
            }
        }

    }

    fun updateOrderAmount() {
        // Total is the sum of quantity times store price. For example, 2 × 15.0 plus 1 × 9.5 gives
        // 39.5, which formatTwdRounded then formats.
        val orderAmount: Double = cartList.map {
            it.selectNum * it.storePrice
        }.sum()
        tvOrderAmount.text = orderAmount.formatTwdRounded()

        // Hides the list when nothing is left, such as after the last item reaches 0 or the cart
        // is cleared.
        rvCart.visibility = if (cartList.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        val intent: Intent = Intent()
        // The result is set before super.onBackPressed. The caller reads the edited list under
        // "KEY_CART_LIST2", which differs from the key used for input.
        intent.putExtra("KEY_CART_LIST2", cartList as Serializable)
        // Result code under which the caller reads back the updated cart
        setResult(ScanProductToCartActivity.REQUEST_SHOPPING_CART2, intent)
        super.onBackPressed()
        finish()
    }
}

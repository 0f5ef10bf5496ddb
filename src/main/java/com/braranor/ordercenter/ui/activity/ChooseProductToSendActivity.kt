/*
 * Lets the user pick which unsent products of an order to ship, then passes them to
 * SendProductsActivity. The cart list and the buyer arrive as intent extras. Every product is kept
 * in cartProducts, but only unsent ones reach the adapter, where a tap flips the item's isSelected
 * flag. The Next button checks the selection against the buyer's 7-Eleven store. This screen stays
 * open behind the send screen and closes when a SendSuccessEvent is posted on the EventBus.
 */
package com.braranor.ordercenter.ui.activity

import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.OrderBuyerVo
import com.braranor.baselibrary.data.protocol.ProductInOrderInfo
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.events.SendSuccessEvent
import com.braranor.ordercenter.ui.adapter.ChooseGoodsToSendAdapter

import kotlinx.android.synthetic.main.activity_choose_product_to_send.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ChooseProductToSendActivity : BaseActivity() {
    private lateinit var orderBuyer : OrderBuyerVo
    private lateinit var chooseGoodsToSendAdapter : ChooseGoodsToSendAdapter
    /**
     * Holds every product from the intent, sent ones included; the Next check counts the unsent
     * ones in this list.
     */
    private val cartProducts = mutableListOf<ProductInOrderInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_product_to_send)
        initTopBar(headerBar as HeaderBarForPad)
        chooseGoodsToSendAdapter = ChooseGoodsToSendAdapter()
        // The selection lives on the item objects themselves, and the full refresh redraws the
        // tapped row with its new state.
        chooseGoodsToSendAdapter.setOnItemClickListener { adapter, view, position ->
            (chooseGoodsToSendAdapter.getItem(position) as ProductInOrderInfo).isSelected = !(chooseGoodsToSendAdapter.getItem(position) as ProductInOrderInfo).isSelected
            chooseGoodsToSendAdapter.notifyDataSetChanged()
        }
        rvProducts.layoutManager = LinearLayoutManager(this)
        rvProducts.adapter = chooseGoodsToSendAdapter
        // Must run after the adapter exists and is attached, since initData fills it and wires a
        // button that reads it.
        initData()
        EventBus.getDefault().register(this)
    }

    fun initData() {
        // Both extras are required: a missing one gives null, and the cast to a non-null type then
        // throws.
        val data = intent.getSerializableExtra("KEY_CART_LIST") as List<ProductInOrderInfo>
        cartProducts.addAll(data)
        orderBuyer = intent.getSerializableExtra("KEY_BUYER") as OrderBuyerVo
        // only products that have not been sent yet can be chosen
        chooseGoodsToSendAdapter.setNewData(cartProducts.filter {
            it.sendStatus == "unsend"
        })

        btNext.setOnClickAction {
            // with a 7-Eleven store every product has to be chosen
            if (orderBuyer.sevenElevenStoreId != null && orderBuyer.sevenElevenStoreId!! > 0 && chooseGoodsToSendAdapter.getSelectedItems().size != cartProducts.count { it.sendStatus == "unsend" }) {
                val snackbar = Toast.makeText(
                    this,
                    getString(R.string.pls_choose_product_to_send_tips),
                    Toast.LENGTH_SHORT
                )
                snackbar.show()
            } else if (chooseGoodsToSendAdapter.getSelectedItems().isEmpty()) {
                val snackbar = Toast.makeText(
                    this,
                    getString(R.string.pls_choose_product_to_send),
                    Toast.LENGTH_SHORT
                )
                snackbar.show()
            } else {
                startActivity<SendProductsActivity>(
                    "KEY_CART_LIST" to chooseGoodsToSendAdapter.getSelectedItems(),
                    "KEY_BUYER" to orderBuyer
                )
            }
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread, where finish() is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendSuccessEvent(invoiceTimeOutEvent: SendSuccessEvent) {
        finish()
    }

    override fun onDestroy() {
        // Paired with the register call in onCreate, so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}

/*
 * Renders a cart on a secondary display in step with EventBus posts: views start empty at
 * creation, are replaced whole on each order post, and are scrolled by each scroll event's deltas;
 * it listens only between onStart and onStop.
 */
package com.braranor.umebiz.ui.activity

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.widget.ScrollView
import android.widget.TextView
import com.braranor.baselibrary.data.beans.SecondScreenOrderInfo
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.ordercenter.data.events.SecondSrceenEvent
import com.braranor.umebiz.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Customer display of the catering main screen: the shop name, and the order being taken as the
 * ordering page posts it (SecondScreenOrderInfo on EventBus): dishes, count and amounts. The dish
 * list follows the scrolling of the ordering page's list (SecondSrceenEvent).
 */
class SecondScreenPresentation(outerContext: Context, display: Display) : Presentation(outerContext, display) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.presentation_second_screen)
        findViewById<TextView>(R.id.tvSecondShopName).text = SharedPrefs.getString("SP_BARNAME")
        // Fills goods, count and amount with empty text, 0 and 0.00 until the first order post
        // arrives.
        showOrder(null)
    }

    override fun onStart() {
        super.onStart()
        // EventBus rejects a second register of the same subscriber, so the check guards a
        // repeated onStart.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showOrder(info: SecondScreenOrderInfo?) {
        // Each cart item becomes one line of name, x plus quantity, and price, separated by two
        // spaces; a null info or null list yields empty text.
        val lines = info?.foodInCartList.orEmpty().joinToString("\n") {
            "${it.productName}  x${it.productQuantity}  ${it.productPrice}"
        }
        findViewById<TextView>(R.id.tvSecondGoods).text = lines
        findViewById<TextView>(R.id.tvSecondCount).text = (info?.menuCount ?: 0).toString()
        // Two decimals in the default locale: a fee of 12.5 shows 12.50, and a missing one 0.00.
        findViewById<TextView>(R.id.tvSecondAmount).text = String.format("%.2f", info?.shouldPayFee ?: 0.0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListScrolled(event: SecondSrceenEvent) {
        // scrollBy is relative, so the list stays aligned only if every scroll post arrives;
        // ScrollView clamps at its content's edges.
        findViewById<ScrollView>(R.id.svSecondGoods).scrollBy(event.dx, event.dy)
    }
}

/*
 * Opens the cart with a list of goods passed as an intent extra, checks the total it shows, and
 * follows the order flow. Placing the order starts the confirmation screen, which the test builds
 * from that same intent, so it sees the cart too. Confirming there places an unpaid order in the
 * backend and opens the checkout with the order's id and amount, which the test uses to read the
 * order back. An empty cart stops at a toast and starts nothing.
 */
package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.braranor.baselibrary.data.protocol.ProductInfo;
import com.braranor.goodscenter.R;
import com.braranor.ordercenter.ui.activity.CheckOutActivity;
import com.braranor.ordercenter.ui.activity.ConfirmOrderActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart (CartActivity, /goodsCenter/carts): its total; placing the order opens the order confirmation, which
 * places it in the backend and goes to the checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    /**
     * Price times count is what the cart totals; only the name, price and selected count are set.
     */
    private static ProductInfo goods(String name, double price, int count) {
        ProductInfo p = new ProductInfo();
        p.setProductName(name);
        p.setStorePrice(price);
        p.setSelectNum(count);
        return p;
    }

    private CartActivity open(ArrayList<ProductInfo> cart) {
        // The cart arrives only through the "KEY_CART_LIST" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("KEY_CART_LIST", cart);
        return Robolectric.buildActivity(CartActivity.class, intent).setup().get();
    }

    @Test
    public void cartTotalsAndGoesToOrderConfirmation() throws Exception {
        pointAppAtStandIn();
        ArrayList<ProductInfo> cart = new ArrayList<>();
        cart.add(goods("Tea", 150.0, 2));
        cart.add(goods("Cake", 99.5, 1));
        CartActivity activity = open(cart);
        // 150.0 × 2 + 99.5 × 1 = 399.5, shown in currency format without a trailing zero.
        assertEquals("NT$399.5", ((TextView) activity.findViewById(R.id.tvOrderAmount)).getText().toString());

        activity.findViewById(R.id.btPlaceOrder).performClick();
        // The application's shadow records the next activity started anywhere in the app.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.braranor.ordercenter.ui.activity.ConfirmOrderActivity", next.getComponent().getClassName());

        // the confirmation screen places the cart's goods as an order and goes to the checkout
        Activity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next).setup().get();
        // Lets the screen's startup work finish before the button is pressed.
        settle();
        confirm.findViewById(R.id.btPlaceOrder).performClick();
        // A one-slot array lets the polling lambda store the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] checkout = new Intent[1];
        waitFor(() -> (checkout[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CheckOutActivity.class.getName(), checkout[0].getComponent().getClassName());
        // The checkout receives the same 399.5 the cart showed.
        assertEquals(399.5, checkout[0].getDoubleExtra("KEY_ORDER_AMOUNT", 0), 0.001);
        String order = get("v1/ume/pos/app/order/" + checkout[0].getStringExtra("KEY_ORDER_ID"));
        // goodsSaleNum 3 is the two Tea plus the one Cake.
        assertTrue(order, order.contains("\"orderStatus\":\"unpay\"") && order.contains("\"goodsSaleNum\":3"));
    }

    @Test
    public void emptyCartIsNotOrdered() {
        // No backend is set up here, as an empty cart must stop before any request.
        CartActivity activity = open(new ArrayList<>());
        activity.findViewById(R.id.btPlaceOrder).performClick();
        assertEquals(activity.getString(R.string.carts_is_null), ShadowToast.getTextOfLatestToast());
        // Null shows that neither screen was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

package com.braranor.goodscenter.ui.activity;

import static com.braranor.ordercenter.StandIn.pointAppAtStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.braranor.baselibrary.data.protocol.ProductInfo;
import com.braranor.goodscenter.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cart (CartActivity, /goodsCenter/carts): its total, and placing the order opens the order confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    private static ProductInfo goods(String name, double price, int count) {
        ProductInfo p = new ProductInfo();
        p.setProductName(name);
        p.setStorePrice(price);
        p.setSelectNum(count);
        return p;
    }

    private CartActivity open(ArrayList<ProductInfo> cart) {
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
        assertEquals("NT$399.5", ((TextView) activity.findViewById(R.id.tvOrderAmount)).getText().toString());

        activity.findViewById(R.id.btPlaceOrder).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.braranor.ordercenter.ui.activity.ConfirmOrderActivity", next.getComponent().getClassName());
    }

    @Test
    public void emptyCartIsNotOrdered() {
        CartActivity activity = open(new ArrayList<>());
        activity.findViewById(R.id.btPlaceOrder).performClick();
        assertEquals(activity.getString(R.string.carts_is_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Checks a store order end to end. The setup posts an unpaid order S-501 to the server. The test
 * finds it in SearchOrderActivity, opens OrderDetailActivity from the row, and cancels it through
 * the confirm dialog. Each screen is built from the intent the previous screen started.
 */
package com.braranor.ordercenter.ui.activity;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.ordercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order history: a store order is searched, opened in its detail and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        // The single order line is 2 × 25 = 50, which matches orderPayAmt, and its unpaid status
        // is what lets the detail screen offer cancelling.
        post("v1/ume/pos/app/order", "{\"orderNo\":\"S-501\",\"orderFrom\":\"store\",\"orderFromDesc\":\"Store\",\"orderStatus\":\"unpay\","
                + "\"orderStatusDesc\":\"Unpaid\",\"createdTime\":\"2026-12-14 10:00:00\",\"goodsSaleNum\":2,\"orderPayAmt\":50,"
                + "\"orderDetailBos\":[{\"detailId\":1,\"productName\":\"Tea\",\"goodsSaleNum\":2,\"goodsPayPrice\":25,\"totalAmt\":50}]}");
    }

    @Test
    public void aStoreOrderIsFoundOpenedAndCancelled() throws Exception {
        // KEY_ORDER_TYPE "store" limits the search to store orders, the orderFrom of the posted
        // order.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchOrderActivity.class).putExtra("KEY_ORDER_TYPE", "store");
        SearchOrderActivity searching = Robolectric.buildActivity(SearchOrderActivity.class, search).setup().get();
        ((EditText) searching.findViewById(R.id.etSearch)).setText("S-501");
        RecyclerView found = searching.findViewById(R.id.rvOrders);
        // The search runs after the text is set, so the test waits until the adapter's data holds
        // a result.
        waitFor(() -> !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) found.getAdapter()).getData().isEmpty());
        // Layout creates the row views, so getChildAt(0) returns the found order's row.
        layOut(searching.getWindow().getDecorView());

        found.getChildAt(0).performClick();
        Intent open = shadowOf(searching).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen is opened with the order number as KEY_ORDER_ID.
        assertEquals("S-501", open.getStringExtra("KEY_ORDER_ID"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        Button cancel = detail.findViewById(R.id.btAction1);
        // btAction1 becomes the cancel button only after the detail loads, so the test waits for
        // it to be visible and to carry the cancle_order text.
        waitFor(() -> cancel.getVisibility() == View.VISIBLE && detail.getString(R.string.cancle_order).contentEquals(cancel.getText()));
        layOut(detail.getWindow().getDecorView());
        assertTrue(((RecyclerView) detail.findViewById(R.id.rvOrderDetail)).getChildCount() > 0);
        cancel.performClick();
        // Cancelling first asks for confirmation, and btConfirm in the latest dialog sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();

        // The detail screen finishes only after the cancel succeeds, so its toast is checked after
        // that.
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}

/*
 * Drives a cash checkout through Robolectric against the server that pointAppAtStandIn points the
 * app at. The setup posts an unpaid order, opens CheckOutActivity and presses pay, then keeps the
 * intent that opens CashCheckActivity. The tests that need the cash screen build it from that
 * saved intent. The tests cover a payment with change that ends at PaySuccessActivity, a pay press
 * before any pay ways have loaded, and cash that is missing or too little.
 */
package com.braranor.ordercenter.ui.activity;

import static com.braranor.standin.StandInSupport.goOffline;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.ordercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Retail checkout of an order in cash: CheckOutActivity → CashCheckActivity (change) → PaySuccessActivity,
 * reached when the backend answers the order paid in full.
 */
@RunWith(RobolectricTestRunner.class)
public class CashCheckoutTest {

    private Intent toCashScreen;
    /**
     * nanoTime gives each test instance a new order number, so orders posted by earlier tests are
     * not reused.
     */
    private final String orderNo = "R-" + System.nanoTime();

    @Before
    public void choosePayingInCash() throws Exception {
        pointAppAtStandIn();
        ((BaseApplication) RuntimeEnvironment.getApplication()).setDefinedPayInfos(null);
        // The order holds 2 × 61.7 = 123.4, the same amount passed as KEY_ORDER_AMOUNT below.
        post("v1/ume/pos/app/order", "{\"orderNo\":\"" + orderNo + "\",\"orderStatus\":\"unpay\","
                + "\"orderDetailBos\":[{\"goodsName\":\"Tea\",\"goodsPayPrice\":61.7,\"goodsSaleNum\":2}]}");
        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class)
                .putExtra("KEY_ORDER_ID", orderNo).putExtra("KEY_ORDER_AMOUNT", 123.4)
                .putExtra("KEY_INVOICE_MSG", new InvoiceDescibeMsg());
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class, checkout).setup().get();
        // Pressing pay before the pay-way list has an adapter starts nothing, as
        // payBeforeThePayWaysLoadOpensNothing shows, so the setup waits here first.
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rvPayWay)).getAdapter() != null);

        activity.findViewById(R.id.btPayNow).performClick();
        // getNextStartedActivity removes the intent it returns, so it is kept in the field for the
        // tests to build the cash screen from.
        toCashScreen = shadowOf(activity).getNextStartedActivity();
        assertNotNull(toCashScreen);
        assertEquals(CashCheckActivity.class.getName(), toCashScreen.getComponent().getClassName());
    }

    @Test
    public void cashWithChangePaysTheOrder() throws Exception {
        CashCheckActivity cash = Robolectric.buildActivity(CashCheckActivity.class, toCashScreen).setup().get();

        // Handing over 200 against 123.4 leaves 200 − 123.4 = 76.6, which the change row shows
        // with the NT$ prefix.
        cash.findViewById(R.id.tv200).performClick();
        assertEquals("NT$76.6", ((CommonMsgView) cash.findViewById(R.id.cmvChange)).getRightTvValue());

        cash.findViewById(R.id.btCheckOut).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the polling lambda keep the intent it found, because
        // getNextStartedActivity consumes the intent and cannot be asked again.
        waitFor(() -> (next[0] = shadowOf(cash).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(cash.isFinishing());
    }

    @Test
    public void payBeforeThePayWaysLoadOpensNothing() {
        // offline, so the pay ways never arrive
        ((BaseApplication) RuntimeEnvironment.getApplication()).setDefinedPayInfos(null);
        // This runs before the screen is built, so the pay-way request never completes and the
        // list never gets its data.
        goOffline();
        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class)
                .putExtra("KEY_ORDER_ID", orderNo).putExtra("KEY_ORDER_AMOUNT", 123.4)
                .putExtra("KEY_INVOICE_MSG", new InvoiceDescibeMsg());
        CheckOutActivity activity = Robolectric.buildActivity(CheckOutActivity.class, checkout).setup().get();

        activity.findViewById(R.id.btPayNow).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tooLittleOrNoCashIsRefused() {
        CashCheckActivity cash = Robolectric.buildActivity(CashCheckActivity.class, toCashScreen).setup().get();
        EditText input = cash.findViewById(R.id.etInputMoney);

        // An empty amount gives the input_amount_collect toast, and 100 is below 123.4, which
        // gives too_little_for_amount; neither press starts a screen.
        input.setText("");
        cash.findViewById(R.id.btCheckOut).performClick();
        assertEquals(cash.getString(R.string.input_amount_collect), ShadowToast.getTextOfLatestToast());

        input.setText("100");
        cash.findViewById(R.id.btCheckOut).performClick();
        assertEquals(cash.getString(R.string.too_little_for_amount), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cash).getNextStartedActivity());
    }
}

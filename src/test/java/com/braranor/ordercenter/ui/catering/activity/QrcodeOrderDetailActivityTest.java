/*
 * Covers the QR order detail screen, whose orders come from a separate service base path held in
 * QR and seeded through post. open builds the activity with the order id extra and waits until the
 * order number row has a value, which means the order has loaded. A complete order is returned
 * through a dialog that takes two passwords, and the refund record is then read back. A returned
 * order shows its return amount row, which starts the return detail activity.
 */
package com.braranor.ordercenter.ui.catering.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.ordercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A QR (card) order: a paid one is returned with the two passwords; a returned one opens its return detail. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeOrderDetailActivityTest {

    /**
     * Base path of the QR service; every seed and read-back appends its endpoint to it.
     */
    private static final String QR = "https://platform.gatewayone.example/public/service/qrcode/";

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        // Bar and merchant ids kept in SharedPrefs; the return test expects M-1 in the stored
        // refund.
        SharedPrefs.INSTANCE.putString("SP_BARID", "B-1");
        SharedPrefs.INSTANCE.putString("SP_MERID", "M-1");
    }

    private static QrcodeOrderDetailActivity open(String orderId) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QrcodeOrderDetailActivity.class).putExtra("KEY_ORDER_ID", orderId);
        QrcodeOrderDetailActivity activity = Robolectric.buildActivity(QrcodeOrderDetailActivity.class, open).setup().get();
        // A non-empty order number value means the asynchronous load has filled the screen.
        waitFor(() -> ((CommonMsgView) activity.findViewById(R.id.cmvOrderNo)).getRightTvValue().length() > 0);
        return activity;
    }

    @Test
    public void aPaidQrOrderIsReturned() throws Exception {
        // A complete order with 50 paid, the case the return flow is driven on.
        post(QR + "qrcodeOrder", "{\"orderId\":\"Q-301\",\"orderNo\":\"QN-301\",\"orderStatus\":\"complete\",\"invoiceFlag\":0,\"orderPayAmt\":50}");
        QrcodeOrderDetailActivity activity = open("Q-301");

        activity.findViewById(R.id.btReturn).performClick();
        Dialog passwords = ShadowDialog.getLatestDialog();
        ((EditText) passwords.findViewById(R.id.etStuffPsw)).setText("111111");
        ((EditText) passwords.findViewById(R.id.etSuperPsw)).setText("222222");
        // Confirm sends both passwords; the success toast arrives asynchronously, so the test
        // waits for it first.
        passwords.findViewById(R.id.btConfirm).performClick();

        waitFor(() -> activity.getString(R.string.return_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.return_success), ShadowToast.getTextOfLatestToast());
        // Reading the refund list for Q-301 shows that the merId stored as SP_MERID was sent with
        // the return.
        String refunds = post(QR + "qrCodeRefund/list", "{\"orderId\":\"Q-301\"}");
        assertTrue(refunds, refunds.contains("\"merId\":\"M-1\""));
    }

    @Test
    public void aReturnedQrOrderOpensItsReturnDetail() throws Exception {
        // The id is all digits so that it equals the return record's numeric orderId, 302, seeded
        // below.
        post(QR + "qrcodeOrder", "{\"orderId\":\"302\",\"orderNo\":\"QN-302\",\"orderStatus\":\"return\",\"invoiceFlag\":0,\"orderPayAmt\":80}");
        post(QR + "orderReturn", "{\"orderId\":302,\"orderNo\":\"QN-302\",\"returnNo\":\"RN-302\",\"createdBy\":\"Ann\",\"returnAmt\":80,\"returnWayDesc\":\"Card\"}");
        QrcodeOrderDetailActivity activity = open("302");
        View returnAmount = activity.findViewById(R.id.cmvReturnAmount);
        // Visible for this returned order; its click starts the return detail screen, built here
        // from that intent so it gets the same extras.
        assertEquals(View.VISIBLE, returnAmount.getVisibility());

        returnAmount.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrcodeReturnOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        QrcodeReturnOrderDetailActivity detail = Robolectric.buildActivity(QrcodeReturnOrderDetailActivity.class, next).setup().get();
        CommonMsgView returnNo = detail.findViewById(R.id.cmvRetrunOrderNo);
        // The return detail also loads asynchronously, so its return number is polled before the
        // values are checked.
        waitFor(() -> returnNo.getRightTvValue().length() > 0);
        assertEquals("RN-302", returnNo.getRightTvValue());
        assertEquals("Ann", ((CommonMsgView) detail.findViewById(R.id.cmvOperator)).getRightTvValue());
    }
}

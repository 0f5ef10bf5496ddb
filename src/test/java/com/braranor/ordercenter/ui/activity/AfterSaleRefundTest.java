/*
 * Exercises the after-sale detail screen on a seeded return record. open() posts the record with a
 * chosen status and builds the screen for it. The screen's second action button carries the next
 * step. For an applied return it agrees; once agreed, it refunds after the staff and manager
 * passwords are given, which closes the screen.
 */
package com.braranor.ordercenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.braranor.ordercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An after-sale return: an application is agreed; once agreed, the money goes back to the buyer when the staff and manager passwords are given. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleRefundTest {

    /**
     * The record is posted with only the given returnNo and status changing; both tests use the
     * same order, amount and buyer.
     */
    private static AfterSaleOrderDetailActivity open(String returnNo, String status) throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/order/afterSale", "{\"returnNo\":\"" + returnNo + "\",\"orderNo\":\"S-801\",\"returnStatus\":\"" + status + "\","
                + "\"returnStatusDesc\":\"Agreed\",\"orderFrom\":\"store\",\"invoiceFlag\":0,\"returnAmt\":30,\"applyImg\":\"\","
                + "\"applyReason\":\"Damaged\",\"applyRemark\":\"\",\"createdBy\":\"Ann\",\"consultRecord\":\"\",\"createdTime\":\"2026-12-14 10:00:00\","
                + "\"refusedReason\":\"\",\"returnTime\":\"\",\"returnType\":\"money\",\"returnTypeDesc\":\"Refund\",\"returnWay\":\"cash\","
                + "\"returnWayDesc\":\"Cash\",\"orderStatusDesc\":\"Paid\",\"userMobile\":\"0912345678\",\"returnGoodsList\":[],\"expressVoList\":[]}");
        // KEY_ORDER_ID carries the return number, not the order number, and the screen loads the
        // detail by it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AfterSaleOrderDetailActivity.class).putExtra("KEY_ORDER_ID", returnNo);
        return Robolectric.buildActivity(AfterSaleOrderDetailActivity.class, open).setup().get();
    }

    @Test
    public void anApplicationIsAgreedAndThenOffersTheRefund() throws Exception {
        AfterSaleOrderDetailActivity detail = open("R-802", "apply");
        Button agree = detail.findViewById(R.id.btAction2);
        // The detail loads asynchronously, so the click waits until the button shows the agree
        // label.
        waitFor(() -> detail.getString(R.string.agree_apply).contentEquals(agree.getText()));
        agree.performClick();
        // Agreeing asks for confirmation first; the dialog's confirm sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();

        // After agreeing, the same button changes to the refund label; that change is the signal
        // the request finished.
        waitFor(() -> detail.getString(R.string.return_money_to_buyer).contentEquals(agree.getText()));
        assertEquals(detail.getString(R.string.already_agree), ShadowToast.getTextOfLatestToast());
        assertEquals(detail.getString(R.string.return_money_to_buyer), agree.getText().toString());
        // The server record must now have status agree.
        assertTrue(get("v1/ume/pos/app/order/afterSale/detail/R-802").contains("\"returnStatus\":\"agree\""));
    }

    @Test
    public void agreedReturnIsRefundedToTheBuyer() throws Exception {
        // Starting at agree, the screen opens with the refund step.
        AfterSaleOrderDetailActivity detail = open("R-801", "agree");

        Button refund = detail.findViewById(R.id.btAction2);
        waitFor(() -> detail.getString(R.string.return_money_to_buyer).contentEquals(refund.getText()));
        refund.performClick();
        // The refund asks for two passwords in one dialog, and both are filled before confirming.
        Dialog passwords = ShadowDialog.getLatestDialog();
        ((EditText) passwords.findViewById(R.id.etStuffPsw)).setText("111111");
        ((EditText) passwords.findViewById(R.id.etSuperPsw)).setText("222222");
        passwords.findViewById(R.id.btConfirm).performClick();

        // A finished screen and the already_refund toast show the refund went through.
        waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.already_refund), ShadowToast.getTextOfLatestToast());
    }
}

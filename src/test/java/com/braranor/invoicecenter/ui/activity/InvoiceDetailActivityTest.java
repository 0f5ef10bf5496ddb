/*
 * Opens InvoiceDetailActivity for one order and checks that its invoice is shown and then
 * e-mailed. A fresh invoice number is built from System.nanoTime, the shop is signed in under an
 * id derived from it, and an invoice record for order OR-number is posted. The activity, started
 * with that order id in KEY_ORDER_ID, loads and shows the number. The send-e-mail item opens an
 * input dialog, and after confirming it the test waits until the platform's mail list holds the
 * number.
 */
package com.braranor.invoicecenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.invoicecenter.InvoiceStandIn.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.invoicecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Invoice detail: an order's invoice is shown and e-mailed to the buyer through the invoice platform. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailActivityTest {

    @Test
    public void shownInvoiceIsEmailed() throws Exception {
        // The number is CD followed by the remainder of nanoTime modulo 100000000, at most eight
        // digits, so each run uses its own number.
        String no = "CD" + (System.nanoTime() % 100000000);
        pointAppAtStandIn("ID" + no);
        post("https://api-one.example/qrcode/meal/invoice", "{\"orderId\":\"OR-" + no + "\",\"invoiceNumber\":\"" + no
                + "\",\"invoiceStatus\":0,\"invoiceDate\":\"2026-12-14\",\"invoiceTime\":\"10:00:00\"}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity.class).putExtra("KEY_ORDER_ID", "OR-" + no);
        InvoiceDetailActivity activity = Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();
        CommonMsgView invoiceNo = activity.findViewById(R.id.cmvInvoiceNo);
        // The right-hand text of cmvInvoiceNo shows the loaded invoice number.
        waitFor(() -> no.equals(invoiceNo.getRightTextValue()));
        assertEquals(no, invoiceNo.getRightTextValue());

        activity.findViewById(R.id.cmvSendEmail).performClick();
        // The latest dialog is the input dialog that the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("buyer@example.com");
        dialog.findViewById(R.id.btConfirm).performClick();

        // Exceptions from get are turned into false, so a failing request keeps the wait going
        // instead of ending it.
        waitFor(() -> {
            try {
                return get("https://platform.einvoice.example/public/service/qrcode/sendMail/list").contains(no);
            } catch (Exception e) {
                return false;
            }
        });
        String mails = get("https://platform.einvoice.example/public/service/qrcode/sendMail/list");
        // The number is matched with its quotes, so a longer number that contains it does not
        // count.
        assertTrue(mails, mails.contains("\"" + no + "\"") && mails.contains("buyer@example.com"));
    }
}

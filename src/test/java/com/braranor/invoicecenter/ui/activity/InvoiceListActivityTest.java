/*
 * Lists issued invoices on InvoiceListActivity and checks that a row opens the detail of its
 * order. An invoice record with a fresh number and order SO-number is posted for a shop signed in
 * under a matching id. The test then looks for the row showing that number through row, which lays
 * out the list itself. It clicks the row and reads the started intent.
 */
package com.braranor.invoicecenter.ui.activity;

import static com.braranor.invoicecenter.InvoiceStandIn.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.invoicecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invoice history: the issued invoices are listed, and a row opens that order's invoice detail. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListActivityTest {

    @Test
    public void invoiceRowOpensItsDetail() throws Exception {
        // AB followed by up to eight digits of nanoTime makes the number new in each run.
        String no = "AB" + (System.nanoTime() % 100000000);
        pointAppAtStandIn("IL" + no);
        // the app runs in catering mode: its invoice records come from the catering host
        post("https://api-one.example/qrcode/meal/invoice/order", "{\"invoiceNumber\":\"" + no
                + "\",\"invoiceStatus\":\"0\",\"foundTime\":1765700000000,\"orderId\":\"SO-" + no + "\"}");

        InvoiceListActivity activity = Robolectric.buildActivity(InvoiceListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvInvoice);
        // A row shows the invoice_no label, a colon and the number, for example the label followed
        // by ":AB12345678".
        String shown = activity.getString(R.string.invoice_no) + ":" + no;
        waitFor(() -> row(list, shown) != null);
        View row = row(list, shown);
        assertNotNull(row);
        // A row shorter than the list shows that rows are laid out as separate list items, not as
        // one view filling the list.
        assertTrue(row.getHeight() < list.getHeight());

        row.performClick();
        // The click must start InvoiceDetailActivity with the record's orderId, SO-number, as
        // KEY_ORDER_ID, not with the invoice number.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SO-" + no, next.getStringExtra("KEY_ORDER_ID"));
    }

    /** The list row showing this invoice line, once the list has laid out its rows. */
    private static View row(RecyclerView list, String text) {
        // Measure and layout are forced on every call at a fixed 1280 by 1600, so the list creates
        // its child rows even though the window itself is never laid out. Only rows that fit in
        // that area are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvInvoiceNo);
            // Children without tvInvoiceNo are skipped, and the first row whose text equals text
            // exactly is returned.
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }
}

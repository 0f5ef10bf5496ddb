/*
 * Opens CateringOrderDetailActivity for catering orders seeded at the backend and checks four
 * things: returning all dishes, reprinting, the sold count of a partly refunded dish, and the
 * invoice button. openPaidOrder seeds the paid cash order C-900 and grants user 01 the
 * FNB_RETURN_FOOD permission through SharedPrefs. It also registers the test on the default
 * EventBus to collect CateringPrintEvent, then waits until the invoice button has text, taken as
 * the detail having loaded. tearDown unregisters the test from the process-wide bus.
 */
package com.braranor.ordercenter.ui.catering.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braranor.baselibrary.data.enums.PrintTypeEnum;
import com.braranor.baselibrary.data.event.CateringPrintEvent;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.ordercenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A paid catering order opened from the order list: its dishes are all returned, with a reason, and refunded. */
@RunWith(RobolectricTestRunner.class)
public class CateringOrderDetailActivityTest {

    /**
     * Every print event posted while this instance is registered is appended here in posting
     * order.
     */
    private final List<CateringPrintEvent> prints = new ArrayList<>();
    private CateringOrderDetailActivity activity;

    @Subscribe
    public void onPrint(CateringPrintEvent e) {
        prints.add(e);
    }

    @Before
    public void openPaidOrder() throws Exception {
        pointAppAtStandIn();
        EventBus.getDefault().register(this);
        SharedPrefs.INSTANCE.putString("SP_USER_NO", "01");
        // User permissions are kept as a JSON array string under SP_USER_PERMISSION; this one
        // grants FNB_RETURN_FOOD.
        SharedPrefs.INSTANCE.putString("SP_USER_PERMISSION", "[{\"permissionCode\":\"FNB_RETURN_FOOD\"}]");
        post("qrcode/meal/order", "{\"orderId\":\"C-900\",\"orderStatus\":\"payed\",\"diningWay\":\"eat\",\"orderAmount\":180,"
                + "\"tableCode\":\"A3\",\"orderItemList\":[{\"productName\":\"Beef noodles\",\"productQuantity\":2,\"productPrice\":90}],"
                + "\"orderPayList\":[{\"payWay\":\"cashpay\",\"payCategory\":\"pay\",\"payAmount\":180}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CateringOrderDetailActivity.class)
                .putExtra("KEY_ORDER_ID", "C-900");
        activity = Robolectric.buildActivity(CateringOrderDetailActivity.class, open).setup().get();
        // The order loads asynchronously and the invoice button gets its label only once it is
        // bound, so waiting on that label avoids reading views too early.
        waitFor(() -> ((Button) activity.findViewById(R.id.btInvoice)).getText().length() > 0);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void allDishesAreReturnedWithTheReason() throws Exception {
        // For this paid order the invoice button shows switch_write_invoice.
        assertEquals(activity.getString(R.string.switch_write_invoice), ((Button) activity.findViewById(R.id.btInvoice)).getText().toString());

        // Abandoning the order asks for a reason in a dialog, and the reason typed there must
        // appear in the refund request.
        activity.findViewById(R.id.btAbandonOrder).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.etInput)).setText("Customer left");
        reason.findViewById(R.id.btConfirm).performClick();

        // The refund finishes asynchronously and is followed by exactly one print event.
        waitFor(() -> !prints.isEmpty());
        assertEquals(1, prints.size());
        // the refund of its two dishes, all paid in cash
        TextView total = ShadowDialog.getLatestDialog().findViewById(R.id.tv_return_back_count);
        // The refund total is two dishes at 90 each, so 180, shown after the return_all_amount
        // prefix.
        assertEquals(activity.getString(R.string.return_all_amount) + "NT$180", total.getText().toString());
        // Reads the last refund-all request kept at the backend; it must carry both the reason and
        // the order id.
        String returned = get("qrcode/meal/order/refundall/v1");
        assertTrue(returned, returned.contains("Customer left"));
        assertTrue(returned, returned.contains("C-900"));
    }

    @Test
    public void theOrderIsReprintedOnTheChosenReceipt() throws Exception {
        // Seeds a receipt type with deviceType 1 so the reprint chooser has an entry of its own.
        post("qrcode/meal/printmanager", "{\"printBillsName\":\"Customer receipt\",\"deviceType\":1}");
        activity.findViewById(R.id.btReprint).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog choose = ShadowDialog.getLatestDialog();
        // Laying out the dialog's decor view binds the chooser rows.
        layOut(choose.getWindow().getDecorView());
        RecyclerView receipts = choose.findViewById(R.id.recycler);
        // Taps the last row, at adapter count minus one, which is also its child index because all
        // rows are laid out without scrolling.
        receipts.getChildAt(receipts.getAdapter().getItemCount() - 1).performClick();
        choose.findViewById(R.id.btConfirm).performClick();

        // Reprinting posts exactly one event, of type REPRINTORDER, for C-900.
        assertEquals(1, prints.size());
        assertEquals("C-900", prints.get(0).getOrderId());
        assertEquals(PrintTypeEnum.REPRINTORDER, prints.get(0).getPrintType());
        assertTrue(prints.get(0).getPrintIpSer().endsWith("0"));
    }

    @Test
    public void aPartlyRefundedDishKeepsItsSoldCountWhenTheDetailIsBoundAgain() throws Exception {
        // Five ordered and two refunded, so the row is expected to show menu_count formatted with
        // 5 - 2 = 3.
        post("qrcode/meal/order", "{\"orderId\":\"C-901\",\"orderStatus\":\"payed\",\"diningWay\":\"eat\",\"orderAmount\":270,"
                + "\"tableCode\":\"A4\",\"orderItemList\":[{\"productName\":\"Beef noodles\",\"productQuantity\":5,\"refundQuantity\":2,\"productPrice\":90}],"
                + "\"orderPayList\":[{\"payWay\":\"cashpay\",\"payCategory\":\"pay\",\"payAmount\":270}]}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CateringOrderDetailActivity.class)
                .putExtra("KEY_ORDER_ID", "C-901");
        CateringOrderDetailActivity refunded = Robolectric.buildActivity(CateringOrderDetailActivity.class, open).setup().get();
        waitFor(() -> ((Button) refunded.findViewById(R.id.btInvoice)).getText().length() > 0);
        layOut(refunded.getWindow().getDecorView());
        RecyclerView detail = refunded.findViewById(R.id.rvOrderDetail);
        String sold = String.format(refunded.getString(R.string.menu_count), 3);
        assertEquals(sold, ((TextView) detail.getChildAt(0).findViewById(R.id.tvOrderFoodCount)).getText().toString());

        // Rebinding every row through notifyDataSetChanged and laying out again checks that the
        // count stays 3 and is not reduced once more on a second bind.
        detail.getAdapter().notifyDataSetChanged();
        layOut(refunded.getWindow().getDecorView());

        assertEquals(sold, ((TextView) detail.getChildAt(0).findViewById(R.id.tvOrderFoodCount)).getText().toString());
    }

    @Test
    public void theInvoiceButtonOpensTheInvoiceOfTheOrder() {
        // The invoice token is stored before the tap; the button then starts
        // ModifyInvoiceSetActivity with the order id as KEY_ORDER_ID.
        SharedPrefs.INSTANCE.putString("SP_INVOICE_TOKEN", "invoice-token");
        activity.findViewById(R.id.btInvoice).performClick();

        Intent invoice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.braranor.invoicecenter.ui.activity.ModifyInvoiceSetActivity", invoice.getComponent().getClassName());
        assertEquals("C-900", invoice.getStringExtra("KEY_ORDER_ID"));
    }
}

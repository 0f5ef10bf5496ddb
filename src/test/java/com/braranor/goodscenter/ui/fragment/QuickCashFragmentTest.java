/*
 * Drives QuickCashFragment through its keypad cart. An amount typed into tvPOSAmount and added
 * with tvKeyBoardAdd becomes a cart line, tvPOSTakeOrder opens the bill panel, and
 * tvPOSCreateOrder submits the order. Because openTab runs before each test and hosts a new
 * fragment, every cart starts empty. Results are read from the cart count label, the amount-due
 * label, toasts and dialogs, and, for the order itself, from the order list fetched with get.
 */
package com.braranor.goodscenter.ui.fragment;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.goodscenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Quick cash (QuickCashFragment, a tab of the retail main screen): an amount typed on the keypad becomes an order. */
@RunWith(RobolectricTestRunner.class)
public class QuickCashFragmentTest {

    /**
     * Rebuilt by openTab before every test; the view helper reads through fragment, so it needs
     * that setup to have run.
     */
    private FragmentActivity host;
    private QuickCashFragment fragment;

    @Before
    public void openTab() throws Exception {
        pointAppAtStandIn();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new QuickCashFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layOut(host.getWindow().getDecorView());
    }

    /**
     * Finds a view in the hosted fragment by id; requireView throws IllegalStateException if the
     * fragment has no view.
     */
    private View view(int id) {
        return fragment.requireView().findViewById(id);
    }

    /**
     * True when the fetched order list contains text anywhere in its body, as a plain substring,
     * so "120" would also match a longer number such as "1200". Checked exceptions are rethrown
     * unchecked so the method can run inside a waitFor lambda.
     */
    private static boolean ordersHold(String text) {
        try {
            return get("v1/ume/pos/app/order/query/list").contains(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void typedAmountIsOrdered() throws Exception {
        ((TextView) view(R.id.tvPOSAmount)).setText("120");
        view(R.id.tvKeyBoardAdd).performClick();
        // One added amount gives a count of "1".
        assertEquals("1", ((TextView) view(R.id.tvPOSCartNum)).getText().toString());

        view(R.id.tvPOSTakeOrder).performClick();
        // Taking the order with one line in the cart is what makes llBillAndPay visible; the
        // assertion that follows re-checks the same condition.
        waitFor(() -> view(R.id.llBillAndPay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.llBillAndPay).getVisibility());

        view(R.id.tvPOSCreateOrder).performClick();
        // After submitting, the test waits until the stored order list mentions the typed 120.
        waitFor(() -> ordersHold("120"));
        assertTrue(ordersHold("120"));
    }

    @Test
    public void rowIsDeletedAfterItsQuantityChanged() throws Exception {
        // Two amounts give two cart lines, 120 at position 0 and 30 at position 1.
        for (String amount : new String[] {"120", "30"}) {
            ((TextView) view(R.id.tvPOSAmount)).setText(amount);
            view(R.id.tvKeyBoardAdd).performClick();
        }
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) view(R.id.rvPOSCartProducts)).getAdapter();
        // The item click listener is called directly for position 0 with a null view, which opens
        // the quantity popup without needing a laid-out row.
        rows.getOnItemClickListener().onItemClick(rows, null, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Raising the quantity first is what makes this the case of deleting a row after its
        // quantity changed.
        popup.findViewById(R.id.button_add).performClick();
        popup.findViewById(R.id.tvDelete).performClick();
        // Confirming the delete dialog removes the 120 row and leaves only the 30 line, so the
        // count reads "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        assertEquals("1", ((TextView) view(R.id.tvPOSCartNum)).getText().toString());
    }

    @Test
    public void clearedCartDropsTheDiscount() throws Exception {
        TextView due = (TextView) view(R.id.tvNeedPayAmount);
        ((TextView) view(R.id.tvPOSAmount)).setText("100");
        view(R.id.tvKeyBoardAdd).performClick();
        view(R.id.tvPOSTakeOrder).performClick();
        // A typed 100 shows as "100.0" due once the bill is computed.
        waitFor(() -> "100.0".contentEquals(due.getText()));
        view(R.id.llDiscountInfo).performClick();
        // Opening the discount panel, choosing a price reduction and entering 10 takes the due
        // amount from 100.0 to 90.0.
        view(R.id.tvLessPrice).performClick();
        ((TextView) view(R.id.tvDiscountAmount)).setText("10");
        view(R.id.tvDiscountSure).performClick();
        waitFor(() -> "90.0".contentEquals(due.getText()));

        // The cart is cleared and the clear is confirmed in its dialog. A new 50 line must then
        // show 50.0 due; it would show 40.0 if the earlier 10 off were still applied.
        view(R.id.tvClearCart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        ((TextView) view(R.id.tvPOSAmount)).setText("50");
        view(R.id.tvKeyBoardAdd).performClick();
        view(R.id.tvPOSTakeOrder).performClick();
        waitFor(() -> "50.0".contentEquals(due.getText()));
        assertEquals("50.0", due.getText().toString());
    }

    @Test
    public void checkingOutAnEmptyCartIsRefused() {
        // With nothing added, taking the order is refused with the carts_is_null toast instead of
        // opening the bill.
        view(R.id.tvPOSTakeOrder).performClick();
        assertEquals(host.getString(R.string.carts_is_null), ShadowToast.getTextOfLatestToast());
    }
}

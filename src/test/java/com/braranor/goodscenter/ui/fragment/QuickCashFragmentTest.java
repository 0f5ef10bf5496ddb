package com.braranor.goodscenter.ui.fragment;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braranor.goodscenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Quick cash (QuickCashFragment, a tab of the retail main screen): an amount typed on the keypad becomes an order. */
@RunWith(RobolectricTestRunner.class)
public class QuickCashFragmentTest {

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

    private View view(int id) {
        return fragment.requireView().findViewById(id);
    }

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
        assertEquals("1", ((TextView) view(R.id.tvPOSCartNum)).getText().toString());

        view(R.id.tvPOSTakeOrder).performClick();
        waitFor(() -> view(R.id.llBillAndPay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.llBillAndPay).getVisibility());

        view(R.id.tvPOSCreateOrder).performClick();
        waitFor(() -> ordersHold("120"));
        assertTrue(ordersHold("120"));
    }

    @Test
    public void checkingOutAnEmptyCartIsRefused() {
        view(R.id.tvPOSTakeOrder).performClick();
        assertEquals(host.getString(R.string.carts_is_null), ShadowToast.getTextOfLatestToast());
    }
}

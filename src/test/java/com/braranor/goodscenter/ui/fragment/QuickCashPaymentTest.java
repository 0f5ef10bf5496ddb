package com.braranor.goodscenter.ui.fragment;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braranor.goodscenter.R;
import com.braranor.goodscenter.ui.activity.SelectPayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Quick cash: a typed amount is ordered and the order's computed amount is taken to the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickCashPaymentTest {

    @Test
    public void typedAmountReachesThePaymentScreen() throws Exception {
        pointAppAtStandIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuickCashFragment fragment = new QuickCashFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layOut(host.getWindow().getDecorView());
        View root = fragment.requireView();

        ((TextView) root.findViewById(R.id.tvPOSAmount)).setText("75");
        root.findViewById(R.id.tvKeyBoardAdd).performClick();
        root.findViewById(R.id.tvPOSTakeOrder).performClick();
        waitFor(() -> root.findViewById(R.id.llBillAndPay).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.tvPOSCreateOrder).performClick();

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(SelectPayTypeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(75.0, next[0].getDoubleExtra("KEY_ORDER_AMOUNT", 0), 0.001);
        String orderNo = next[0].getStringExtra("KEY_ORDER_ID");
        assertTrue(orderNo != null && !orderNo.isEmpty());
    }
}

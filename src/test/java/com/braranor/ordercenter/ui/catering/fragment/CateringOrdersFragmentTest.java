/*
 * Checks that a paid take-away order seeded by paidMeal shows in the catering order list and opens
 * its detail. The fragment is shown in a bare activity, and the third tab in the first row of
 * status tabs is clicked. The test waits until that order heads the list, taps it, and inspects
 * the intent the host started, checking both the detail activity class and the order id extra.
 */
package com.braranor.ordercenter.ui.catering.fragment;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.paidMeal;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.SimpleOrderInfo;
import com.braranor.ordercenter.R;
import com.braranor.ordercenter.ui.catering.activity.CateringOrderDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The catering order list: orders of a status are listed and one opens in its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CateringOrdersFragmentTest {

    @Test
    public void aPaidOrderIsListedAndOpened() throws Exception {
        pointAppAtStandIn();
        // a take-away order placed and paid at the counter
        String id = paidMeal("O-LIST", "2", 45, 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CateringOrdersFragment fragment = new CateringOrdersFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // the take-away orders (first type), the completed ones: the latest first
        ViewGroup statuses = fragment.getView().findViewById(R.id.stlHistoryStatus);
        ((ViewGroup) statuses.getChildAt(0)).getChildAt(2).performClick();
        RecyclerView list = fragment.getView().findViewById(R.id.rvCateringOrder);
        // Matching get(0) relies on the latest order coming first; if an older order sits at the
        // top, the wait keeps polling.
        waitFor(() -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()
                && id.equals(((SimpleOrderInfo) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).orderId));
        // Layout binds the rows, so getChildAt(0) returns the top row's view.
        layOut(host.getWindow().getDecorView());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(CateringOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen receives the order id under the same KEY_ORDER_ID extra that
        // CateringOrderDetailActivityTest passes.
        assertEquals(id, open.getStringExtra("KEY_ORDER_ID"));
    }
}

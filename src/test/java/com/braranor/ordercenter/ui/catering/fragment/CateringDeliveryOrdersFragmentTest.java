/*
 * Hosts the delivery orders fragment in a bare activity, with one unconfirmed and unread
 * delivery-platform order seeded under an id unique to the run. setUp marks the fragment visible
 * and waits until the order is listed; listed, badgeCount and row all read the fragment's views.
 * The tests either accept the order and watch the unconfirmed badge drop by one, deny it with the
 * second reason and read the stored order back, or open it and poll until the backend holds isRead
 * 1.
 */
package com.braranor.ordercenter.ui.catering.fragment;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.SimpleOrderInfo;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.ordercenter.R;
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Delivery-platform orders: an unconfirmed order (counted on the page's badge) is accepted, or denied with a
 * reason; either way it leaves the unconfirmed list. Opened, the unread order is read.
 */
@RunWith(RobolectricTestRunner.class)
public class CateringDeliveryOrdersFragmentTest {

    /**
     * nanoTime % 100000 gives a suffix from 0 to 99999, e.g. 1234567 gives 34567 and so D-7734567,
     * which keeps reruns apart from orders left by earlier runs.
     */
    private final String id = "D-77" + System.nanoTime() % 100000;
    private FragmentActivity host;
    private CateringDeliveryOrdersFragment fragment;

    @Before
    public void openUnconfirmedOrders() throws Exception {
        pointAppAtStandIn();
        // Invoice writing for delivery orders is switched off before the fragment opens.
        SharedPrefs.INSTANCE.putBoolean("SP_IS_DELIVERY_WRITE_INVOICE", false);
        // the platform's order, as the backend has it
        post("qrcode/meal/order", "{\"orderId\":\"" + id + "\",\"diningWay\":\"togoUber\",\"orderStatus\":\"unconfirm\",\"tableCode\":\"\",\"isRead\":0}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CateringDeliveryOrdersFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marked visible after the commit; the wait below depends on the list load that follows.
        fragment.setUserVisibleHint(true);
        waitFor(this::listed);
        layOut(host.getWindow().getDecorView());
    }

    private RecyclerView list() {
        return fragment.getView().findViewById(R.id.rvCateringOrder);
    }

    private boolean listed() {
        // A null adapter counts as not listed, so waitFor can poll before the adapter is set.
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list().getAdapter();
        return rows != null && rows.getData().stream().anyMatch(o -> id.equals(((SimpleOrderInfo) o).orderId));
    }

    /** The count on the unconfirmed tab's badge (none shown: 0). */
    private int badgeCount() {
        // The message view of tab 0: hidden means 0, otherwise its text is parsed, e.g. "3" gives
        // 3.
        View badge = ((CommonTabLayout) fragment.getView().findViewById(R.id.stlHistoryStatus)).getMsgView(0);
        return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(((TextView) badge).getText().toString()) : 0;
    }

    private View row() {
        // Always the first child; setUp lays out the list, and this order is expected at its top.
        return list().getChildAt(0);
    }

    @Test
    public void anOrderIsAccepted() throws Exception {
        // the main screen asks for the counts of orders waiting (again after each list load): the page's badge
        Robolectric.buildActivity(CateringMainActivity.class).setup();
        // waiting is read from the badge rather than fixed, because other unconfirmed orders may
        // be counted too.
        waitFor(() -> badgeCount() > 0);
        int waiting = badgeCount();
        row().findViewById(R.id.tvSureDelivery).performClick();

        // accepted, it leaves the unconfirmed list and the count
        waitFor(() -> !listed() && badgeCount() == waiting - 1);
        assertFalse(listed());
        assertEquals(waiting - 1, badgeCount());
    }

    @Test
    public void anOrderIsDeniedWithAReason() throws Exception {
        // Rejecting opens a reasons dialog; llDeliveryCancle2 picks the second reason, which is
        // stored as reasonType 2, and ivDeliverySure sends it.
        row().findViewById(R.id.tvRejectDelivery).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.llDeliveryCancle2).performClick();
        reasons.findViewById(R.id.ivDeliverySure).performClick();

        // denied, it leaves the unconfirmed list, with the reason chosen
        waitFor(() -> !listed());
        assertFalse(listed());
        String denied = get("qrcode/meal/order/" + id);
        assertTrue(denied, denied.contains("\"reasonType\":2"));
    }

    @Test
    public void anOpenedOrderIsRead() throws Exception {
        row().performClick();
        String read = "";
        // Polls at most 100 times and settles between reads, because the read mark is sent in the
        // background; the loop stops as soon as isRead 1 appears.
        for (int i = 0; i < 100 && !read.contains("\"isRead\":1"); i++) {
            settle();
            read = get("qrcode/meal/order/" + id);
        }
        assertTrue(read, read.contains("\"isRead\":1"));
    }
}

/*
 * Opens the unprinted-orders activity over one seeded printer and one print task for order UP-1,
 * then drives the two actions on that row. The test subscribes to both CateringPrintEvent and
 * NotifyNoPrintEvent and gathers them in one list in arrival order, so the assertions can tell
 * which action posted what. setUp waits for the list to fill and for later responses to settle
 * before layout, because rowOf and getChildAt need rows that are already bound.
 */
package com.braranor.ordercenter.ui.catering.activity;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.event.CateringPrintEvent;
import com.braranor.baselibrary.data.event.NotifyNoPrintEvent;
import com.braranor.ordercenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Unprinted catering orders: the print tasks are listed, one is sent to print again or marked as not to print. */
@RunWith(RobolectricTestRunner.class)
public class CateringUnprintOrdersActivityTest {

    /**
     * Shared by both subscribers; the order of its entries is the order in which the events were
     * posted.
     */
    private final List<Object> events = new ArrayList<>();
    private CateringUnprintOrdersActivity activity;

    @Subscribe
    public void onPrint(CateringPrintEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onNoPrint(NotifyNoPrintEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        EventBus.getDefault().register(this);
        post("qrcode/meal/printmanager", "{\"printName\":\"Kitchen\",\"printIp\":\"10.0.0.9\"}");
        post("qrcode/meal/print/task", "{\"orderId\":\"UP-1\",\"taskId\":\"T-UP-1\",\"tableCode\":\"A1\",\"createTime\":\"2026-12-14 12:00\"}");
        activity = Robolectric.buildActivity(CateringUnprintOrdersActivity.class).setup().get();
        waitFor(() -> list().getAdapter().getItemCount() > 0);
        settle(); // the printer list, which sets the flags' length, may come after the orders
        // Layout binds the rows, so getChildAt(row) in the tests returns a view.
        layOut(activity.getWindow().getDecorView());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rvOrderList);
    }

    /**
     * Reads each adapter item as SimpleOrderInfo and matches orderId exactly, returning -1 if none
     * matches; callers pass the index to getChildAt, which relies on the row being on screen.
     */
    private int rowOf(String orderId) {
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            if (((com.braranor.baselibrary.data.protocol.SimpleOrderInfo)
                    ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list().getAdapter()).getItem(i)).orderId.equals(orderId)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aTaskIsSentToPrintAgain() {
        int row = rowOf("UP-1");
        // Print-again posts its event at once, before any dialog; confirming the dialog that
        // follows finishes the activity.
        list().getChildAt(row).findViewById(R.id.tvPrintIt).performClick();

        assertEquals(1, events.size());
        assertEquals("UP-1", ((CateringPrintEvent) events.get(0)).getOrderId());
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTaskMarkedNotToPrintLeavesTheListWithItsStatusSent() throws Exception {
        // Taken before the action, so the removal is checked against whatever the list held rather
        // than a fixed count.
        int before = list().getAdapter().getItemCount();
        int row = rowOf("UP-1");
        // Marking a task not to print goes through a confirm dialog; then the row is removed, a
        // toast is shown, and a NotifyNoPrintEvent for UP-1 is posted.
        list().getChildAt(row).findViewById(R.id.tv_noprint).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();

        waitFor(() -> list().getAdapter().getItemCount() == before - 1);
        assertEquals(before - 1, list().getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.cancle_print_success), ShadowToast.getTextOfLatestToast());
        assertEquals("UP-1", ((NotifyNoPrintEvent) events.get(0)).getOrderId());
        // one "1" per printer: the stand-in's task now holds its new print status
        String task = post("qrcode/meal/print/task/list", "{\"taskId\":\"T-UP-1\"}");
        assertTrue(task, task.contains("\"printSerialNo\":\"1"));
    }
}

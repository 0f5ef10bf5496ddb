package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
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

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.usercenter.R;
import com.braranor.usercenter.data.protocol.CallServiceInfo;
import com.braranor.usercenter.ui.catering.activity.CallServiceDetailActivity;
import com.braranor.usercenter.ui.catering.activity.MessageListForCateringActivity;
import com.braranor.usercenter.ui.catering.adapter.ServiceCallListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Merchant messages (retail) and call-service requests (catering), from their lists to their details. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private String braId;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        // nanoTime makes the branch id unique, so data posted by earlier tests never shows up in
        // this test's lists.
        braId = "B" + System.nanoTime();
        SharedPrefs.INSTANCE.putString("SP_BARID", braId);
    }

    /**
     * Robolectric gives views no size, so a RecyclerView creates no rows until it is measured and
     * laid out; an 800 by 1600 area is large enough for the rows these tests read.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 1600);
    }

    @Test
    public void unreadMessageOpensItsDetail() throws Exception {
        post("v1/ume/pos/message", "{\"msgId\":\"m-" + braId + "\",\"braId\":\"" + braId
                + "\",\"title\":\"Stock low\",\"content\":\"Milk is running out\",\"createTime\":\"2026-12-14 09:00\",\"isRead\":\"0\"}");
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvMessage);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        layOut(rv);
        View row = rv.getChildAt(0);
        assertEquals("Stock low", ((TextView) row.findViewById(R.id.tvMsgTitle)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivReadMark).getVisibility());
        String time = ((TextView) row.findViewById(R.id.tvMsgTime)).getText().toString();
        // The posted time has no seconds, yet the row must show them, so only the format is
        // checked, not the value.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        row.performClick();
        // Read with no wait, because the row click is expected to start the detail screen at once.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        // The detail screen is built from the captured intent, so its content comes from whatever
        // the list put in that intent.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        assertEquals("Milk is running out", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());

        // back on the list, the message shows as read
        waitFor(() -> {
            try {
                return StandInSupport.get("v1/ume/pos/message/list?braId=" + braId).contains("\"isRead\":\"1\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.rvMessage);
        waitFor(() -> rv2.getAdapter().getItemCount() > 0);
        layOut(rv2);
        assertEquals(View.INVISIBLE, rv2.getChildAt(0).findViewById(R.id.ivReadMark).getVisibility());
    }

    @Test
    public void serviceCallIsListedAndItsCallsShown() throws Exception {
        post("qrcode/meal/service/alert", "{\"callId\":\"c-" + braId + "\",\"tableCode\":\"A1\",\"status\":0,"
                + "\"callList\":[{\"serveType\":1,\"callDate\":" + System.currentTimeMillis() + "}]}");
        MessageListForCateringActivity list = Robolectric.buildActivity(MessageListForCateringActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvMessage);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertTrue(rv.getAdapter().getItemCount() > 0);
        layOut(rv);
        View row = rv.getChildAt(rv.getChildCount() - 1);

        row.findViewById(R.id.dtvCallTime).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CallServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        CallServiceDetailActivity detail = Robolectric.buildActivity(CallServiceDetailActivity.class, next).setup().get();
        // The posted callList holds one call, so the history list must have one row.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvCallHistory)).getAdapter().getItemCount());
    }

    /** The row of the call in the list, laid out. */
    private static TextView dealStatusOf(RecyclerView rv, String callId) {
        // Reads the adapter's data list directly to find the call's position before any row
        // exists.
        List<CallServiceInfo> calls = ((ServiceCallListAdapter) rv.getAdapter()).getData();
        int p = 0;
        while (p < calls.size() - 1 && !callId.equals(calls.get(p).callId)) p++;
        // Scrolling to p before layout makes the row at p be created, so
        // findViewHolderForAdapterPosition does not return null for a call lower down the list.
        rv.scrollToPosition(p);
        layOut(rv);
        return rv.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.tvDealStatus);
    }

    @Test
    public void callBeingHandledIsMarkedServed() throws Exception {
        String callId = "h-" + braId;
        // Posted with status 1; the test expects the row for this call to show the handling label.
        post("qrcode/meal/service/alert", "{\"callId\":\"" + callId + "\",\"tableCode\":\"B2\",\"status\":1,"
                + "\"callList\":[{\"serveType\":1,\"callDate\":" + System.currentTimeMillis() + "}]}");
        MessageListForCateringActivity list = Robolectric.buildActivity(MessageListForCateringActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvMessage);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        TextView status = dealStatusOf(rv, callId);
        assertEquals(list.getString(R.string.service_handling), status.getText().toString());

        // Tapping the status label is the step expected to mark the call as served.
        status.performClick();
        String done = list.getString(R.string.service_done);
        // The row is looked up again on each poll, because the list may rebind or replace its
        // views once the status changes.
        waitFor(() -> done.contentEquals(dealStatusOf(rv, callId).getText()));
        assertEquals(done, dealStatusOf(rv, callId).getText().toString());
    }
}

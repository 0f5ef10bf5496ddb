package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.net.ApiClient;
import com.braranor.usercenter.R;
import com.braranor.usercenter.data.api.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Retail shift records (ShiftRecordActivity → ShiftDetailActivity), the search by operator, and the day-end records. */
@RunWith(RobolectricTestRunner.class)
public class ShiftRecordsTest {

    /** Operator 0777 sells for 120 in cash, and hands the shift over. */
    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        DayEndAndShiftTest.signIn("0777");
        DayEndAndShiftTest.sell(120, "cashpay", "Cash");
        // toBlocking().first() waits for the call's first emission, so the shift handover is
        // finished before a test opens any screen.
        ApiClient.Companion.getInstance().createService(UserApi.class).startShift().toBlocking().first();
    }

    /**
     * A fixed 800 by 1600 layout makes the RecyclerView create its child rows, so getChildAt(0) is
     * not null.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 1600);
    }

    @Test
    public void recordOpensItsShiftDetail() throws Exception {
        ShiftRecordActivity records = Robolectric.buildActivity(ShiftRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rvShiftRecord);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        View row = list.getChildAt(0);
        // Only the end of the cashier text is checked, so any text before the operator number is
        // allowed.
        assertTrue(((TextView) row.findViewById(R.id.tvCashier)).getText().toString().endsWith("0777"));

        row.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(records).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(ShiftDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // Builds the detail screen from the intent the list started, so it gets exactly the extras
        // the record row passed.
        ShiftDetailActivity detail = Robolectric.buildActivity(ShiftDetailActivity.class, next[0]).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.tvStaffNo)).getText().toString().endsWith("0777"));
        // The 120 cash sale from setUp must show with the NT$ prefix and no decimal part.
        assertEquals("NT$120", ((TextView) detail.findViewById(R.id.tvOrderAmount1)).getText().toString());
    }

    @Test
    public void searchByOperatorListsTheirShifts() throws Exception {
        SearchShiftActivity search = Robolectric.buildActivity(SearchShiftActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rvShifts);
        ((EditText) search.findViewById(R.id.etSearch)).setText("0777");
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Repeated after the wait, so the test fails if the list never filled.
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void dayEndRecordOpensItsDetail() throws Exception {
        // Creates the day-end record through the API first, so the daily list has a row to open.
        ApiClient.Companion.getInstance().createService(UserApi.class).createDaily().toBlocking().first();
        DailyRecordActivity records = Robolectric.buildActivity(DailyRecordActivity.class).setup().get();
        // The day-end list uses the same view id as the shift list.
        RecyclerView list = records.findViewById(R.id.rvShiftRecord);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        list.getChildAt(0).performClick();

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(records).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(DailyDetailActivity.class.getName(), next[0].getComponent().getClassName());
        DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class, next[0]).setup().get();
        // The day check list must hold at least nine rows.
        assertTrue(((RecyclerView) detail.findViewById(R.id.rvDayCheck)).getAdapter().getItemCount() >= 9);
    }
}

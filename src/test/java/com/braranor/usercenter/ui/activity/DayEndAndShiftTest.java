package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.braranor.standin.StandInSupport;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Retail shift (ShiftActivity: the current shift, handed over to a new one) and day-end check (DayCheckActivity) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DayEndAndShiftTest {

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btConfirm).performClick();
    }

    @Test
    public void dayEndCheckIsDoneAfterConfirming() throws Exception {
        DayCheckActivity activity = Robolectric.buildActivity(DayCheckActivity.class).setup().get();
        activity.findViewById(R.id.btDoCheck).performClick();
        confirmLatestDialog();

        String done = activity.getString(R.string.check_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currentShiftIsShownAndHandedOverToANewOne() throws Exception {
        String shiftId = "S" + System.nanoTime();
        post("v1/ume/pos/app/shift", "{\"shiftDailyId\":\"" + shiftId + "\",\"createdBy\":\"0555\",\"totalSaleAmt\":80.0}");
        ShiftActivity activity = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        TextView staff = activity.findViewById(R.id.tvStaffNo);
        waitFor(() -> staff.getText().toString().endsWith("0555"));
        assertTrue(staff.getText().toString().endsWith("0555"));

        activity.findViewById(R.id.btDoShift).performClick();
        confirmLatestDialog();

        String done = activity.getString(R.string.shift_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertFalse(StandInSupport.get("v1/ume/pos/app/shift").contains(shiftId));
    }
}

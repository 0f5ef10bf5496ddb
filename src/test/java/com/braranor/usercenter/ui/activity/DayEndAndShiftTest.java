package com.braranor.usercenter.ui.activity;

import static com.braranor.usercenter.StandIn.pointAppAtStandIn;
import static com.braranor.usercenter.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Retail shift hand-over (ShiftActivity) and day-end check (DayCheckActivity) against the stand-in. */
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
    public void shiftIsHandedOverAfterConfirming() throws Exception {
        ShiftActivity activity = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        activity.findViewById(R.id.btDoShift).performClick();
        confirmLatestDialog();

        String done = activity.getString(R.string.shift_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }
}

package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.braranor.baselibrary.widgets.CheckInSuccessDialog;
import com.braranor.baselibrary.widgets.CheckOutSuccessDialog;
import com.braranor.baselibrary.widgets.ProgressDialog;
import com.braranor.standin.StandInSupport;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Staff check-in and check-out from the login screen's dialog. */
@RunWith(RobolectricTestRunner.class)
public class StaffCheckInTest {

    /**
     * Reset by setUp before every test, so no state carries from one test to the next.
     */
    private String employeeNo;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        employeeNo = "E" + System.nanoTime();
        // Registers the staff member with the same password that throughDialog types.
        post("v1/ume/pos/app/staff", "{\"employeeNo\":\"" + employeeNo + "\",\"employeeName\":\"Amy\",\"password\":\"246810\"}");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Opens the check-in dialog, enters the staff number and password and presses check-in or check-out. */
    private void throughDialog(int button) {
        // Opens the check-in dialog, which getLatestDialog returns on the next line.
        activity.findViewById(R.id.dtvCheckIn).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.et_store_id)).setText(employeeNo);
        ((EditText) login.findViewById(R.id.et_password)).setText("246810");
        // The button is the check-in or check-out id, so the same typing path serves both actions.
        login.findViewById(button).performClick();
    }

    private void checkIn() throws InterruptedException {
        throughDialog(R.id.tv_check_in);
        // The check-in answers asynchronously, and success shows as a new CheckInSuccessDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckInSuccessDialog);
    }

    @Test
    public void staffChecksIn() throws Exception {
        checkIn();
        Dialog checkedIn = ShadowDialog.getLatestDialog();
        assertTrue(checkedIn instanceof CheckInSuccessDialog);
        // The numbering shown must be the employee number followed by a hyphen and more text.
        assertTrue(((TextView) checkedIn.findViewById(R.id.tv_user_numbering)).getText().toString().startsWith(employeeNo + "-"));
    }

    /** The loading shown while the check-in is asked goes away with the answer. */
    @Test
    public void loadingEndsWithTheAnswer() throws Exception {
        checkIn();
        // Every dialog shown during check-in is checked. A ProgressDialog passes only if it is no
        // longer showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue("loading left on screen", !(d instanceof ProgressDialog) || !d.isShowing());
        }
    }

    @Test
    public void staffChecksOutAfterCheckingIn() throws Exception {
        checkIn();
        // A second trip through the dialog from the same login screen, this time pressing
        // check-out.
        throughDialog(R.id.tv_check_out);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckOutSuccessDialog);
        Dialog checkedOut = ShadowDialog.getLatestDialog();
        assertTrue(checkedOut instanceof CheckOutSuccessDialog);
        assertEquals(employeeNo, ((TextView) checkedOut.findViewById(R.id.tv_user_numbering)).getText().toString());
        String attendance = StandInSupport.get(StandInSupport.base("fnb-qrcode.example") + "qrcode/meal/attendance/checkin");
        // (?s) lets .* span line breaks. [^{}]* keeps employeeNo and checkOutTime inside one flat
        // record, so the check-out must be written on this employee's record.
        assertTrue(attendance, attendance.matches("(?s).*\"employeeNo\":\"" + employeeNo + "\"[^{}]*\"checkOutTime\".*"));
    }
}

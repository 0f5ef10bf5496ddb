package com.braranor.usercenter.ui.activity;

import static com.braranor.usercenter.StandIn.pointAppAtStandIn;
import static com.braranor.usercenter.StandIn.post;
import static com.braranor.usercenter.StandIn.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.braranor.baselibrary.widgets.CheckInSuccessDialog;
import com.braranor.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Staff check-in from the login screen's dialog: the check-in result names the staff member. */
@RunWith(RobolectricTestRunner.class)
public class StaffCheckInTest {

    @Test
    public void staffChecksIn() throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/staff", "{\"employeeNo\":\"E07\",\"employeeName\":\"Amy\",\"password\":\"246810\"}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.dtvCheckIn).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.et_store_id)).setText("E07");
        ((EditText) login.findViewById(R.id.et_password)).setText("246810");
        login.findViewById(R.id.tv_check_in).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckInSuccessDialog);
        Dialog checkedIn = ShadowDialog.getLatestDialog();
        assertTrue(checkedIn instanceof CheckInSuccessDialog);
        assertTrue(((TextView) checkedIn.findViewById(R.id.tv_user_numbering)).getText().toString().startsWith("E07-"));
    }
}

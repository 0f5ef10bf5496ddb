package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.RoleInfo;
import com.braranor.baselibrary.data.protocol.StaffInfo;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.standin.StandInSupport;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Staff in retail: a staff member added in ModifyStaffActivity (role chosen in ManageRoleActivity) is listed; ChooseStaffActivity hands one back. */
@RunWith(RobolectricTestRunner.class)
public class StaffActivitiesTest {

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
    }

    /**
     * A fixed 800 by 1600 layout makes the RecyclerView create child rows, which the row search
     * and the row click need.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 1600);
    }

    @Test
    public void newStaffIsSavedAndListed() throws Exception {
        String name = "Amy" + System.nanoTime();
        ModifyStaffActivity modify = Robolectric.buildActivity(ModifyStaffActivity.class).setup().get();
        ((CommonMsgView) modify.findViewById(R.id.cmvName)).setRightEtValue(name);
        ((CommonMsgView) modify.findViewById(R.id.cmvPsw)).setRightEtValue("123456");
        ((CommonMsgView) modify.findViewById(R.id.cmvPsw2)).setRightEtValue("123456");
        ((EditText) modify.findViewById(R.id.etTel)).setText("0912345678");
        // The role has to be set before saving. chooseRole delivers it through onActivityResult,
        // with no role screen actually running.
        chooseRole(modify);

        modify.findViewById(R.id.btSave).performClick();
        // Saving answers asynchronously, and the activity finishes once the save succeeds.
        waitFor(modify::isFinishing);
        assertTrue(modify.isFinishing());
        assertEquals(modify.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        ManageStaffActivity manage = Robolectric.buildActivity(ManageStaffActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rvStaff);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        boolean shown = false;
        // Only laid-out rows are searched, so the new member must be among the rows that fit in
        // 1600 pixels.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView staff = list.getChildAt(i).findViewById(R.id.tvStaffName);
            shown |= name.contentEquals(staff.getText());
        }
        assertTrue(shown);
    }

    /**
     * Clicking the grade view must start ManageRoleActivity. The test never runs that screen. It
     * pulls the started intent and sends back a built role under KEY_ROLE with result code 227.
     */
    private static void chooseRole(ModifyStaffActivity modify) {
        modify.findViewById(R.id.mmvGrade).performClick();
        // getNextStartedActivity removes the intent it returns. It returns null if nothing was
        // started, and the next line would then fail.
        Intent chooseRole = shadowOf(modify).getNextStartedActivity();
        assertEquals(ManageRoleActivity.class.getName(), chooseRole.getComponent().getClassName());
        RoleInfo role = new RoleInfo();
        role.setRoleId("R1");
        role.setRoleName("Cashier");
        // receiveResult matches the request code the activity used to start the role screen and
        // calls its onActivityResult with this code and role.
        shadowOf(modify).receiveResult(chooseRole, 227, new Intent().putExtra("KEY_ROLE", role));
    }

    @Test
    public void staffWithoutPasswordIsNotSaved() {
        ModifyStaffActivity modify = Robolectric.buildActivity(ModifyStaffActivity.class).setup().get();
        ((CommonMsgView) modify.findViewById(R.id.cmvName)).setRightEtValue("Bo");
        ((EditText) modify.findViewById(R.id.etTel)).setText("0912345678");
        // Name, phone and role are set but no passwords, so the password message must be the
        // latest toast.
        chooseRole(modify);
        modify.findViewById(R.id.btSave).performClick();

        assertEquals(modify.getString(R.string.pls_login_psw), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }

    @Test
    public void chosenStaffIsHandedBack() throws Exception {
        // Seeds one staff member, so the list has a row to click.
        StandInSupport.post("v1/ume/pos/app/user", "{\"userNo\":\"E31\",\"userName\":\"Bo\"}");
        ChooseStaffActivity choose = Robolectric.buildActivity(ChooseStaffActivity.class).setup().get();
        RecyclerView list = choose.findViewById(R.id.rvMemberList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        // A row click alone returns the member; no confirm button is pressed.
        list.getChildAt(0).performClick();

        // This is the result code ChooseStaffActivity sets, with the clicked member as a StaffInfo
        // under KEY_CHOOSE_STAFF.
        assertEquals(211, shadowOf(choose).getResultCode());
        assertTrue(shadowOf(choose).getResultIntent().getSerializableExtra("KEY_CHOOSE_STAFF") instanceof StaffInfo);
        assertTrue(choose.isFinishing());
    }

    @Test
    public void staffWithoutNameIsNotSaved() {
        ModifyStaffActivity modify = Robolectric.buildActivity(ModifyStaffActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.etTel)).setText("0912345678");
        // Only the phone is set, and the name message must be the latest toast shown.
        modify.findViewById(R.id.btSave).performClick();

        assertEquals(modify.getString(R.string.pls_name), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }
}

package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.RolePermissionInfo;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Roles in retail: a role saved in ModifyRoleActivity is listed by ManageRoleActivity; its permissions are picked in RolePermissionsActivity. */
@RunWith(RobolectricTestRunner.class)
public class RoleActivitiesTest {

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
    }

    /**
     * Measures and lays out the view at a fixed 800 by 1600 pixels, so the RecyclerView creates
     * child views. Without this, getChildCount stays zero and no row can be read or clicked.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 800, 1600);
    }

    @Test
    public void newRoleIsSavedAndListed() throws Exception {
        String name = "Cashier" + System.nanoTime();
        ModifyRoleActivity modify = Robolectric.buildActivity(ModifyRoleActivity.class).setup().get();
        ((CommonMsgView) modify.findViewById(R.id.cmvName)).setRightEtValue(name);
        modify.findViewById(R.id.btSave).performClick();

        // Saving answers asynchronously. The activity finishes once the save succeeds, and the
        // success toast is then the latest one.
        waitFor(modify::isFinishing);
        assertTrue(modify.isFinishing());
        assertEquals(modify.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        ManageRoleActivity manage = Robolectric.buildActivity(ManageRoleActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.rvRole);
        // The role list loads asynchronously, so layout waits until the adapter holds at least one
        // item.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        layOut(list);
        boolean shown = false;
        // Only laid-out children are searched, so the new role must be among the rows that fit in
        // the 1600-pixel height.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView role = list.getChildAt(i).findViewById(R.id.tvRoleName);
            // contentEquals compares directly with the CharSequence text, and |= keeps the flag
            // true once any row matches.
            shown |= name.contentEquals(role.getText());
        }
        assertTrue(shown);
    }

    @Test
    public void roleWithoutNameIsNotSaved() {
        ModifyRoleActivity modify = Robolectric.buildActivity(ModifyRoleActivity.class).setup().get();
        // No name is entered. The refusal toast is asserted straight after the click with no wait,
        // so the name check must run before any request.
        modify.findViewById(R.id.btSave).performClick();

        assertEquals(modify.getString(R.string.pls_input_role_name), ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tickedPermissionIsHandedBack() throws Exception {
        post("v1/ume/pos/app/user/permission", "{\"typeName\":\"Sales\",\"typeId\":\"T1\",\"permissionList\":"
                + "[{\"permissionCode\":\"REFUND\",\"permissionId\":\"11\",\"permissionName\":\"Refund\",\"isSelected\":false,\"typeId\":\"T1\"}]}");
        // The already-chosen permissions go in as an empty list under the input key. The result
        // comes back under a different key.
        Intent intent = new Intent().putExtra("KEY_CHOOSE_PERMISSION2", new ArrayList<RolePermissionInfo>());
        RolePermissionsActivity activity = Robolectric.buildActivity(RolePermissionsActivity.class, intent).setup().get();
        RecyclerView permissions = activity.findViewById(R.id.rvPermissions);
        waitFor(() -> permissions.getAdapter().getItemCount() > 0);
        layOut(permissions);
        // Clicking the only row ticks the seeded permission before confirming.
        permissions.getChildAt(0).performClick();
        activity.findViewById(R.id.btConfirm).performClick();

        // This is the result code the activity sets on confirm. The chosen list must hold just the
        // one permission ticked above.
        assertEquals(229, shadowOf(activity).getResultCode());
        List<RolePermissionInfo> chosen = (List<RolePermissionInfo>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("KEY_CHOOSE_PERMISSION");
        assertEquals(1, chosen.size());
        assertTrue(activity.isFinishing());
    }
}

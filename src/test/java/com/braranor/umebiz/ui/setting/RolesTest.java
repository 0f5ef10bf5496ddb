/*
 * Drives the role screens with SP_MERID set to M-roles, matching the merId of the seeded roles and
 * of the query tickAndGetRoles makes. Roles and permissions are seeded on the backend; the editor
 * is opened either fresh, from a clicked role row, or with a RoleBean extra. The local waitFor
 * polls the main looper and does not fail on its own, so each wait is followed by an assertion.
 * tickAndGetRoles taps one permission's checkbox, settles, and returns the stored roles, which the
 * tests then inspect.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.data.protocol.PermissionBean;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonItem;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.adapter.RolePermissionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Roles in catering: a role saved on the role editor is listed on the role management screen; a
 * role without a name is refused; an edited role shows its permissions ticked and keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        // The merchant id that seeded roles carry and that tickAndGetRoles queries by.
        SharedPrefs.INSTANCE.putString("SP_MERID", "M-roles");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds of 100 ms virtual idling and 30 ms sleep, then returns without
        // failing whether or not done became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static EditRoleActivity openEditor() {
        // Only a title is passed, so the editor starts on a new, empty role.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditRoleActivity.class).putExtra("title", "Add role");
        return Robolectric.buildActivity(EditRoleActivity.class, i).setup().get();
    }

    @Test
    public void savedRoleIsListed() throws Exception {
        EditRoleActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.edit_role_name)).setText("Cashier");
        ((Button) editor.findViewById(R.id.btn_save)).performClick();
        // The editor finishing marks the save as done; the toast is checked after it.
        waitFor(editor::isFinishing);
        assertEquals(editor.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        Intent i = new Intent(RuntimeEnvironment.getApplication(), ManageRoleActivity.class).putExtra("title", "Roles");
        ManageRoleActivity roles = Robolectric.buildActivity(ManageRoleActivity.class, i).setup().get();
        RecyclerView list = roles.findViewById(R.id.rv_menu);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        boolean found = false;
        // Each position is bound into a fresh holder instead of relying on layout, so rows outside
        // the visible area are checked too; |= keeps found true once Cashier is seen.
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(n));
            list.getAdapter().bindViewHolder(h, n);
            found |= "Cashier".equals(((CommonItem) h.itemView.findViewById(R.id.ci_item)).getName());
        }
        assertTrue("the new role is listed", found);
    }

    @Test
    public void editedRoleShowsAndKeepsItsPermissions() throws Exception {
        String perms = StandInSupport.cateringBase() + "qrcode/meal/permission";
        StandInSupport.post(perms, "{\"permissionId\":\"P-orders\",\"permissionName\":\"Orders\"}");
        StandInSupport.post(perms, "{\"permissionId\":\"P-reports\",\"permissionName\":\"Reports\"}");
        // Waiter gets only P-orders, so the editor must show P-orders ticked and P-reports
        // unticked.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/role",
                "{\"roleId\":\"R-waiter\",\"roleName\":\"Waiter\",\"merId\":\"M-roles\",\"permissionIds\":[\"P-orders\"]}");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ManageRoleActivity.class).putExtra("title", "Roles");
        RecyclerView roles = Robolectric.buildActivity(ManageRoleActivity.class, i).setup().get().findViewById(R.id.rv_menu);
        waitFor(() -> roles.getAdapter().getItemCount() > 0);
        // Lays the list out so findViewHolderForAdapterPosition returns holders for the rows.
        StandInSupport.layOut(roles);
        for (int n = 0; n < roles.getAdapter().getItemCount(); n++) {
            View row = roles.findViewHolderForAdapterPosition(n).itemView;
            // Clicking the Waiter row is expected to start the editor, whose intent is picked up
            // next.
            if ("Waiter".equals(((CommonItem) row.findViewById(R.id.ci_item)).getName())) row.performClick();
        }
        EditRoleActivity editor = Robolectric.buildActivity(EditRoleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = editor.findViewById(R.id.recycler_permission);
        RolePermissionAdapter adapter = (RolePermissionAdapter) list.getAdapter();
        // Waits until any box is ticked, which shows that the role's own permissions have been
        // applied to the list.
        waitFor(() -> adapter.getData().stream().anyMatch(PermissionBean::getSelect));
        List<PermissionBean> shown = adapter.getData();
        // Each permission must be ticked exactly when it is P-orders; its name is the assertion
        // message.
        for (PermissionBean p : shown) assertEquals(p.getPermissionName(), "P-orders".equals(p.getPermissionId()), p.getSelect());

        // ticking one more saves the role with both
        String stored = tickAndGetRoles(list, "P-reports");
        // After ticking P-reports, the stored role must list both permissions.
        assertTrue(stored, stored.contains("\"P-orders\"") && stored.contains("\"P-reports\""));
    }

    @Test
    public void tickBeforeTheRolesPermissionsArriveKeepsThem() throws Exception {
        String perms = StandInSupport.cateringBase() + "qrcode/meal/permission";
        StandInSupport.post(perms, "{\"permissionId\":\"P-menu\",\"permissionName\":\"Menu\"}");
        StandInSupport.post(perms, "{\"permissionId\":\"P-stock\",\"permissionName\":\"Stock\"}");
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/role",
                "{\"roleId\":\"R-chef\",\"roleName\":\"Chef\",\"merId\":\"M-roles\",\"permissionIds\":[\"P-menu\"]}");
        // The role is passed as a RoleBean extra, so the editor loads the full permission list and
        // the role's own permissions by itself.
        com.braranor.baselibrary.data.protocol.RoleBean chef = new com.braranor.baselibrary.data.protocol.RoleBean();
        chef.setRoleId("R-chef");
        chef.setRoleName("Chef");
        chef.setMerId("M-roles");
        EditRoleActivity editor = Robolectric.buildActivity(EditRoleActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditRoleActivity.class).putExtra("title", "Edit role").putExtra("data", chef)).setup().get();
        RecyclerView list = editor.findViewById(R.id.recycler_permission);
        // Waits only for the full list, not for the role's ticks, so the tap below can land before
        // P-menu is ticked.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // the full list is shown, the role's own ticks are still on their way: another one is ticked
        String stored = tickAndGetRoles(list, "P-stock");
        // The role's earlier P-menu must still be stored after the early tick.
        assertTrue(stored, stored.contains("\"P-menu\""));
    }

    /** Ticks the permission's box in the editor's list and answers the stored roles of M-roles. */
    private static String tickAndGetRoles(RecyclerView list, String permissionId) throws Exception {
        // The index of the permission in the adapter data is its position; findFirst().get()
        // throws when that id is not in the list.
        List<PermissionBean> shown = ((RolePermissionAdapter) list.getAdapter()).getData();
        StandInSupport.layOut(list);
        list.findViewHolderForAdapterPosition(shown.indexOf(shown.stream()
                .filter(p -> permissionId.equals(p.getPermissionId())).findFirst().get())).itemView.findViewById(R.id.cb).performClick();
        // Lets the save caused by the tap reach the backend before the roles are read.
        StandInSupport.settle();
        // Reads only M-roles' roles, the merchant set in setUp.
        return StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/role?merId=M-roles");
    }

    @Test
    public void roleWithoutNameIsRefused() {
        EditRoleActivity editor = openEditor();
        ((Button) editor.findViewById(R.id.btn_save)).performClick();
        // With no name entered, the save must show please_enter_role_name and leave the editor
        // open.
        assertEquals(editor.getString(R.string.please_enter_role_name), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}

/*
 * Drives user management and login through their screens. logIn fills the catering login form for
 * one shop and returns the intent of the screen it starts, while the add, list, edit and
 * drawer-log screens are built directly with their extras. The main test chains these steps, so
 * their order matters: log in as an existing operator, add a user, find it on the list, log in as
 * that user, and find its code among the drawer-log operators. Other tests seed users straight
 * into the backend to check a status change and paging. One checks a password refusal that happens
 * on the device before any request.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.activity.OpenCashBoxListActivity;
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.usercenter.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Catering users: a user added with a name and a password of 6 to 15 characters is saved to the
 * backend, shows up on the user list, logs in and is offered as an operator by its code; a too short password is
 * refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
    }

    /**
     * Runs at most 200 rounds of 100 ms looper time and 30 ms of real sleep. It returns quietly on
     * timeout, and the assertion that follows reports it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static AddUserActivity openAddScreen() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class).putExtra("title", "Add user");
        return Robolectric.buildActivity(AddUserActivity.class, add).setup().get();
    }

    /** Logs in from LoginActivity in catering mode at the demo shop as the operator: the screen it opens. */
    private static Intent logIn(String operator, String password) throws InterruptedException {
        // Uses a fresh login screen on each call. The catering option is clicked first so the form
        // is in catering mode before its fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.dtvCatering).performClick();
        ((EditText) login.findViewById(R.id.etAccount)).setText("demo");
        ((EditText) login.findViewById(R.id.etAccountNo)).setText("0001");
        ((EditText) login.findViewById(R.id.etOperator)).setText(operator);
        ((EditText) login.findViewById(R.id.etOperatorPsw)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
        // Login completes asynchronously, so the started intent is polled. The one-element array
        // lets the lambda hand the intent out, and it stays null if no screen starts in time.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void addedUserIsListedAndLogsIn() throws Exception {
        // Logs in as an existing operator first, so the user is added under a logged-in shop. The
        // returned intent is not needed.
        logIn("01", "123456");
        AddUserActivity add = openAddScreen();
        ((EditText) add.findViewById(R.id.edit_user_name)).setText("Amy");
        ((EditText) add.findViewById(R.id.edit_user_numbering)).setText("A7");
        ((EditText) add.findViewById(R.id.edit_user_password)).setText("secret1");
        ((Button) add.findViewById(R.id.btn_save)).performClick();
        // The add screen closes once the save is answered, and the save_success toast confirms the
        // outcome.
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageUserActivity.class).putExtra("title", "Users");
        ManageUserActivity users = Robolectric.buildActivity(ManageUserActivity.class, manage).setup().get();
        RecyclerView list = users.findViewById(R.id.rv_user);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Binds each position into a new holder so that rows beyond the screen are read too.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            TextView name = h.itemView.findViewById(R.id.tv_user_name);
            found |= name != null && "Amy".contentEquals(name.getText());
        }
        assertTrue("the new user is listed", found);

        // the new user logs in at the shop it was added to, as itself
        assertEquals(CateringMainActivity.class.getName(), logIn("A7", "secret1").getComponent().getClassName());
        // After login, the user's code and name are stored in SharedPrefs. This is how the test
        // shows the session belongs to the new user.
        assertEquals("A7", SharedPrefs.INSTANCE.getString("SP_USER_NO"));
        assertEquals("Amy", SharedPrefs.INSTANCE.getString("SP_USERNAME"));

        // the drawer log offers the new user among the operators, by its code
        RecyclerView log = Robolectric.buildActivity(OpenCashBoxListActivity.class).setup().get().findViewById(R.id.rv_cashier);
        // The drawer log is built without extras and fills its list from the backend.
        waitFor(() -> log.getAdapter().getItemCount() > 0);
        StandInSupport.layOut(log);
        // a tap opens the picker once the users have arrived
        waitFor(() -> log.getChildAt(0).findViewById(R.id.rl_employee).performClick() && ShadowDialog.getLatestDialog() != null);
        RecyclerView operators = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // The picker's data holds operator codes, so it is searched for the code, not the name.
        assertTrue(((BaseQuickAdapter<?, ?>) operators.getAdapter()).getData().contains("A7"));
    }

    @Test
    public void userIsFrozenAtAShopWithoutRoles() throws Exception {
        // Switches the current shop id before the edit screen is built, so the screen loads that
        // shop's roles.
        SharedPrefs.INSTANCE.putString("SP_MERID", "M-no-roles");
        // Seeds the user so the status change has a record to update. The bean below passes the
        // same id, name and status, plus a role id, to the editor as 'data'.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/user", "{\"userId\":\"U-9\",\"userName\":\"Eve\",\"userStatus\":\"1\"}");
        com.braranor.umebiz.data.protocol.UserBean user = new com.braranor.umebiz.data.protocol.UserBean();
        user.setUserId("U-9");
        user.setUserName("Eve");
        user.setUserStatus("1");
        user.setRoleId("R-old");
        EditUserDetailActivity edit = Robolectric.buildActivity(EditUserDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditUserDetailActivity.class).putExtra("title", "User").putExtra("data", user)).setup().get();
        // settle lets the editor's loads finish before the status row is tapped.
        StandInSupport.settle();
        edit.findViewById(R.id.ci_user_status).performClick();
        RecyclerView statuses = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // The picker list must be laid out before getChildAt can return its second option.
        StandInSupport.layOut(statuses);
        statuses.getChildAt(1).performClick();
        // Success is the modify_success toast, which must appear even though the shop offers no
        // roles.
        waitFor(() -> edit.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(edit.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
    }

    /** JUnit's default order (by the names' hashes) runs this after addedUserIsListedAndLogsIn, whose user must stay on the list's first page. */
    @Test
    public void theSecondPageIsLoaded() throws Exception {
        // Adds eleven users. The next wait expects the first page to hold exactly 10 rows, so a
        // second page must exist.
        for (int i = 0; i < 11; i++) {
            StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/user", "{\"userId\":\"P-" + i + "\",\"userName\":\"Page " + i + "\"}");
        }
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageUserActivity.class).putExtra("title", "Users");
        RecyclerView list = Robolectric.buildActivity(ManageUserActivity.class, manage).setup().get().findViewById(R.id.rv_user);
        BaseQuickAdapter<?, ?> users = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // If the size never reaches exactly 10, the wait times out and the test fails at the final
        // assertion.
        waitFor(() -> users.getData().size() == 10);
        // the footer row coming into view asks for the next page
        int footer = users.getItemCount() - 1;
        // Binding the last position, the adapter's footer, triggers the next page's load without
        // any scrolling.
        list.getAdapter().bindViewHolder(list.getAdapter().createViewHolder(list, users.getItemViewType(footer)), footer);
        waitFor(() -> users.getData().size() > 10);
        assertTrue(users.getData().size() > 10);
    }

    @Test
    public void shortPasswordIsRefused() {
        AddUserActivity add = openAddScreen();
        ((EditText) add.findViewById(R.id.edit_user_name)).setText("Bob");
        ((EditText) add.findViewById(R.id.edit_user_password)).setText("12345");
        ((Button) add.findViewById(R.id.btn_save)).performClick();
        // '12345' has 5 characters, one short of the minimum of 6. The limit toast appears at once
        // with no wait, and the screen stays open.
        assertEquals(add.getString(R.string.user_password_limt), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}

/*
 * Walks the retail back-office hub and the catering function menu, tapping every non-header entry
 * through the adapter's click listener and starting the activity that tap asked for, with its own
 * intent. setUp stores a token, merchant and branch ids and a JSON permission list so that
 * permission-gated entries are listed. tapEveryEntry collects the entries that start nothing and
 * the screens that throw while starting, and each walk asserts that both lists are empty. A
 * separate case clocks a staff member in through the clock-in dialog and checks that its loading
 * dialog is gone.
 */
package com.braranor.umebiz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CheckInSuccessDialog;
import com.braranor.baselibrary.widgets.ProgressDialog;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.data.bean.LeftMenuEntityBean;
import com.braranor.umebiz.ui.catering.activity.MenusActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The function menus: every entry of the retail back-office hub (LeftMenuActivity) and of the
 * catering function menu (MenusActivity) opens its screen, and that screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionMenusTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-menus");
        SharedPrefs.INSTANCE.putString("SP_MERID", "MENU-M");
        SharedPrefs.INSTANCE.putString("SP_BARID", "MENU-B");
        // Builds a JSON array such as [{"permissionCode":"FNB_HANDOVER"},{...}]. A comma goes
        // before every element except the first, which is detected by the builder holding only
        // "[".
        StringBuilder perms = new StringBuilder("[");
        for (String code : Arrays.asList("FNB_HANDOVER", "FNB_MANAGER_CATEGORY", "FNB_MANAGER_RANKING",
                "FNB_MANAGER_RECIPT", "FNB_PRODUCT_PROPERTY", "FNB_REPORT", "FNB_TEMP_SHOW_CARD", "FNB_YIJIE",
                "UMEPOS_MARKETING_MANAGER", "UMEPOS_MEMBER_MANAGER")) {
            perms.append(perms.length() > 1 ? "," : "").append("{\"permissionCode\":\"").append(code).append("\"}");
        }
        SharedPrefs.INSTANCE.putString("SP_USER_PERMISSION", perms.append("]").toString());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Taps every entry of the menu list; each started screen is started in turn. Returns the entries
     * that started no screen; screens that failed to start are collected in failures.
     */
    private List<String> tapEveryEntry(Activity menu, int listId, List<String> failures) throws Exception {
        RecyclerView list = menu.findViewById(listId);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        List<String> noScreen = new ArrayList<>();
        int entries = 0;
        // Iterates over the adapter's data with headers included, because onItemClick takes the
        // position in that data.
        for (int i = 0; i < adapter.getData().size(); i++) {
            LeftMenuEntityBean entry = (LeftMenuEntityBean) adapter.getData().get(i);
            // Header rows are section titles; they are neither tapped nor counted.
            if (entry.isHeader) continue;
            entries++;
            String name = entry.t.getMenuStr();
            adapter.getOnItemClickListener().onItemClick((BaseQuickAdapter) adapter, list, i);
            // The started intent is taken right after each tap, so it belongs to that entry.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                // An intent without a component counts as no screen, and its action is shown
                // beside the entry's name.
                noScreen.add(next == null ? name : name + " (" + next.getAction() + ")");
                continue;
            }
            try {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The screen is built with the very intent the tap produced, so it receives that
                // intent's extras.
                Robolectric.buildActivity(screen, next).setup();
                // Six rounds of a 50 ms sleep and a looper idle let the screen's first
                // asynchronous loads answer, so they fail here rather than during a later screen.
                for (int k = 0; k < 6; k++) {
                    Thread.sleep(50);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
            } catch (Throwable t) {
                // A failure is reported by its innermost cause and that cause's first stack frame,
                // where it began.
                Throwable root = t;
                while (root.getCause() != null) root = root.getCause();
                failures.add(name + " -> " + next.getComponent().getShortClassName() + ": " + root
                        + (root.getStackTrace().length > 0 ? " at " + root.getStackTrace()[0] : ""));
            }
        }
        // More than ten entries are required, so a menu whose list never filled cannot pass with
        // two empty result lists.
        assertTrue("the menu lists no entries", entries > 10);
        return noScreen;
    }

    @Test
    public void backOfficeHubOpensEveryScreen() throws Exception {
        BaseApplication.context.setCateringMode(false);
        Activity hub = Robolectric.buildActivity(LeftMenuActivity.class).setup().get();
        List<String> failures = new ArrayList<>();
        List<String> noScreen = tapEveryEntry(hub, R.id.rvMenu, failures);
        assertEquals("entries that open nothing", new ArrayList<String>(), noScreen);
        assertEquals("screens that fail to start", new ArrayList<String>(), failures);
    }

    /** The staff clock-in from the catering menu: its loading goes away with the answer. */
    @Test
    public void clockInLoadingEndsWithTheAnswer() throws Exception {
        BaseApplication.context.setCateringMode(true);
        BaseApplication.context.setTableMode(true); // clock-in is listed in table mode
        String employeeNo = "E" + System.nanoTime();
        StandInSupport.post("v1/ume/pos/app/staff", "{\"employeeNo\":\"" + employeeNo + "\",\"employeeName\":\"Amy\",\"password\":\"246810\"}");
        Activity menus = Robolectric.buildActivity(MenusActivity.class).setup().get();
        RecyclerView list = menus.findViewById(R.id.rvMenus);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Taps the clock-in entry found by its label, which opens the account dialog read next as
        // the latest dialog.
        for (int i = 0; i < adapter.getData().size(); i++) {
            LeftMenuEntityBean entry = (LeftMenuEntityBean) adapter.getData().get(i);
            if (!entry.isHeader && app.getString(R.string.menu_other_clock_in).equals(entry.t.getMenuStr())) {
                adapter.getOnItemClickListener().onItemClick((BaseQuickAdapter) adapter, list, i);
            }
        }
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.et_store_id)).setText(employeeNo);
        ((EditText) login.findViewById(R.id.et_password)).setText("246810");
        login.findViewById(R.id.tv_check_in).performClick();
        // Waits for the success dialog, then checks that no ProgressDialog that was shown is still
        // showing.
        StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CheckInSuccessDialog);
        assertTrue("not checked in", ShadowDialog.getLatestDialog() instanceof CheckInSuccessDialog);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue("loading left on screen", !(d instanceof ProgressDialog) || !d.isShowing());
        }
    }

    @Test
    public void cateringFunctionMenuOpensEveryScreen() throws Exception {
        BaseApplication.context.setCateringMode(true);
        Activity menus = Robolectric.buildActivity(MenusActivity.class).setup().get();
        List<String> failures = new ArrayList<>();
        List<String> noScreen = tapEveryEntry(menus, R.id.rvMenus, failures);
        // the staff clock-in asks for the account in a dialog, the version entry checks for an update
        noScreen.remove(app.getString(R.string.menu_other_clock_in));
        noScreen.remove(app.getString(R.string.new_version_tip));
        assertEquals("entries that open nothing", new ArrayList<String>(), noScreen);
        assertEquals("screens that fail to start", new ArrayList<String>(), failures);
    }
}

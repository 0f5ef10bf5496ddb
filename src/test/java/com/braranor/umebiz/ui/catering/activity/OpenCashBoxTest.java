/*
 * Drives the catering main screen's cash drawer flow end to end under Robolectric, with
 * StandInSupport pointing the app at its backend and a token stored so the screens start
 * authorised. The test registers itself on the default EventBus to collect CateringPrintEvent
 * posts, which are its only sign that the drawer was asked to open, and unregisters in finally
 * because the default bus outlives the test. drawerDialog confirms the drawer prompt and returns
 * the operator dialog. idle advances the main looper and sleeps so background replies can land.
 * The drawer log screen is read last.
 */
package com.braranor.umebiz.ui.catering.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.enums.PrintTypeEnum;
import com.braranor.baselibrary.data.event.CateringPrintEvent;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.activity.OpenCashBoxListActivity;
import com.braranor.umebiz.ui.activity.FlashActivityTest;
import com.braranor.umebiz.ui.widgets.OpenCashBoxDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The cash drawer from the catering main screen: the drawer button asks for confirmation, then for
 * the operator's account and password; a missing one is named, a full entry goes to the backend and
 * the dialog closes on its answer: a wrong password is refused, the operator's own opens the drawer;
 * the drawer log lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCashBoxTest {

    /**
     * Gets every print event posted while the test is registered; staying empty means the drawer
     * was never told to open.
     */
    private final List<CateringPrintEvent> prints = new ArrayList<>();

    /**
     * No thread mode is given, so EventBus uses its default and adds the event on the posting
     * thread.
     */
    @Subscribe
    public void onPrint(CateringPrintEvent e) {
        prints.add(e);
    }

    @Test
    public void openCashBoxAsksForOperatorThenAsksTheBackend() throws Exception {
        // Set up before any screen is built, so every screen below starts with this backend and
        // the stored token.
        int port = StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-cashbox");
        StandInSupport.routerOnThisApp();
        BaseApplication.context.setCateringMode(true);
        Application app = RuntimeEnvironment.getApplication();

        CateringMainActivity main = Robolectric.buildActivity(CateringMainActivity.class).setup().get();
        idle();
        // Registered only after the main screen has settled, so nothing posted during its start-up
        // is counted.
        EventBus.getDefault().register(this);
        try {
            Dialog d = drawerDialog(main);
            // Both fields are empty here; the account is checked first, so only the operator
            // prompt is shown.
            d.findViewById(R.id.btnOpenCashBox).performClick();
            assertEquals(app.getString(R.string.input_operator), ShadowToast.getTextOfLatestToast());
            ((EditText) d.findViewById(R.id.etOpenCashBoxAccount)).setText("01");
            // With the account filled, the click now stops at the empty password and the dialog
            // stays open.
            d.findViewById(R.id.btnOpenCashBox).performClick();
            assertEquals(app.getString(R.string.input_operator_psw_tip), ShadowToast.getTextOfLatestToast());
            assertTrue(d.isShowing());

            // a wrong password: the backend's refusal is shown, the drawer stays shut
            int toasts = ShadowToast.shownToastCount();
            ((EditText) d.findViewById(R.id.etOpenCashBoxPwd)).setText("654321");
            d.findViewById(R.id.btnOpenCashBox).performClick();
            // At most 100 rounds of at least 150 ms each (100 ms of looper time plus a 50 ms
            // sleep), so the wait is bounded at about 15 s and stops once the dialog closes.
            for (int i = 0; i < 100 && d.isShowing(); i++) idle();
            assertFalse("no answer from the backend closed the drawer dialog", d.isShowing());
            // Compared with the count taken before the click, so exactly one new toast, the
            // refusal, is allowed.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertTrue(prints.isEmpty());

            // the seeded operator's own password opens it
            Dialog again = drawerDialog(main);
            ((EditText) again.findViewById(R.id.etOpenCashBoxAccount)).setText("01");
            ((EditText) again.findViewById(R.id.etOpenCashBoxPwd)).setText("123456");
            again.findViewById(R.id.btnOpenCashBox).performClick();
            // Stops at the first print event; a second open would make the size check below fail.
            for (int i = 0; i < 100 && prints.isEmpty(); i++) idle();
            assertEquals(1, prints.size());
            assertEquals(PrintTypeEnum.OPENCASHBOX, prints.get(0).getPrintType());

            // the drawer log lists both answers, the latest first (below its header)
            RecyclerView rows = Robolectric.buildActivity(OpenCashBoxListActivity.class).setup().get().findViewById(R.id.rv_cashier);
            // More than two items: the header row plus both drawer answers.
            StandInSupport.waitFor(() -> rows.getAdapter().getItemCount() > 2);
            // getChildAt only sees laid-out children, so this must run first; child 0 is the
            // header, child 1 the success and child 2 the earlier refusal.
            StandInSupport.layOut(rows);
            assertEquals(app.getString(R.string.open_cash_box_succ_tip), ((TextView) rows.getChildAt(1).findViewById(R.id.tvCashBoxState)).getText().toString());
            assertEquals(app.getString(R.string.open_cash_box_fail_tip), ((TextView) rows.getChildAt(2).findViewById(R.id.tvCashBoxState)).getText().toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The drawer button, confirmed: the operator dialog. */
    private static Dialog drawerDialog(CateringMainActivity main) throws InterruptedException {
        // The drawer icon first shows a confirmation dialog; its confirm button opens the operator
        // dialog.
        main.findViewById(R.id.ivOpenCashBox).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if confirming produced any dialog other than the operator one.
        assertTrue(d instanceof OpenCashBoxDialog);
        return d;
    }

    /**
     * Moves the main looper's clock 100 ms ahead and runs what falls due, then sleeps so work on
     * other threads can post back.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}

package com.braranor.umebiz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.widgets.UpdateAppDialog;
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity;
import com.braranor.usercenter.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The start: the launcher (FlashActivity) through BaseApplication checks for an update against the
 * stand-in backend, then goes to the login screen without a token, to the catering main screen in
 * catering mode, or to the first-run guide in retail mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    private Application app;
    /** Marks the releases a case stores; they are taken off the stand-in after each case. */
    private final String mark = "REL" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the launcher and runs it until it has started the next screen (10 s at most). */
    private String startAndGetNextScreen() throws InterruptedException {
        Robolectric.buildActivity(FlashActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launcher started no screen", next);
        return next.getComponent().getClassName();
    }

    @After
    public void dropReleases() throws Exception {
        // Deletes by upgradeId, so only this instance's releases are removed; the call runs
        // synchronously and its response is closed to free the connection.
        new OkHttpClient().newCall(new Request.Builder().url(releases() + "?upgradeId=" + mark).delete().build())
                .execute().close();
    }

    private static String releases() throws Exception {
        return StandInSupport.base("platform.service.example") + "public/service/app/version";
    }

    /** Stores a release of this app: the running version followed by suffix, with the given fields. */
    private void postRelease(String suffix, String fields) throws Exception {
        // The running versionName: a suffix of ".1" stores a newer version (for example 2.3
        // becomes 2.3.1), and an empty suffix stores the running one.
        String running = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // fields must start with a comma when it is not empty, because it is spliced in right
        // after the closing quote of appVersion.
        StandInSupport.post(releases(), "{\"appPackage\":\"" + app.getPackageName() + "\",\"appVersion\":\"" + running + suffix
                + "\"" + fields + ",\"upgradeId\":\"" + mark + "\"}");
    }

    /** Runs the main looper's clock on, 100 ms a step, until done holds (10 s at most). */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * The update check: a release of this app newer than the running one is offered in the update
     * dialog (its notes shown), and the start waits on it; "later" goes on. A release of the running
     * version offers nothing.
     */
    @Test
    public void newerReleaseOffersTheUpdateElseGoesOn() throws Exception {
        postRelease("", "");
        assertEquals(LoginActivity.class.getName(), startAndGetNextScreen());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // A second launcher run after the newer release is stored; this one must stop at the
        // dialog.
        postRelease(".1", ",\"appContent\":\"Faster checkout\"");
        Robolectric.buildActivity(FlashActivity.class).setup();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("no update offered", offer instanceof UpdateAppDialog && offer.isShowing());
        assertEquals("Faster checkout", ((TextView) offer.findViewById(R.id.tvMsg)).getText().toString());
        // Nothing has been started while the dialog shows, which means the start is waiting on it.
        assertNull("the start went on past the offer", shadowOf(app).getNextStartedActivity());
        // btCancel is the "later" button; tapping it lets the start continue to login.
        offer.findViewById(R.id.btCancel).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A download that fails (the link leads nowhere) gives the update dialog its buttons back. */
    @Test
    public void failedDownloadOffersTheUpdateAgain() throws Exception {
        // Nothing listens on loopback port 1, so the download fails at once.
        postRelease(".1", ",\"appFileUrl\":\"http://127.0.0.1:1/umebiz.apk\"");
        Robolectric.buildActivity(FlashActivity.class).setup();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("no update offered", offer instanceof UpdateAppDialog);
        offer.findViewById(R.id.btConfirm).performClick();
        android.view.View buttons = offer.findViewById(R.id.llBtns);
        // llBtns is the dialog's button row, and it must become visible again once the failure is
        // handled.
        runUntil(() -> buttons.getVisibility() == android.view.View.VISIBLE);
        assertEquals("stuck downloading", android.view.View.VISIBLE, buttons.getVisibility());
    }

    @Test
    public void withoutTokenGoesToLogin() throws Exception {
        SharedPrefs.INSTANCE.remove("SP_TOKEN");
        assertEquals(LoginActivity.class.getName(), startAndGetNextScreen());
    }

    @Test
    public void loggedInCateringModeOpensCateringMain() throws Exception {
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-catering");
        BaseApplication.context.setCateringMode(true);
        assertEquals(CateringMainActivity.class.getName(), startAndGetNextScreen());
    }

    @Test
    public void loggedInRetailModeFirstRunOpensGuide() throws Exception {
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-retail");
        // SP_GUIDE false marks the guide as not yet seen.
        SharedPrefs.INSTANCE.putBoolean("SP_GUIDE", false);
        BaseApplication.context.setCateringMode(false);
        assertEquals(GuidePagesActivity.class.getName(), startAndGetNextScreen());
    }

    @Test
    public void theGuideClosesWithoutCrashing() {
        // Runs the guide through its whole lifecycle to destroy; the case passes if nothing
        // throws.
        Robolectric.buildActivity(GuidePagesActivity.class).setup().destroy();
    }
}

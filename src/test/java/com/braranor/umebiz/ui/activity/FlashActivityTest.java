package com.braranor.umebiz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity;
import com.braranor.usercenter.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the launcher (FlashActivity) through BaseApplication checks for an update against the
 * stand-in backend, then goes to the login screen without a token, to the catering main screen in
 * catering mode, or to the first-run guide in retail mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    private Application app;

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
        SharedPrefs.INSTANCE.putBoolean("SP_GUIDE", false);
        BaseApplication.context.setCateringMode(false);
        assertEquals(GuidePagesActivity.class.getName(), startAndGetNextScreen());
    }
}

package com.braranor.umebiz;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.ui.activity.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command: mvn -o test -Dtest=StartApp
 * Starts the app as its users do here, in Robolectric (BaseApplication and the manifest's launcher,
 * FlashActivity), against the stand-in backend, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        Application app = RuntimeEnvironment.getApplication();
        StandInSupport.routerOnThisApp();
        // Granted before launch so that any check the startup path makes for this permission finds
        // it held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("[start] " + app.getClass().getName() + " started, launching FlashActivity");
        Robolectric.buildActivity(FlashActivity.class).setup();
        Intent next = null;
        // Polls at most 200 rounds. Each round advances the main looper's clock by 100 ms and
        // sleeps 50 ms of real time so answers from other threads can post back, which gives up to
        // 20 s of looper time before the assertion fails.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launcher reached no screen", next);
        System.out.println("[start] reached screen: " + next.getComponent().getClassName());
    }
}

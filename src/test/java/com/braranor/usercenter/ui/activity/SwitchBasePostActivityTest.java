/*
 * Tests the server host switch screen. Choosing a custom host and confirming saves it to
 * SharedPrefs and to AppConfig, then makes the screen exit the process. A NoExit security manager
 * turns that exit into an exception the test catches, then the earlier manager is restored.
 * Confirming with an empty custom host shows a refusal toast and leaves the stored host unchanged.
 */
package com.braranor.usercenter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The server host switch: the chosen host is the one the app then uses. */
@RunWith(RobolectricTestRunner.class)
public class SwitchBasePostActivityTest {

    /**
     * Both tests open the screen with the type extra set to 1.
     */
    private SwitchBasePostActivity open() {
        Intent intent = new Intent().putExtra("type", 1);
        return Robolectric.buildActivity(SwitchBasePostActivity.class, intent).setup().get();
    }

    /** The screen ends the app after saving; the test keeps the JVM alive by refusing that exit. */
    private static final class NoExit extends SecurityManager {
        /**
         * An empty check allows every permission, so the manager blocks nothing but exiting while
         * it is installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The exception unwinds out of performClick, which is how the test sees that the exit
            // was reached.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void customHostBecomesTheAppsHost() {
        SwitchBasePostActivity activity = open();
        activity.findViewById(R.id.rbDefined).performClick();
        ((CommonMsgView) activity.findViewById(R.id.cmvDefined)).setRightEtValue("https://own.example/");

        // The previous manager is kept and restored in finally, even if the click throws something
        // else.
        SecurityManager before = System.getSecurityManager();
        boolean exited = false;
        System.setSecurityManager(new NoExit());
        try {
            activity.findViewById(R.id.btConfirm).performClick();
        } catch (SecurityException e) {
            exited = true;
        } finally {
            System.setSecurityManager(before);
        }

        // The exit must have been reached, so the save ran all the way through.
        assertTrue(exited);
        // The host is checked both as stored and as the live value the app reads.
        assertEquals("https://own.example/", SharedPrefs.INSTANCE.getString(AppConfig.rootServiceAddress));
        assertEquals("https://own.example/", AppConfig.Companion.getRootServiceAddress());
    }

    @Test
    public void emptyCustomHostIsRefused() {
        // Clears the stored host, so the last assertion can show that nothing was written.
        SharedPrefs.INSTANCE.putString(AppConfig.rootServiceAddress, "");
        SwitchBasePostActivity activity = open();
        activity.findViewById(R.id.rbDefined).performClick();

        activity.findViewById(R.id.btConfirm).performClick();

        // The toast must be the activity's own refusal message.
        assertEquals("请输入自定义的host", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPrefs.INSTANCE.getString(AppConfig.rootServiceAddress));
    }
}

/*
 * Checks two device settings. The first test flips the order-of-dishes switch twice and checks
 * that the local preference follows each saved change, waiting for the modify_success toast each
 * time. The second test saves a card reader IP through ManageOtherActivity and reads it back from
 * SharedPrefs right away, with no wait.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Device settings: switching "print the order of dishes" on saves the option on the backend and,
 * once it is saved, keeps the switch's state on this device; switching it off again updates it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
    }

    /**
     * Polls up to 200 rounds of 100 ms virtual idling and 30 ms real sleep until the latest toast
     * equals text; it returns quietly on timeout, so callers assert afterwards.
     */
    private static void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    @Test
    public void orderOfDishesSwitchIsSaved() throws Exception {
        // Starts from false, so the first tap is expected to turn the switch on.
        SharedPrefs.INSTANCE.putBoolean("open_print_order_of_dishes", false);
        SettingDeviceActivity screen = Robolectric.buildActivity(SettingDeviceActivity.class).setup().get();
        // The screen's option loads answer on network threads: let them come back before tapping.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Reset so that waitForToast can only match the toast of the next tap.
        ShadowToast.reset();
        screen.findViewById(R.id.view_order_of_dishes).performClick();
        waitForToast(screen.getString(R.string.modify_success));
        // The preference becomes true only after the save is confirmed by its toast.
        assertTrue(SharedPrefs.INSTANCE.getBoolean("open_print_order_of_dishes"));

        ShadowToast.reset();
        screen.findViewById(R.id.view_order_of_dishes).performClick();
        waitForToast(screen.getString(R.string.modify_success));
        // Asserted here because waitForToast does not fail when the toast never comes.
        assertEquals(screen.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefs.INSTANCE.getBoolean("open_print_order_of_dishes"));
    }

    @Test
    public void cardReaderIpIsSaved() {
        // The screen is opened with data 5 and a title; with that data, the text saved from
        // edit_type_name is expected under N5_IP_ADDRESS.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ManageOtherActivity.class)
                .putExtra("title", "Card reader IP").putExtra("data", 5);
        ManageOtherActivity screen = Robolectric.buildActivity(ManageOtherActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edit_type_name)).setText("192.168.1.20");
        screen.findViewById(R.id.btn_add_food_type).performClick();
        // Read right after the click with no waiting, so the value must be stored synchronously.
        assertEquals("192.168.1.20", SharedPrefs.INSTANCE.getString("N5_IP_ADDRESS"));
    }
}

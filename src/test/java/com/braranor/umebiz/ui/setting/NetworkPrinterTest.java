package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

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

/**
 * Catering printers: a network printer is added by the address the user enters, so one saved
 * without an address is refused on the spot.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkPrinterTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-printer");
    }

    private static EditPrinterIPActivity openAddPrinter() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditPrinterIPActivity.class).putExtra("title", "New printer");
        return Robolectric.buildActivity(EditPrinterIPActivity.class, add).setup().get();
    }

    @Test
    public void networkPrinterWithoutAddressIsRefused() {
        EditPrinterIPActivity screen = openAddPrinter();
        ((EditText) screen.findViewById(R.id.edit_printer_name)).setText("Bar");
        screen.findViewById(R.id.rbSocket).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(screen.getString(R.string.please_enter_printer_ip), ShadowToast.getTextOfLatestToast());
        assertFalse("the screen stays open", screen.isFinishing());
    }
}

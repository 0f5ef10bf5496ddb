/*
 * Checks that the invoice-defaults screen writes its switches to SharedPrefs when saved. Each test
 * presets a key, builds the screen so that it reads the preset, flips one switch, taps save and
 * reads the key back. The second test also forces a global-layout pass between the flip and the
 * save, and restores its key afterwards.
 */
package com.braranor.invoicecenter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.invoicecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Invoice defaults: switching off invoice printing is kept for the next orders. */
@RunWith(RobolectricTestRunner.class)
public class WriteInvoiceDefaultSetActivityTest {

    @Test
    public void printSwitchIsKept() {
        // Preset to true, so reading false later can only come from the save.
        SharedPrefs.INSTANCE.putBoolean("SP_IS_PRINT_INVOICE", true);
        WriteInvoiceDefaultSetActivity activity = Robolectric.buildActivity(WriteInvoiceDefaultSetActivity.class).setup().get();

        ((CommonMsgView) activity.findViewById(R.id.cmvSwitchPrintInvoice)).setRightSwitchBtnStatus(false);
        activity.findViewById(R.id.btSave).performClick();

        // The default true means this passes only if false was actually stored.
        assertFalse(SharedPrefs.INSTANCE.getBoolean("SP_IS_PRINT_INVOICE", true));
        // The false default means this passes only if true is stored for the detail key. The other
        // test's finally leaves that key true.
        assertTrue(SharedPrefs.INSTANCE.getBoolean("SP_IS_PRINT_INVOICE_DETAIL", false));
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // Saving also closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchFlippedBeforeALayoutPassIsSaved() {
        SharedPrefs.INSTANCE.putBoolean("SP_IS_PRINT_INVOICE_DETAIL", true);
        WriteInvoiceDefaultSetActivity activity = Robolectric.buildActivity(WriteInvoiceDefaultSetActivity.class).setup().get();

        ((CommonMsgView) activity.findViewById(R.id.cmvSwitchPrintDetail)).setRightSwitchBtnStatus(false);
        // A layout pass is dispatched after the flip, to check that laying out the screen does not
        // put the old switch state back before save.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        activity.findViewById(R.id.btSave).performClick();

        // The finally block puts the detail key back to true whatever the outcome, because
        // SharedPrefs.INSTANCE persists between tests and printSwitchIsKept expects it true.
        try {
            assertFalse(SharedPrefs.INSTANCE.getBoolean("SP_IS_PRINT_INVOICE_DETAIL", true));
        } finally {
            SharedPrefs.INSTANCE.putBoolean("SP_IS_PRINT_INVOICE_DETAIL", true);
        }
    }
}

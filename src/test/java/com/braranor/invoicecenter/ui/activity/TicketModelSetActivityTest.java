/*
 * Drives the receipt-template settings screen under Robolectric, against a backend set up by
 * pointAppAtStandIn and filled or read through post and get. The first test seeds a stored
 * template, waits for the screen to show it, edits the footer and turns off the shop-name switch,
 * then saves. It reads the stored template back to check both changes. The second test goes
 * offline so no template ever loads, and checks that the preview button then starts nothing.
 */
package com.braranor.invoicecenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.goOffline;
import static com.braranor.invoicecenter.InvoiceStandIn.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.invoicecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Receipt template: the stored template is shown, a section is switched off, the footer changed and saved. */
@RunWith(RobolectricTestRunner.class)
public class TicketModelSetActivityTest {

    @Test
    public void changedTemplateIsSaved() throws Exception {
        pointAppAtStandIn("TM" + System.nanoTime());
        // Seeds a template with the shop-name and footer sections on, so the screen's starting
        // state is known before it is built.
        post("https://shop.example/v1/ume/pos/app/printNoteConfig",
                "{\"braNameFlag\":\"on\",\"footerFlag\":\"on\",\"footerContent\":\"Thanks\",\"printCount\":1}");

        TicketModelSetActivity activity = Robolectric.buildActivity(TicketModelSetActivity.class).setup().get();
        EditText footer = activity.findViewById(R.id.cmvPageFootMsg);
        // The template loads asynchronously; a non-empty footer shows the seeded template has
        // arrived, and only then does the switch assertion mean anything.
        waitFor(() -> footer.getText().length() > 0);
        assertTrue(((CommonMsgView) activity.findViewById(R.id.cmvShopName)).getRightSwitchBtnStatus());

        // The footer text changes on every run, so the later check can only match what this run
        // saved.
        String text = "See you " + (System.nanoTime() % 100000);
        footer.setText(text);
        ((CommonMsgView) activity.findViewById(R.id.cmvShopName)).setRightSwitchBtnStatus(false);
        activity.findViewById(R.id.btSave).performClick();

        // Saving is asynchronous too, so the success toast is awaited before the stored template
        // is read back.
        waitFor(() -> activity.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        String stored = get("https://shop.example/v1/ume/pos/app/printNoteConfig");
        // Passing stored as the message prints the whole template on failure. The quotes on both
        // sides of text stop a longer footer that merely contains it from passing.
        assertTrue(stored, stored.contains("\"footerContent\":\"" + text + "\""));
        // Turning off the cmvShopName switch must be stored as braNameFlag off.
        assertTrue(stored, stored.contains("\"braNameFlag\":\"off\""));
    }

    @Test
    public void previewBeforeTheTemplateLoadsOpensNothing() {
        // offline, so the stored template never arrives
        goOffline();
        TicketModelSetActivity activity = Robolectric.buildActivity(TicketModelSetActivity.class).setup().get();
        // Preview is tapped while no template is loaded.
        activity.findViewById(R.id.tvRightPad).performClick();
        // A null next activity means the tap opened nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

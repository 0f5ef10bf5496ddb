/*
 * Adds a network printer on ModifyPrinterActivity and checks what the printer service stores. A
 * receipt note is seeded, and the ticket choice is returned to the activity as the result of the
 * note list screen it starts. The name and IP are then entered, type and paper are picked from
 * dialogs by their visible text through choose, and btAddPrinter is pressed. The stored print list
 * is expected to hold the name, type and the receipt note code. A second test adds with no ticket
 * chosen and expects a refusal.
 */
package com.braranor.invoicecenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.invoicecenter.InvoiceStandIn.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranor.baselibrary.data.protocol.NoteInfo;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.invoicecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Retail printers: a network printer is added with its tickets, type and paper, and stored by the printer service with the tickets it prints. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPrinterActivityTest {

    @Test
    public void addedPrinterIsStored() throws Exception {
        pointAppAtStandIn("PR" + System.nanoTime());
        post("https://shop.example/v1/ume/pos/app/note", "{\"noteId\":1,\"noteCode\":\"receipt\",\"noteName\":\"Receipt\",\"noteStatus\":\"1\"}");
        ModifyPrinterActivity activity = Robolectric.buildActivity(ModifyPrinterActivity.class).setup().get();

        // tickets to print, chosen on NoteListActivity
        activity.findViewById(R.id.mmvChoosePrintTicket).performClick();
        // Clicking the ticket item starts the note list screen; its intent is taken so that a
        // result can be returned for it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ArrayList<NoteInfo> notes = new ArrayList<>();
        notes.add(new NoteInfo("receipt", 1, "Receipt", "1", true));
        // receiveResult delivers, for that started intent, result code 225 and a KEY_NOTE list
        // with one selected receipt note, as if it had been picked on the other screen.
        shadowOf(activity).receiveResult(started, 225, new Intent().putExtra("KEY_NOTE", notes));

        // A name built from nanoTime lets the check below find this printer among any stored
        // earlier.
        String name = "Counter" + (System.nanoTime() % 100000);
        ((CommonMsgView) activity.findViewById(R.id.mmvPrinterName)).setRightEtValue(name);
        ((CommonMsgView) activity.findViewById(R.id.mmvPrinterIp)).setRightEtValue("127.0.0.1");
        activity.findViewById(R.id.mmvPrinterType).performClick();
        choose("TSP654II");
        activity.findViewById(R.id.mmvPrinterPaper).performClick();
        choose("80mm");
        activity.findViewById(R.id.btAddPrinter).performClick();

        // The activity finishing is taken as the end of the save.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String stored = get("https://shop.example/v1/ume/pos/app/print/list");
        assertTrue(stored, stored.contains("\"" + name + "\""));
        assertTrue(stored, stored.contains("\"TSP654II\""));
        // The stored list must carry the printer's tickets by noteCode, in the form a print reads
        // them.
        assertTrue("the printer's tickets, as the print reads them: " + stored, stored.contains("\"noteCode\":\"receipt\""));
    }

    @Test
    public void printerWithoutTicketsIsRefused() throws Exception {
        pointAppAtStandIn("PR" + System.nanoTime());
        ModifyPrinterActivity activity = Robolectric.buildActivity(ModifyPrinterActivity.class).setup().get();
        ((CommonMsgView) activity.findViewById(R.id.mmvPrinterName)).setRightEtValue("NoTickets");
        // The name is set, yet with no ticket chosen the add must be refused.
        activity.findViewById(R.id.btAddPrinter).performClick();

        assertEquals(activity.getString(R.string.choose_want_print), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** Presses the item with this text on the open choice dialog. */
    private static void choose(String text) {
        // Searches the latest dialog's decor view; if no view has the text, find returns null and
        // performClick throws NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View item = find(dialog.getWindow().getDecorView(), text);
        item.performClick();
    }

    /**
     * Depth-first search that returns the first TextView, including subclasses such as Button,
     * whose text equals text exactly; children are searched in order, and null means no view
     * matched.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}

/*
 * Binds an EditText to each on-screen amount keyboard and checks what key taps do to its text.
 * show() puts the field and the keyboard into the Activity and lays the key grid out at a fixed
 * size, so the keys exist as views before key() looks them up by adapter position. The same
 * position means a different key on each keyboard, since their layouts differ. The number keyboard
 * limits input to eight characters, while the POS keyboard has no limit and separate delete and
 * clear keys.
 */
package com.braranor.baselibrary.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The on-screen amount keyboards: what each key does to the bound field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberKeyBoardViewTest {

    private Activity activity;
    private EditText display;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        display = new EditText(activity);
    }

    /**
     * Called once per test; it replaces the Activity's content with the field and this keyboard.
     */
    private RecyclerView show(FrameLayout keyboard) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(display);
        root.addView(keyboard);
        activity.setContentView(root);
        RecyclerView keys = keyboard.findViewById(R.id.rvNumKeyBoard);
        // A RecyclerView creates no view holders until measured and laid out; 900 by 600 pixels
        // gives room for every key.
        keys.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 900, 600);
        return keys;
    }

    private static View key(RecyclerView keys, int position) {
        // Returns null for a position that is not laid out, so a wrong position fails with a
        // NullPointerException.
        return keys.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void numberKeyboardAppendsKeysUpToEightCharactersAndDeletes() {
        NumberKeyBoardView keyboard = new NumberKeyBoardView(activity);
        keyboard.bindDisplayView(display);
        List<String> reported = new ArrayList<>();
        // Records each text value the keyboard reports, so the last entry can be checked against
        // the field.
        keyboard.setTextValueChangeListener(reported::add);
        RecyclerView keys = show(keyboard);

        key(keys, 0).performClick();   // "1"
        // One tap appends two zeros, so "1" becomes "100".
        key(keys, 10).performClick();  // "00"
        assertEquals("100", display.getText().toString());
        assertEquals("100", reported.get(reported.size() - 1));

        // Three characters plus six nines would be nine; only five fit, giving the eight
        // characters checked next.
        for (int i = 0; i < 6; i++) {
            key(keys, 8).performClick(); // "9"
        }
        assertEquals("10099999", display.getText().toString()); // stops at 8 characters

        key(keys, 11).performClick();  // delete key
        assertEquals("1009999", display.getText().toString());

        // A long press empties the field in one step.
        key(keys, 11).performLongClick(); // long press on delete clears
        assertEquals("", display.getText().toString());
    }

    /**
     * Ten zeros and a one make eleven characters, past the number keyboard's limit of eight, yet
     * all are kept.
     */
    @Test
    public void posKeyboardDeletesWithXClearsWithAcAndHasNoLengthLimit() {
        POSNumberKeyBoardView keyboard = new POSNumberKeyBoardView(activity);
        keyboard.bindDisplayView(display);
        RecyclerView keys = show(keyboard);

        for (int i = 0; i < 10; i++) {
            key(keys, 11).performClick(); // "0"
        }
        key(keys, 0).performClick();      // "1"
        assertEquals("00000000001", display.getText().toString());

        key(keys, 3).performClick();      // "X" deletes the last character
        assertEquals("0000000000", display.getText().toString());

        key(keys, 7).performClick();      // "AC" clears
        assertEquals("", display.getText().toString());
    }
}

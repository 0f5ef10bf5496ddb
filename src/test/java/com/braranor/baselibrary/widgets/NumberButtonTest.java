/*
 * Drives a NumberButton inside a real Activity by clicking its minus and plus views and recording
 * what its listener receives. One sequence checks three rules: setNumber from code reports
 * nothing, minus stops at 0 and disables itself, and plus stops at the maximum and reports the
 * overflow separately from changes.
 */
package com.braranor.baselibrary.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.braranor.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The cart quantity stepper: bounds and what it reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberButtonTest {

    @Test
    public void stepsWithinZeroAndMaximumAndReportsOnlyTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the button is created so its layout resolves the app's styled
        // attributes.
        activity.setTheme(R.style.AppTheme);
        NumberButton button = new NumberButton(activity);
        List<Integer> changes = new ArrayList<>();
        List<Integer> overLimit = new ArrayList<>();
        button.setOnNumberChangeListener(new NumberButton.OnNumberChangeListener() {
            @Override
            public void onNumberChanged(int currentNum) {
                changes.add(currentNum);
            }

            @Override
            public void onNumberOverLimit(int currentNum) {
                overLimit.add(currentNum);
            }
        });

        button.setNumber(1);                 // set from code: not reported
        assertEquals(0, changes.size());
        // From 1 a minus tap gives 0 and is reported, becoming the first entry in changes.
        button.findViewById(R.id.button_sub).performClick();
        assertEquals(0, button.getNumber());
        assertFalse(button.findViewById(R.id.button_sub).isEnabled()); // no minus below 0

        // Set before the plus taps, so they count up to 2 and no further.
        button.setMaxNumber(2);
        button.findViewById(R.id.button_add).performClick();
        button.findViewById(R.id.button_add).performClick();
        button.findViewById(R.id.button_add).performClick();  // past the maximum
        assertEquals(2, button.getNumber());
        // Taps from 0 give 1 and then 2; the third tap is not a change.
        assertEquals("[0, 1, 2]", changes.toString());
        // The refused tap reports the unchanged number, 2.
        assertEquals("[2]", overLimit.toString());
    }
}

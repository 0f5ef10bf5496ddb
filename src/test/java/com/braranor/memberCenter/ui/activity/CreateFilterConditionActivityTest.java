/*
 * Saves a named member filter from the filter-condition screen and reads it back from the member
 * service. The merchant and branch ids are set before the screen is built. The test picks
 * rbNoLimit3 and female, saves, and waits for the screen to close. It then looks the filter up by
 * name and checks that it carries the branch id and the sex.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Push campaigns: a member filter (who gets the message) is named and saved to the member service. */
@RunWith(RobolectricTestRunner.class)
public class CreateFilterConditionActivityTest {

    @Test
    public void namedFilterIsSaved() throws Exception {
        String mer = "FC" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        CreateFilterConditionActivity activity = Robolectric.buildActivity(CreateFilterConditionActivity.class).setup().get();

        // The name includes the unique merchant id, so looking it up by name finds only this run's
        // filter.
        String name = "Regulars " + mer;
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((RadioButton) activity.findViewById(R.id.rbNoLimit3)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.rbFemale)).setChecked(true);
        activity.findViewById(R.id.btSave).performClick();

        // The save is asynchronous; the screen closing marks its end.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // The space in the name is written as %20 because the query string is built by hand.
        String stored = get(base("api.memberhost.example") + "public/service/push/savePushSearchCondition?searchName=" + name.replace(" ", "%20"));
        // braId must equal the SP_BARID set above, showing that the filter was stored under the
        // current branch.
        assertTrue(stored, stored.contains("\"braId\":\"" + mer + "-B\"") && stored.contains("\"sex\":\"female\""));
    }
}

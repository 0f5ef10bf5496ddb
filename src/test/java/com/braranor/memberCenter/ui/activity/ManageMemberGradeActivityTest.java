/*
 * Drives the member grade screen. A grade named Silver is seeded for a fresh merchant, and the
 * screen loads it into its first name field. The confirm button is then pressed twice: first to
 * make the field editable, then to save the new name. The test waits for the modify_success toast
 * and reads all grades back from the member service to find the new name there.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Member grades: the first grade is shown, switched to edit, renamed and saved to the member service. */
@RunWith(RobolectricTestRunner.class)
public class ManageMemberGradeActivityTest {

    @Test
    public void renamedGradeIsSaved() throws Exception {
        String mer = "MG" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        String id = mer + "-G";
        // gradeId and memberGradeId get the same value. Of the seeded fields, only the name is
        // checked later.
        post(base("api.memberhost.example") + "public/service/memberGrade", "{\"gradeId\":\"" + id + "\",\"memberGradeId\":\"" + id + "\",\"gradeName\":\"Silver\",\"needIntegral\":100,\"giftIntegral\":10,\"merId\":\"" + mer + "\"}");

        ManageMemberGradeActivity activity = Robolectric.buildActivity(ManageMemberGradeActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.etGradeName1);
        // The first name field stays empty until the grade arrives, so any text in it marks that
        // loading has finished.
        waitFor(() -> name.getText().length() > 0);

        // This first click must come before setText: the assertion shows it leaves the name field
        // enabled, so the text can be typed in.
        activity.findViewById(R.id.btConfirmGrade).performClick();
        assertTrue(name.isEnabled());
        // nanoTime % 1000 appends 0 to 999, for example "Gold417". This makes the name findable in
        // the stored list, which spans all grades.
        String newName = "Gold" + (System.nanoTime() % 1000);
        name.setText(newName);
        activity.findViewById(R.id.btConfirmGrade).performClick();

        waitFor(() -> activity.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        String stored = get(base("api.memberhost.example") + "public/service/memberGrade/all");
        // The name is matched with its quotes, so "Gold41" would not be found inside "Gold417".
        assertTrue(stored, stored.contains("\"" + newName + "\""));
    }
}

/*
 * Saves member filters through CreateFilterConditionActivity and then reads back from the member
 * host what was stored, looking it up by search name. Each test derives a merchant id from
 * System.nanoTime and writes it, and a branch id built from it, into SharedPrefs before building
 * the activity, so names, grades and records from other runs don't collide. The second test seeds
 * two member grades, ticks them in the grade dialog, and saves twice: once while offline and once
 * with the network restored. It then expects the stored record to list both grade ids.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.goOffline;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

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

        // Embedding the merchant id in the name means the lookup by searchName finds only this
        // run's record.
        String name = "Regulars " + mer;
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        ((RadioButton) activity.findViewById(R.id.rbNoLimit3)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.rbFemale)).setChecked(true);
        // Save reads the name, the no-limit choice rbNoLimit3 and the female choice set just
        // above.
        activity.findViewById(R.id.btSave).performClick();

        // Saving is asynchronous; the activity finishing is taken as success, and by then the
        // latest toast is the add_success string.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // Spaces are turned into %20 by hand, which covers these names made of letters, digits and
        // spaces.
        String stored = get(base("api.memberhost.example") + "public/service/push/savePushSearchCondition?searchName=" + name.replace(" ", "%20"));
        // Checks that the branch id from SP_BARID and the chosen gender both reached the stored
        // record; the whole record serves as the failure message.
        assertTrue(stored, stored.contains("\"braId\":\"" + mer + "-B\"") && stored.contains("\"sex\":\"female\""));
    }

    /** A save that fails (offline) and is tapped again, the grades unchanged, sends the same grade ids. */
    @Test
    public void saveAfterAFailedSaveSendsTheSameGrades() throws Exception {
        String mer = "FG" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        String host = base("api.memberhost.example");
        // Grade ids are the merchant id plus 1 and 2, and grade names end with the merchant id, so
        // this run's rows in the grade dialog can be picked out by suffix.
        post(host + "public/service/memberGrade", "{\"gradeId\":\"" + mer + "1\",\"gradeName\":\"Gold " + mer + "\",\"merId\":\"" + mer + "\"}");
        post(host + "public/service/memberGrade", "{\"gradeId\":\"" + mer + "2\",\"gradeName\":\"Silver " + mer + "\",\"merId\":\"" + mer + "\"}");
        CreateFilterConditionActivity activity = Robolectric.buildActivity(CreateFilterConditionActivity.class).setup().get();
        // memberGradePicker is private, so it is read by reflection and polled until non-null,
        // which is taken as the grades having loaded.
        Field picker = CreateFilterConditionActivity.class.getDeclaredField("memberGradePicker");
        picker.setAccessible(true);
        waitFor(() -> { // the grades load with the screen
            try {
                return picker.get(activity) != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so an access failure is rethrown as
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
        activity.findViewById(R.id.dtvMemberLevel).performClick();
        Dialog grades = ShadowDialog.getLatestDialog();
        RecyclerView list = grades.findViewById(R.id.recycler);
        // Lays out the dialog's list so its rows exist as child views.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.cb_print_type);
            // Only rows whose checkbox text ends with this run's merchant id are tapped, so grades
            // seeded by other runs stay unpicked.
            if (box.getText().toString().endsWith(mer)) list.getChildAt(i).performClick();
        }
        grades.findViewById(R.id.btConfirm).performClick();

        String name = "Graded " + mer;
        ((EditText) activity.findViewById(R.id.etName)).setText(name);
        // The current network info is kept before goOffline so that exactly this object can be
        // restored through the ConnectivityManager shadow after the failed save.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        // This save runs offline and is expected to fail, leaving the activity open with the
        // picked grades unchanged.
        activity.findViewById(R.id.btSave).performClick();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The grades are not picked again. The stored memberGradeId must still hold the two ids
        // joined by one comma, as in FGn1,FGn2 for merchant FGn, with neither lost nor repeated.
        activity.findViewById(R.id.btSave).performClick();

        waitFor(activity::isFinishing);
        String stored = get(host + "public/service/push/savePushSearchCondition?searchName=" + name.replace(" ", "%20"));
        assertTrue(stored, stored.contains("\"memberGradeId\":\"" + mer + "1," + mer + "2\""));
    }
}

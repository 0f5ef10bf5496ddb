/*
 * Runs the add-member form. The activity receives the phone-check result as a CheckPhoneInfo
 * extra; the name, verification code and birthday are filled in, and save is pressed. Once the
 * activity finishes with result 210, the member is looked up by phone. It must carry the entered
 * name and birthday, plus the sex that came with the phone check.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.memberCenter.R;
import com.braranor.memberCenter.data.protocol.CheckPhoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding a member: the phone checked on the first step is completed with name, code and birthday and saved. */
@RunWith(RobolectricTestRunner.class)
public class ModifyMemberActivityTest {

    @Test
    public void newMemberIsSaved() throws Exception {
        String mer = "AM" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // "09" plus nanoTime % 100000000 gives "09" followed by up to eight digits. For example, a
        // remainder of 12345678 gives 0912345678. A smaller remainder gives a shorter number,
        // since leading zeros are not padded.
        String phone = "09" + (System.nanoTime() % 100000000L);
        // Only the status "notMember", the "+886" code, the phone and the sex are set. The sex is
        // never entered on the form, so finding "female" stored shows it was carried over from
        // this extra.
        CheckPhoneInfo checked = new CheckPhoneInfo(null, null, null, null, "notMember", "+886", phone, null, "female");
        // The form reads the checked phone from the KEY_MEMBERINFO2 extra, not the KEY_MEMBERINFO
        // extra the edit flow uses.
        Intent intent = new Intent().putExtra("KEY_MEMBERINFO2", checked);
        ModifyMemberActivity activity = Robolectric.buildActivity(ModifyMemberActivity.class, intent).setup().get();

        ((CommonMsgView) activity.findViewById(R.id.cmvName)).setRightEtValue("Fay");
        ((EditText) activity.findViewById(R.id.etMsgCode)).setText("246810");
        ((CommonMsgView) activity.findViewById(R.id.cmvBirthday)).setRightTvValue("1990-05-01");
        activity.findViewById(R.id.btSave).performClick();

        // The save request is asynchronous, so the test waits for the activity to finish before
        // checking the result.
        waitFor(activity::isFinishing);
        // 210 is the result code of the add flow; editing an existing member yields 220 instead.
        assertEquals(210, shadowOf(activity).getResultCode());
        // The lookup is by the fresh phone number, so only this run's member can match.
        String stored = get(base("api.memberhost.example") + "public/service/member/list?mobileNumber=" + phone);
        assertTrue(stored, stored.contains("\"userName\":\"Fay\"") && stored.contains("\"sex\":\"female\"") && stored.contains("\"birthday\":\"1990-05-01\""));
    }
}

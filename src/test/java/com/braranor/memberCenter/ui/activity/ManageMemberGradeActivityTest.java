package com.braranor.memberCenter.ui.activity;

import static com.braranor.memberCenter.MemberStandIn.get;
import static com.braranor.memberCenter.MemberStandIn.pointAppAtStandIn;
import static com.braranor.memberCenter.MemberStandIn.post;
import static com.braranor.memberCenter.MemberStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
        pointAppAtStandIn(mer);
        String id = mer + "-G";
        post("public/service/memberGrade", "{\"gradeId\":\"" + id + "\",\"memberGradeId\":\"" + id + "\",\"gradeName\":\"Silver\",\"needIntegral\":100,\"giftIntegral\":10,\"merId\":\"" + mer + "\"}");

        ManageMemberGradeActivity activity = Robolectric.buildActivity(ManageMemberGradeActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.etGradeName1);
        waitFor(() -> name.getText().length() > 0);

        activity.findViewById(R.id.btConfirmGrade).performClick();
        assertTrue(name.isEnabled());
        String newName = "Gold" + (System.nanoTime() % 1000);
        name.setText(newName);
        activity.findViewById(R.id.btConfirmGrade).performClick();

        waitFor(() -> activity.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        String stored = get("public/service/memberGrade/all");
        assertTrue(stored, stored.contains("\"" + newName + "\""));
    }
}

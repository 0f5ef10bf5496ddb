/*
 * Exercises the grade editor together with its benefit chooser. A grade is seeded on the server,
 * and the same grade is passed in as a MemberGradeInfo extra. Clicking the benefit row starts
 * ChooseBenefitActivity, which the test builds from that intent. There a discount of 120 is
 * refused with a toast and the screen stays open, while 85 is accepted with result 222. The test
 * hands the chooser's result back to the editor itself; the editor shows the discount and saves,
 * and the stored grades must contain a discount benefit of 85.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.CompoundButton;

import com.braranor.baselibrary.data.protocol.MemberGradeInfo;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Member grades: a grade's benefits are chosen on the benefit screen (a discount over 100 is refused) and saved with the grade. */
@RunWith(RobolectricTestRunner.class)
public class ModifyMemberGradeActivityTest {

    @Test
    public void chosenBenefitIsSavedWithTheGrade() throws Exception {
        String mer = "BG" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        String id = mer + "-G";
        // Seeding the grade on the server gives the editor's save an existing record to update.
        post(base("api.memberhost.example") + "public/service/memberGrade", "{\"gradeId\":\"" + id + "\",\"memberGradeId\":\"" + id + "\",\"gradeName\":\"Bronze\",\"merId\":\"" + mer + "\"}");
        // The extra carries the same gradeId and name as the posted grade, so the editor works on
        // the seeded record.
        MemberGradeInfo grade = new MemberGradeInfo();
        grade.setGradeId(id);
        grade.setGradeName("Bronze");
        // An empty but non-null benefit list, so the grade starts with no benefits chosen.
        grade.setBenefitList(new java.util.ArrayList<>());

        ModifyMemberGradeActivity screen = Robolectric.buildActivity(ModifyMemberGradeActivity.class,
                new Intent().putExtra("KEY_MEMBER_GRADE", grade)).setup().get();
        screen.findViewById(R.id.cmvBenefit).performClick();
        // The benefit row must start the chooser; its intent is taken from the editor's
        // started-activity queue.
        Intent choose = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseBenefitActivity.class.getName(), choose.getComponent().getClassName());

        ChooseBenefitActivity benefits = Robolectric.buildActivity(ChooseBenefitActivity.class, choose).setup().get();
        ((CompoundButton) benefits.findViewById(R.id.rbConsumeDiscount)).setChecked(true);
        EditText discount = benefits.findViewById(R.id.etDiscountValue);
        // 120 is over the 100 limit, so this save must be refused.
        discount.setText("120");
        benefits.findViewById(R.id.btSave).performClick();
        // The describe9 toast is expected straight after the click, without waiting, so the check
        // runs before any request.
        assertEquals(benefits.getString(R.string.describe9), ShadowToast.getTextOfLatestToast());
        // The refused save leaves the chooser open, so the corrected value can be entered on the
        // same screen.
        assertFalse(benefits.isFinishing());
        discount.setText("85");
        benefits.findViewById(R.id.btSave).performClick();
        // With 85 the chooser sets result 222; this result is delivered to the editor on the next
        // line.
        assertEquals(222, shadowOf(benefits).getResultCode());

        // The two activities were built separately, so the chooser's result is delivered by hand,
        // paired with the editor's original request intent and the same code 222.
        shadowOf(screen).receiveResult(choose, 222, shadowOf(benefits).getResultIntent());
        // The benefit row shows benefit_discount formatted with 85.
        assertEquals(screen.getString(R.string.benefit_discount, 85), ((CommonMsgView) screen.findViewById(R.id.cmvBenefit)).getRightTvValue());
        screen.findViewById(R.id.btSave).performClick();
        waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        String stored = get(base("api.memberhost.example") + "public/service/memberGrade/all");
        // benefitValue is matched without quotes, so it must be stored as the number 85.
        assertTrue(stored, stored.contains("\"benefitType\":\"discount\"") && stored.contains("\"benefitValue\":85"));
    }
}

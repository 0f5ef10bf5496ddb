/*
 * Tests the points-rule screen against rules held in the member service under merId. Each test
 * seeds a rule, or none for the signed-in merchant, and builds the screen. It waits for
 * etCardDonate to show the loaded value, edits it, taps tvRightPad to save, and reads the rule
 * back by merchant id. The cases are: a changed value is saved; a decimal is refused and the
 * stored rule is left alone; a merchant with no rule of its own gets one created, while another
 * merchant's rule stays untouched.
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

import android.widget.EditText;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;
import com.braranor.umebiz.ui.activity.PosSaleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Points rules: the shop's rule is shown, one value changed and saved back to the member service; a merchant's first rule is its own. */
@RunWith(RobolectricTestRunner.class)
public class IntegralRuleActivityTest {

    @Test
    public void changedRuleIsSaved() throws Exception {
        // A fresh merchant id, so the rule looked up later can only be this test's.
        String mer = "IR" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // Seeds cardGift 5 and deductIntegral 100, which the screen shows in etCardDonate and
        // etIntegralMoney.
        post(base("api.memberhost.example") + "public/service/member/integral/rule", "{\"ruleId\":\"" + mer + "-R\",\"merId\":\"" + mer + "\",\"cardGift\":5,\"deductIntegral\":100}");

        IntegralRuleActivity activity = Robolectric.buildActivity(IntegralRuleActivity.class).setup().get();
        EditText cardGift = activity.findViewById(R.id.etCardDonate);
        // Waiting for the seeded value makes sure the edit below changes the loaded rule, not an
        // empty form.
        waitFor(() -> "5".equals(cardGift.getText().toString()));
        assertEquals("100", ((EditText) activity.findViewById(R.id.etIntegralMoney)).getText().toString());

        cardGift.setText("20");
        // tvRightPad is this screen's save action.
        activity.findViewById(R.id.tvRightPad).performClick();

        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        String stored = get(base("api.memberhost.example") + "public/service/member/integral/rule?merId=" + mer);
        // 20 must be stored as a JSON number, not a quoted string.
        assertTrue(stored, stored.contains("\"cardGift\":20"));
    }

    /** A decimal typed into a points field is refused on save: the screen stays and the stored rule is unchanged. */
    @Test
    public void decimalPointsAreRefused() throws Exception {
        String mer = "IR" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        // This seed holds only cardGift 5, which must still be stored after the refused save.
        post(base("api.memberhost.example") + "public/service/member/integral/rule", "{\"ruleId\":\"" + mer + "-R\",\"merId\":\"" + mer + "\",\"cardGift\":5}");

        IntegralRuleActivity activity = Robolectric.buildActivity(IntegralRuleActivity.class).setup().get();
        EditText cardGift = activity.findViewById(R.id.etCardDonate);
        waitFor(() -> "5".equals(cardGift.getText().toString()));
        // 1.5 is not a whole number of points.
        cardGift.setText("1.5");
        activity.findViewById(R.id.tvRightPad).performClick();

        // Checked without waiting, so the screen must still be open straight after the tap.
        assertFalse(activity.isFinishing());
        String stored = get(base("api.memberhost.example") + "public/service/member/integral/rule?merId=" + mer);
        // The stored value is still the seeded 5.
        assertTrue(stored, stored.contains("\"cardGift\":5"));
    }

    /** A signed-in merchant's first rule is stored as its own: another merchant's rule stays as it was. */
    @Test
    public void firstRuleIsSaved() throws Exception {
        pointAppAtStandIn();
        // The merchant id comes from signInAsNewMerchant, and other is derived from it, so both
        // belong only to this run.
        String mer = PosSaleTest.signInAsNewMerchant(), other = mer + "-O";
        // Only the other merchant gets a rule, with cardGift 3, so mer starts with none.
        post(base("api.memberhost.example") + "public/service/member/integral/rule", "{\"merId\":\"" + other + "\",\"cardGift\":3}");
        // Set after the sign-in call, so SP_MERID holds mer when the screen is built.
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);

        IntegralRuleActivity activity = Robolectric.buildActivity(IntegralRuleActivity.class).setup().get();
        EditText cardGift = activity.findViewById(R.id.etCardDonate);
        // With no rule for mer the field shows 0, not the other merchant's 3.
        waitFor(() -> "0".equals(cardGift.getText().toString()));
        cardGift.setText("8");
        activity.findViewById(R.id.tvRightPad).performClick();

        waitFor(activity::isFinishing);
        String stored = get(base("api.memberhost.example") + "public/service/member/integral/rule?merId=" + mer);
        // The new rule must carry mer as its merId and the typed 8.
        assertTrue(stored, stored.contains("\"merId\":\"" + mer + "\"") && stored.contains("\"cardGift\":8"));
        String others = get(base("api.memberhost.example") + "public/service/member/integral/rule?merId=" + other);
        // The other merchant's rule still holds 3, so saving created a new rule instead of
        // overwriting the one that existed.
        assertTrue(others, others.contains("\"cardGift\":3"));
    }
}

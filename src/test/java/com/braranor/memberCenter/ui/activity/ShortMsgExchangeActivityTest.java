/*
 * Drives the SMS bundle screen against seeded server data. open() gives each run a fresh branch,
 * seeds its platform points and waits until the exchange screen shows them. The buying test then
 * goes through the password dialog and checks three results: the success toast, the SMS screen's
 * balance and a newly built exchange screen. The refusal test looks for its toast straight after
 * the click, before any dialog or request.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * SMS bundles: a bundle is bought with platform points after the passwords are given (the SMS balance rises, the points
 * fall); without enough points it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortMsgExchangeActivityTest {

    private ShortMsgExchangeActivity open(double points) throws Exception {
        // The nanoTime suffix gives each run its own branch and merchant ids, so points seeded by
        // other tests or earlier runs don't add to this branch's balance.
        String bra = String.valueOf(System.nanoTime());
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", "SM" + bra);
        SharedPrefs.INSTANCE.putString("SP_BARID", bra);
        // The points are seeded before the activity is built, and the screen is expected to show
        // exactly this value. The double is concatenated as Java prints it, so 5000.0 goes into
        // the JSON as 5000.0.
        post(base("api.memberhost.example") + "public/service/store/integral", "{\"braId\":\"" + bra + "\",\"integralNum\":" + points + "}");
        return shown(points);
    }

    /** The exchange screen, once it shows the branch's platform points. */
    private static ShortMsgExchangeActivity shown(double points) throws Exception {
        ShortMsgExchangeActivity activity = Robolectric.buildActivity(ShortMsgExchangeActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.tvBalanceIntegral);
        // The comparison uses String.valueOf(double), so the screen must print one decimal, as in
        // 4975.0, not 4975. The wait covers the asynchronous fetch, and the assert after it gives
        // the failure message if the text never matches.
        waitFor(() -> String.valueOf(points).equals(balance.getText().toString()));
        assertEquals(String.valueOf(points), balance.getText().toString());
        return activity;
    }

    @Test
    public void bundleIsBoughtWithPoints() throws Exception {
        ShortMsgExchangeActivity activity = open(5000.0);

        // With enough points, confirm opens the password dialog, which is the latest dialog at
        // this point; both password fields are filled before its own confirm is pressed.
        activity.findViewById(R.id.btConfirm).performClick();
        Dialog passwords = ShadowDialog.getLatestDialog();
        ((EditText) passwords.findViewById(R.id.etStuffPsw)).setText("123456");
        ((EditText) passwords.findViewById(R.id.etSuperPsw)).setText("654321");
        passwords.findViewById(R.id.btConfirm).performClick();

        // A finishing exchange screen is the sign of a completed purchase; the success toast is
        // checked only after that.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.charge_success), ShadowToast.getTextOfLatestToast());

        // the first bundle, 25 messages at a point each: the SMS balance holds them, the points are less by them
        ShortMsgActivity sms = Robolectric.buildActivity(ShortMsgActivity.class).setup().get();
        TextView left = sms.findViewById(R.id.tvShortMsgBalance);
        String bought = "25" + sms.getString(R.string.tiao_str);
        waitFor(() -> bought.equals(left.getText().toString()));
        assertEquals(bought, left.getText().toString());
        // A new exchange screen fetches the balance again: 5000.0 less the 25 points of the bundle
        // gives 4975.0.
        shown(4975.0);
    }

    @Test
    public void notEnoughPointsIsRefused() throws Exception {
        ShortMsgExchangeActivity activity = open(0.0);

        activity.findViewById(R.id.btConfirm).performClick();

        // There is no wait here, so with 0.0 points the refusal must be decided at click time, and
        // the screen stays open.
        assertEquals(activity.getString(R.string.integral_not_enough_charge_now2), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

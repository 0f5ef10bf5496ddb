/*
 * Exercises the add-coupon screen, opened for the voucher coupon type. setUp gives each test a
 * fresh merchant and branch and builds the screen. fill types every field, waits out the confirm
 * button's throttle and taps confirm. One test checks that a named coupon is saved: the toast
 * shows, the screen closes, and the coupon is listed by name with its type. The other checks that
 * an empty name is refused with a prompt and the screen stays open.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Coupons: a new cash coupon is filled in and handed to the member service; a nameless one is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddNewCouponActivityTest {

    private AddNewCouponActivity activity;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        // A fresh merchant id for each test keeps coupons from other tests and runs apart.
        String mer = "CP" + System.nanoTime();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // KEY_COUPON_TYPE picks the coupon kind; the save test later looks for voucher in the
        // stored record.
        Intent intent = new Intent().putExtra("KEY_COUPON_TYPE", "voucher");
        activity = Robolectric.buildActivity(AddNewCouponActivity.class, intent).setup().get();
    }

    /**
     * Every field is set here, so a test varies only the name. The sleep makes each call take over
     * a second.
     */
    private void fill(String name) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.etCouponName)).setText(name);
        ((EditText) activity.findViewById(R.id.etCouponValue)).setText("10");
        ((EditText) activity.findViewById(R.id.etIssueCount)).setText("100");
        ((TextView) activity.findViewById(R.id.tvCouponStartTime)).setText("2026-12-20");
        ((TextView) activity.findViewById(R.id.tvCouponEndTime)).setText("2026-12-20");
        ((EditText) activity.findViewById(R.id.etRemark)).setText("For regulars");
        Thread.sleep(1100); // the confirm button takes one tap a second (ClickThrottle)
        activity.findViewById(R.id.btConfirm).performClick();
    }

    @Test
    public void newCouponIsSavedAndTheScreenCloses() throws Exception {
        // The name differs on every run, so the list query below finds only this coupon.
        String name = "Ten" + (System.nanoTime() % 100000);
        fill(name);

        // The save is asynchronous; closing the screen marks its end.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // Queries the member service's coupon list filtered by this run's name.
        String stored = get(base("api.memberhost.example") + "public/service/coupon/list?couponName=" + name);
        // Both the quoted name and the voucher type from setUp must be in the stored record.
        assertTrue(stored, stored.contains("\"" + name + "\"") && stored.contains("voucher"));
    }

    @Test
    public void couponWithoutNameIsRefused() throws Exception {
        // An empty name with every other field filled, so only the name can cause the refusal.
        fill("");

        // Checked without waiting, so the prompt must appear during the confirm click itself.
        assertEquals(activity.getString(R.string.pls_input_coupon_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

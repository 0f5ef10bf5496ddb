/*
 * Fills in the add-points-event screen, saves it, then asks the backend directly over OkHttp for
 * the branch's event list. It checks that the event was created with its name and percentage.
 * SP_MERID and SP_BARID are set before the screen is built, so the screen uses this run's own
 * merchant and branch ids.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.memberCenter.R;
import com.braranor.standin.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Points events: a points-redemption event is filled in and created in the shop's backend. */
@RunWith(RobolectricTestRunner.class)
public class AddIntegralConsumeEventActivityTest {

    @Test
    public void newEventIsCreated() throws Exception {
        // A fresh id on every run keeps events from other runs out of the branch list queried
        // below.
        String mer = "IC" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        AddIntegralConsumeEventActivity activity = Robolectric.buildActivity(AddIntegralConsumeEventActivity.class).setup().get();

        // The modulo keeps the name short while still varying it between runs.
        String name = "Weekend" + (System.nanoTime() % 100000);
        ((CommonMsgView) activity.findViewById(R.id.cmvEventName)).setRightEtValue(name);
        ((TextView) activity.findViewById(R.id.tvConsumeBili)).setText("10");
        ((CommonMsgView) activity.findViewById(R.id.cmvDonateIntegral)).setRightEtValue("50");
        ((TextView) activity.findViewById(R.id.tvCouponStartTime)).setText("2026-12-20");
        ((TextView) activity.findViewById(R.id.tvCouponEndTime)).setText("2026-12-20");
        activity.findViewById(R.id.btSave).performClick();

        // The save is awaited by waiting for the screen to close.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The request goes straight to BackendServer's port, not through the app, and lists the
        // events under the branch id set above.
        int port = BackendServer.shared().port();
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("https://shop.example:" + port + "/qrcode/meal/integral/activity/list?braId=" + mer + "-B").build()).execute()) {
            String stored = r.body().string();
            // Both the typed name and the ratio typed into tvConsumeBili must appear. stored is
            // printed if the check fails.
            assertTrue(stored, stored.contains("\"activityName\":\"" + name + "\"") && stored.contains("\"maxDeductionPercentage\":10"));
        }
    }
}

/*
 * Goes from the operations menu into the points-event screen and stops a running event. An event
 * with status R is seeded for a fresh branch. The intent fired by the menu's llIntegralWithdraw
 * tap is captured and used to build IntegralConsumeActivity, which loads the event and shows its
 * name, its percentage and a visible action button. Tapping the button must produce the success
 * toast, hide the button, and leave status S in the backend's list.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Points events, reached from the operations menu: the branch's running points event is shown and stopped. */
@RunWith(RobolectricTestRunner.class)
public class IntegralConsumeActivityTest {

    @Test
    public void runningEventIsStopped() throws Exception {
        // Only SP_BARID is set, because the event is listed by branch id.
        String bra = "IC" + System.nanoTime() + "-B";
        String event = bra + "-E";
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_BARID", bra);
        post("qrcode/meal/integral/activity", "{\"activityDeductionId\":\"" + event + "\",\"activityName\":\"Points pay\",\"activityStatus\":\"R\",\"braId\":\"" + bra
                + "\",\"maxDeductionPercentage\":30,\"startValidTime\":\"2026-12-01\",\"endValidTime\":\"2026-12-31\"}");

        OperateEventActivity menu = Robolectric.buildActivity(OperateEventActivity.class).setup().get();
        menu.findViewById(R.id.llIntegralWithdraw).performClick();
        // The menu's tap is checked by the intent it starts; that intent then builds the event
        // screen.
        Intent open = shadowOf(menu).getNextStartedActivity();
        IntegralConsumeActivity events = Robolectric.buildActivity(IntegralConsumeActivity.class, open).setup().get();
        CommonMsgView name = events.findViewById(R.id.cmvEventName);
        // The event loads asynchronously; the name appearing shows that the load has returned.
        waitFor(() -> "Points pay".equals(name.getRightTvValue()));
        // The stored maxDeductionPercentage of 30 is shown with a percent sign.
        assertEquals("30%", ((CommonMsgView) events.findViewById(R.id.cmvPercent)).getRightTvValue());
        View action = events.findViewById(R.id.btAction);
        assertEquals(View.VISIBLE, action.getVisibility());

        action.performClick();
        // Both conditions are waited for together, so the assertion below cannot run before the
        // button is hidden.
        waitFor(() -> events.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()) && action.getVisibility() == View.GONE);
        assertEquals(View.GONE, action.getVisibility());
        String stored = get("qrcode/meal/integral/activity/list?braId=" + bra);
        // The backend's record, not just the screen, must show the changed status.
        assertTrue(stored, stored.contains("\"activityStatus\":\"S\""));
    }
}

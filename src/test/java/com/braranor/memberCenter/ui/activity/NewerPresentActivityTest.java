/*
 * Walks through adding a newcomer gift event. A coupon is seeded, the add screen is opened from
 * the events screen, and the coupon is picked on SelectCouponsActivity and handed back. A save
 * without an event name must give the pls_input_event_name toast. After the name, dates and count
 * are filled in, the save must finish with add_success. The stored event must carry the name and
 * the coupon id. Finally the events screen, paused and resumed, must show the new event's name and
 * count.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.CouponInfo;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.memberCenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Newcomer gift events: an event with a chosen coupon is added (a nameless one is refused) and listed. */
@RunWith(RobolectricTestRunner.class)
public class NewerPresentActivityTest {

    @Test
    public void giftEventWithCouponIsAddedAndListed() throws Exception {
        String mer = "NP" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        String host = base("api.memberhost.example");
        String coupon = mer + "-C";
        // The test later finds the coupon in the chooser and in the stored event by its id, not
        // its name.
        post(host + "public/service/coupon", "{\"couponId\":\"" + coupon + "\",\"couponName\":\"Welcome\",\"couponType\":\"voucher\",\"discountValue\":20,"
                + "\"couponStatus\":\"valid\",\"runStatus\":\"running\",\"plateform\":\"fnbqrcode\"}");

        // The controller is kept, not only the activity, so the events screen can be paused and
        // resumed at the end.
        ActivityController<NewerPresentActivity> events = Robolectric.buildActivity(NewerPresentActivity.class).setup();
        events.get().findViewById(R.id.tvAddNewerPresent).performClick();
        Intent addIntent = shadowOf(events.get()).getNextStartedActivity();
        // The add screen is built from the intent the events screen started, with whatever extras
        // that intent carries.
        AddNewerPresentEventActivity add = Robolectric.buildActivity(AddNewerPresentEventActivity.class, addIntent).setup().get();

        // the coupon is chosen on the coupon screen and handed back
        add.findViewById(R.id.dtvAddCoupon).performClick();
        // The coupon row must start SelectCouponsActivity; the test takes that intent from the add
        // screen's queue.
        Intent chooseIntent = shadowOf(add).getNextStartedActivity();
        SelectCouponsActivity choose = Robolectric.buildActivity(SelectCouponsActivity.class, chooseIntent).setup().get();
        RecyclerView list = choose.findViewById(R.id.rvCoupons);
        BaseQuickAdapter<?, ?> coupons = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // record the found index. -1 means not found yet.
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < coupons.getData().size(); i++) {
                // The whole list is scanned for this coupon's id rather than assuming position 0.
                // If the id appears more than once, the last match is kept.
                if (coupon.equals(((CouponInfo) coupons.getData().get(i)).getCouponId())) at[0] = i;
            }
            return at[0] >= 0;
        });
        // Calling the item click listener at the found position selects that coupon, as a tap
        // would.
        coupons.getOnItemClickListener().onItemClick(coupons, list, at[0]);
        choose.findViewById(R.id.btConfirm).performClick();
        // The chooser's own result code and intent are passed on as they are, rather than a fixed
        // code.
        shadowOf(add).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        add.findViewById(R.id.btSave).performClick();
        // Having a coupon is not enough: saving without an event name is refused with this toast.
        assertEquals(add.getString(R.string.pls_input_event_name), ShadowToast.getTextOfLatestToast());
        ((CommonMsgView) add.findViewById(R.id.cmvEventName)).setRightEtValue("Hello gift");
        ((TextView) add.findViewById(R.id.tvPackStartTime)).setText("2026-12-01");
        ((TextView) add.findViewById(R.id.tvPackEndTime)).setText("2026-12-01");
        ((CommonMsgView) add.findViewById(R.id.cmvEventPerson)).setRightEtValue("40");
        // The start and end dates are set to the same day, and the person count is 40.
        add.findViewById(R.id.btSave).performClick();
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // Stored events are listed by branch id, which is mer plus "-B", the value in SP_BARID.
        String stored = get(host + "public/service/novice/pack/list?braId=" + mer + "-B");
        assertTrue(stored, stored.contains("\"packName\":\"Hello gift\"") && stored.contains("\"couponId\":\"" + coupon + "\""));

        // back on the events screen the new event is listed and shown
        events.pause().resume();
        // The pause and resume above return to the events screen. The test then waits for its name
        // row to show the new event.
        CommonMsgView name = events.get().findViewById(R.id.cmvEventName);
        waitFor(() -> "Hello gift".equals(name.getRightTvValue()));
        assertEquals("Hello gift", name.getRightTvValue());
        // The issue-count row shows the 40 entered in cmvEventPerson on the add screen.
        assertEquals("40", ((CommonMsgView) events.get().findViewById(R.id.cmvIssueCount)).getRightTvValue());
    }
}

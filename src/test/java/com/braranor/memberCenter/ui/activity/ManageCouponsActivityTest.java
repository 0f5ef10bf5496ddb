/*
 * Lists the running coupons on the manage-coupons screen, opens one and invalidates it. A coupon
 * with a known id is seeded under a fresh merchant. The test waits until the adapter holds that
 * id, then clicks its row so the detail fields fill in. It taps btCouponAction, confirms in the
 * dialog that opens, and waits for the abandon-success toast.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.data.protocol.CouponInfo;
import com.braranor.memberCenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coupons: the running coupons are listed, one is opened and invalidated after confirming. */
@RunWith(RobolectricTestRunner.class)
public class ManageCouponsActivityTest {

    @Test
    public void runningCouponIsShownAndInvalidated() throws Exception {
        String mer = "MC" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // The coupon id is built from the merchant id, so the search below can tell this run's
        // coupon apart from any others in the list.
        String id = mer + "-C";
        post(base("api.memberhost.example") + "public/service/coupon", "{\"couponId\":\"" + id + "\",\"couponName\":\"Fifty " + mer + "\",\"couponType\":\"voucher\",\"discountValue\":50,"
                + "\"couponStatus\":\"valid\",\"runStatus\":\"running\",\"issuedQuantity\":30,\"validStartTime\":\"2026-12-01 00:00:00\",\"validEndTime\":\"2026-12-31 00:00:00\"}");

        ManageCouponsActivity activity = Robolectric.buildActivity(ManageCouponsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCoupons);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A one-element array, because the lambda cannot assign to a local variable; -1 means not
        // found yet.
        int[] at = {-1};
        waitFor(() -> {
            // Each poll rescans the current data from the start; if the id appeared twice, the
            // last index would win.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (id.equals(((CouponInfo) adapter.getData().get(i)).getCouponId())) at[0] = i;
            }
            return at[0] >= 0;
        });
        assertTrue("coupon listed", at[0] >= 0);

        // Clicks the row at the index that was found rather than row 0, because the list may hold
        // other coupons.
        adapter.getOnItemClickListener().onItemClick(adapter, list, at[0]);
        assertEquals("Fifty " + mer, ((TextView) activity.findViewById(R.id.etGradeName1)).getText().toString());
        // The start time is shown as its date part only, without the time of day.
        assertEquals("2026-12-01", ((TextView) activity.findViewById(R.id.tvCouponStartTime)).getText().toString());

        activity.findViewById(R.id.btCouponAction).performClick();
        // The action asks for confirmation first; the latest dialog is that prompt.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btConfirm).performClick();

        // Invalidation is asynchronous, so the test waits for the toast.
        waitFor(() -> activity.getString(R.string.abandon_success).equals(ShadowToast.getTextOfLatestToast()));
        // shown only once the member service has accepted the invalidation
        assertEquals(activity.getString(R.string.abandon_success), ShadowToast.getTextOfLatestToast());
    }
}

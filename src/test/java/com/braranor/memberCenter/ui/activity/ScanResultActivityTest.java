/*
 * Covers redeeming points on a scanned member card. The open helper seeds a member holding 100
 * points and opens the scan result screen with the card number. It waits until the member's name
 * is shown. Redeeming 30 must open a dialog, and scanning the same card again must show 70 left.
 * Asking for 130 must be refused with the redeem_member_info_error toast.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Redeeming points for a scanned member card: the member is looked up, points are redeemed, more than held is refused. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {

    /**
     * Does the setup both tests share and returns the screen only once the member has loaded. Its
     * assertion fails the test early if loading never completes.
     */
    private ScanResultActivity open(String mer, String card) throws Exception {
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // The member's memberNumber is the card passed in. integral is the number 100, and
        // obtainIntegral is the string "100".
        post(base("api.memberhost.example") + "public/service/member", "{\"memberId\":\"" + mer + "-1\",\"memberNumber\":\"" + card + "\",\"userName\":\"Eve\",\"integral\":100,\"obtainIntegral\":\"100\",\"merId\":\"" + mer + "\"}");
        // The screen reads the scanned card number from the REQUEST_MEMBER_RESULT extra.
        Intent intent = new Intent().putExtra("REQUEST_MEMBER_RESULT", card);
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tvMemeberName);
        waitFor(() -> "Eve".equals(name.getText().toString()));
        assertEquals("Eve", name.getText().toString());
        return activity;
    }

    @Test
    public void scannedMemberRedeemsPoints() throws Exception {
        String mer = "SR" + System.nanoTime();
        // "C" plus the fresh merchant id gives a card number used only by this run.
        ScanResultActivity activity = open(mer, "C" + mer);

        ((EditText) activity.findViewById(R.id.etRedeemScore)).setText("30");
        // The quick-redeem button submits the 30 points entered above.
        activity.findViewById(R.id.tvQuickRedeem).performClick();

        // The dialog may appear only after a request completes, so the test polls for one that is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the "redeemed" dialog opens only once the redemption has been accepted
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // scanned again, the card shows what is left
        Intent again = new Intent().putExtra("REQUEST_MEMBER_RESULT", "C" + mer);
        // A new screen for the same card loads the member again. Its score should be 100 - 30 =
        // 70.
        TextView score = Robolectric.buildActivity(ScanResultActivity.class, again).setup().get().findViewById(R.id.tvMemeberScore);
        waitFor(() -> "70".contentEquals(score.getText()));
        assertEquals("70", score.getText().toString());
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        String mer = "SX" + System.nanoTime();
        // The same member with 100 points is seeded under a different merchant id.
        ScanResultActivity activity = open(mer, "C" + mer);

        ((EditText) activity.findViewById(R.id.etRedeemScore)).setText("130");
        activity.findViewById(R.id.tvQuickRedeem).performClick();

        // 130 is more than the 100 points held. The toast is checked without waiting, so the
        // refusal happens at click time.
        assertEquals(activity.getString(R.string.redeem_member_info_error), ShadowToast.getTextOfLatestToast());
    }
}

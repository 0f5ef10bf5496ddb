package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.beans.PayOrderReq;
import com.braranor.baselibrary.data.net.ApiClient;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.ordercenter.data.api.OrderApiService;
import com.braranor.standin.StandInSupport;
import com.braranor.usercenter.R;
import com.braranor.usercenter.data.api.UserApi;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Retail shift (ShiftActivity: the current shift, handed over to a new one) and day-end check (DayCheckActivity)
 * against the stand-in, with the figures of the sales made under the signed-in operator.
 */
@RunWith(RobolectricTestRunner.class)
public class DayEndAndShiftTest {

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
    }

    /**
     * Takes whichever dialog was shown last, so it must be called right after the click that opens
     * the confirmation; a dialog opened later would be confirmed instead.
     */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btConfirm).performClick();
    }

    /** Signs the app in as the operator of a merchant of its own, so that only this test's sales are theirs. */
    static void signIn(String operator) throws Exception {
        String mer = "M" + System.nanoTime();
        StandInSupport.server().addUser(Map.of("merUsr", mer, "braNo", "0001", "userNo", operator, "password", "123456", "merId", mer));
        String login = post("v1/ume/pos/login", "{\"merUsr\":\"" + mer + "\",\"braNo\":\"0001\",\"userNo\":\"" + operator
                + "\",\"password\":\"123456\"}");
        // The token is read from data.token in the login response and stored under SP_TOKEN. A
        // response without that field throws here, before any screen is built.
        SharedPrefs.INSTANCE.putString("SP_TOKEN", JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("token").getAsString());
    }

    /** A retail order of that amount, paid in full through the app's pay call as the checkout screens send it. */
    static void sell(double amount, String channel, String channelName) throws Exception {
        String orderNo = "R-" + System.nanoTime();
        // The order is created unpaid with the same amount it will be paid for, so the pay call
        // settles it in full.
        post("v1/ume/pos/app/order", "{\"orderNo\":\"" + orderNo + "\",\"orderStatus\":\"unpay\",\"orderPayAmt\":" + amount + "}");
        // toBlocking().first() waits for the pay call to finish, so the sale is recorded before
        // either screen is opened.
        ApiClient.Companion.getInstance().createService(OrderApiService.class)
                .payOrder(new PayOrderReq(channel, amount, channelName, orderNo)).toBlocking().first();
    }

    @Test
    public void dayEndCheckIsDoneAfterConfirming() throws Exception {
        signIn("0556");
        sell(170.5, "cashpay", "Cash");
        sell(95.5, "cardpay", "Card");
        DayCheckActivity activity = Robolectric.buildActivity(DayCheckActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rvDayCheck);
        // The adapter is used as the signal that the day-end data has arrived, and only then is
        // the list laid out.
        waitFor(() -> rows.getAdapter() != null);
        StandInSupport.layOut(rows);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows without an amount view are skipped. Each other row maps its label to its
            // amount; for example, the card sale gives "Card" → "95.5".
            if (row.findViewById(R.id.tvAmount) != null) shown.put(((TextView) row.findViewById(R.id.tvChanel)).getText().toString(),
                    ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        }
        // 170.5 + 95.5 = 266, which is shown without decimals; the two sales give the order count
        // of 2.
        assertEquals("266", shown.get(activity.getString(R.string.sale_amount2)));
        assertEquals("2", shown.get(activity.getString(R.string.sale_order_count)));
        assertEquals("95.5", shown.get("Card"));

        activity.findViewById(R.id.btDoCheck).performClick();
        confirmLatestDialog();

        // (toasts of screens left open by other tests may follow it)
        String done = activity.getString(R.string.check_success);
        // showedToast searches every toast shown, not just the latest, because toasts from other
        // screens may come after this one.
        waitFor(() -> ShadowToast.showedToast(done));
        assertTrue(ShadowToast.showedToast(done));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void currentShiftIsShownAndHandedOverToANewOne() throws Exception {
        signIn("0555");
        sell(170.5, "cashpay", "Cash");
        sell(95.5, "cardpay", "Card");
        ShiftActivity activity = Robolectric.buildActivity(ShiftActivity.class).setup().get();
        TextView staff = activity.findViewById(R.id.tvStaffNo);
        // The staff line fills in once the shift data arrives, so the wait ends when it shows this
        // operator's number.
        waitFor(() -> staff.getText().toString().endsWith("0555"));
        assertTrue(staff.getText().toString().endsWith("0555"));
        assertEquals("2" + activity.getString(R.string.bi_str), ((TextView) activity.findViewById(R.id.tvOrderCount1)).getText().toString());
        // The total carries the NT$ prefix and has no decimals, as 170.5 + 95.5 = 266; the fifth
        // amount field must show 170.5, the cash sale.
        assertEquals("NT$266", ((TextView) activity.findViewById(R.id.tvOrderAmount1)).getText().toString());
        assertEquals("NT$170.5", ((TextView) activity.findViewById(R.id.tvOrderAmount5)).getText().toString());
        // Two entries, one for each payment channel used by the two sales.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rvChannel)).getAdapter().getItemCount());

        activity.findViewById(R.id.btDoShift).performClick();
        confirmLatestDialog();

        String done = activity.getString(R.string.shift_success);
        waitFor(() -> ShadowToast.showedToast(done));
        assertTrue(ShadowToast.showedToast(done));
        // the next shift begins with nothing sold
        assertEquals(0, ApiClient.Companion.getInstance().createService(UserApi.class).getCurrentShift().toBlocking().first()
                .getData().getTotalSaleNum());
        // the operator is signed out and the screen closes on the login screen
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}

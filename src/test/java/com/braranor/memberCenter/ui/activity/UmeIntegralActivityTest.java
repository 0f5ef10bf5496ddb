/*
 * Checks the platform points account screen. The first test seeds a balance and reads it back. The
 * second starts from an unseeded branch and follows the whole purchase. It picks an option on the
 * charge screen, confirms the order and reads the pay dialog's QR code and price. It finds the
 * order in the server's unpaid list, then confirms before and after marking it paid. It then
 * resumes the account screen and checks the new balance and the recharge record.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;
import com.braranor.standin.StandInSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Platform points account: the branch's balance is shown; points are bought through a pay QR code at the price of a
 * point, and once paid (only by the test's own call) the screen closes and the balance holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class UmeIntegralActivityTest {

    @Test
    public void branchBalanceIsShown() throws Exception {
        // A nanoTime merchant id keeps the seeded 320.5 points separate from every other run.
        String mer = "UI" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        post(base("api.memberhost.example") + "public/service/store/integral", "{\"braId\":\"" + mer + "-B\",\"integralNum\":320.5,\"integralStatus\":\"normal\"}");

        UmeIntegralActivity activity = Robolectric.buildActivity(UmeIntegralActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.tvIntegralBalance);
        waitFor(() -> balance.getText().toString().startsWith("320.5"));
        // The balance reads as the number, one space, then the ume_integral unit.
        assertEquals("320.5 " + activity.getString(R.string.ume_integral), balance.getText().toString());
    }

    @Test
    public void pointsAreBoughtThroughThePayCode() throws Exception {
        // Only the branch id is set, and nothing is seeded for it, so its balance starts empty.
        String bra = "UC" + System.nanoTime() + "-B";
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_BARID", bra);
        String host = base("api.memberhost.example");

        // The controller is kept so that pause and resume can run later on this same account
        // screen.
        ActivityController<UmeIntegralActivity> screen = Robolectric.buildActivity(UmeIntegralActivity.class).setup();
        UmeIntegralActivity account = screen.get();
        // a branch that never bought points holds none
        TextView none = account.findViewById(R.id.tvIntegralBalance);
        // A branch with no points record is shown as 0.0, not as an empty or missing value.
        waitFor(() -> none.getText().toString().startsWith("0.0"));
        assertEquals("0.0 " + account.getString(R.string.ume_integral), none.getText().toString());
        account.findViewById(R.id.llChargeNow).performClick();
        Intent open = shadowOf(account).getNextStartedActivity();
        UmeIntegralChargeActivity charge = Robolectric.buildActivity(UmeIntegralChargeActivity.class, open).setup().get();
        RecyclerView options = charge.findViewById(R.id.rvChargeExample);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) options.getAdapter();
        // The item listener is called directly at position 1, not through a view click. That
        // option is the one the checks below expect to order 500 points.
        adapter.getOnItemClickListener().onItemClick(adapter, options, 1);
        charge.findViewById(R.id.btConfirmOrder).performClick();

        // The order is created asynchronously, so the pay dialog appears some time after the
        // click.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) pay.findViewById(R.id.ivQrcode)).getDrawable());
        // 500 points at the stand-in's price of a point (seed.json: 0.5)
        assertEquals(charge.getString(R.string.pls_pay) + "NT$250", ((TextView) pay.findViewById(R.id.tvTitle)).getText().toString());
        // 500 points at 0.5 each gives the NT$250 title checked above. The unpaid list for this
        // branch must now hold the order, and its orderNo is captured to mark it paid.
        String stored = get(host + "public/service/ume/integral/order/list?orderStatus=unpay&braId=" + bra);
        // \w+ matches only letters, digits and underscores, so an orderNo holding any other
        // character would not be found.
        Matcher order = Pattern.compile("\"orderNo\":\"(\\w+)\"").matcher(stored);
        // find() runs first in this condition, and it must succeed before group(1) is read further
        // down.
        assertTrue(stored, order.find() && stored.contains("\"integralNum\":500"));

        // not yet paid: confirming keeps the pay code up
        pay.findViewById(R.id.btConfirm).performClick();
        // The unpaid check is asynchronous, so the test waits for the toast; the dialog and the
        // charge screen stay open.
        waitFor(() -> charge.getString(R.string.sorry_order_have_not_payed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(charge.getString(R.string.sorry_order_have_not_payed), ShadowToast.getTextOfLatestToast());

        // the customer pays on the payment platform (the test's own call); confirming then finds the order paid
        StandInSupport.pointsPaid(order.group(1));
        pay.findViewById(R.id.btConfirm).performClick();
        waitFor(charge::isFinishing);
        assertEquals(charge.getString(R.string.pay_success_1), ShadowToast.getTextOfLatestToast());

        // back on the account: the points are in the balance and the recharge is listed
        screen.pause().resume();
        TextView balance = account.findViewById(R.id.tvIntegralBalance);
        BaseQuickAdapter<?, ?> recharges = (BaseQuickAdapter<?, ?>) ((RecyclerView) account.findViewById(R.id.rvRechargeRecord)).getAdapter();
        // Both the balance and the record list load asynchronously, so the wait covers them
        // together.
        waitFor(() -> balance.getText().toString().startsWith("500.0") && recharges.getData().size() == 1);
        assertEquals("500.0 " + account.getString(R.string.ume_integral), balance.getText().toString());
        assertEquals(1, recharges.getData().size());
    }
}

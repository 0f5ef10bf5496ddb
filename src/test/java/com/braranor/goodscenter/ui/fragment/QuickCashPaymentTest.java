/*
 * Follows a quick-cash bill to the payment screen and checks what the stored order carries.
 * billFor hosts QuickCashFragment, puts one typed amount in the cart and waits for the bill panel.
 * memberBill first seeds a member grade, a member and that member's coupon through post, then
 * builds the bill and signs the member in by phone. After the create-order click, nextScreen takes
 * the started SelectPayTypeActivity intent, and its order id is used to fetch the stored order
 * with get. The host field is set by billFor and read by nextScreen, so billFor must run first.
 */
package com.braranor.goodscenter.ui.fragment;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.goodscenter.R;
import com.braranor.goodscenter.ui.activity.SelectPayTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Quick cash: a typed amount is ordered and the order's computed amount is taken to the payment screen;
 * a member looked up by phone and one of their coupons go into the order, lowering the amount due.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickCashPaymentTest {

    private FragmentActivity host;

    /** The quick cash tab with an amount typed into the cart and taken to the bill. */
    private View billFor(String amount) throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuickCashFragment fragment = new QuickCashFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        layOut(host.getWindow().getDecorView());
        View root = fragment.requireView();
        ((TextView) root.findViewById(R.id.tvPOSAmount)).setText(amount);
        root.findViewById(R.id.tvKeyBoardAdd).performClick();
        // Taking the order with one cart line is what shows llBillAndPay; the wait ends once it is
        // visible.
        root.findViewById(R.id.tvPOSTakeOrder).performClick();
        waitFor(() -> root.findViewById(R.id.llBillAndPay).getVisibility() == View.VISIBLE);
        return root;
    }

    private Intent nextScreen() throws Exception {
        // A one-element array lets the lambda keep the intent it found, because
        // getNextStartedActivity removes the intent it returns and a later call would not see it
        // again.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        // The started screen must be SelectPayTypeActivity; any other activity fails here.
        assertEquals(SelectPayTypeActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * A Silver member (10% off) holding coupon couponId, "15 off over 50", is stored; a bill of
     * amount is typed and the member signs in on it by phone.
     */
    private View memberBill(String amount, String memberId, String number, String phone, String name, String couponId) throws Exception {
        pointAppAtStandIn();
        // The grade id is built from System.nanoTime, so each call posts its own grade instead of
        // meeting one already stored.
        String grade = "G" + System.nanoTime();
        // A discount benefit of 90 is what the tests read as 10% off: 90 is shown with -9.0 and 40
        // with -4.0.
        post("public/service/memberGrade", "{\"gradeId\":\"" + grade + "\",\"gradeName\":\"Silver\",\"benefitList\":[{\"benefitType\":\"discount\",\"benefitValue\":90}]}");
        String member = "\"memberId\":\"" + memberId + "\",\"memberNumber\":\"" + number + "\",\"mobileNumber\":\"" + phone
                + "\",\"userName\":\"" + name + "\"";
        // The same member fields go into the member record and into the coupon record, so the
        // coupon lookup by memberNumber refers to the same member.
        post("public/service/member", "{" + member + ",\"memberGradeId\":\"" + grade + "\"}");
        // The coupon is a minus coupon worth 15 that applies only once the amount reaches
        // useByAttainAmount 50.
        post("public/service/mycoupon/order", "{\"memberNumber\":\"" + number + "\",\"member\":{" + member + "},"
                + "\"myCouponList\":[{\"myCouponId\":\"" + couponId + "\",\"couponName\":\"15 off over 50\",\"couponType\":\"minus\","
                + "\"discountValue\":15,\"useByAttainAmount\":50,\"canUse\":\"1\"}]}");
        View root = billFor(amount);

        // Member sign-in is by the phone number typed into etMemberPhone.
        root.findViewById(R.id.tvMemberLogin).performClick();
        ((TextView) root.findViewById(R.id.etMemberPhone)).setText(phone);
        root.findViewById(R.id.tvMemberSure).performClick();
        return root;
    }

    @Test
    public void memberAndCouponGoIntoTheOrder() throws Exception {
        View root = memberBill("90", "mem-9", "M9001", "0912345678", "Lin", "mc-5");
        waitFor(() -> "Lin".contentEquals(((TextView) root.findViewById(R.id.tvPOSMemberName)).getText()));
        assertEquals("Lin", ((TextView) root.findViewById(R.id.tvPOSMemberName)).getText().toString());

        RecyclerView coupons = root.findViewById(R.id.rvPOSCouponList);
        // The member's single coupon shows as one row once the coupon list loads.
        waitFor(() -> coupons.getAdapter().getItemCount() == 1);
        // the member's own recount answered first, so that it can't overwrite the coupon's
        waitFor(() -> "-9.0".contentEquals(((TextView) root.findViewById(R.id.tvMemberDiscount)).getText()));
        // Layout gives the coupon row a child view to click.
        layOut(host.getWindow().getDecorView());
        coupons.getChildAt(0).performClick();
        // 90 less the grade's 10% and the coupon's 15
        TextView due = root.findViewById(R.id.tvNeedPayAmount);
        waitFor(() -> "66.0".contentEquals(due.getText()));
        // The three labels are joined into one string so a failure shows all of them together:
        // member discount -9.0, coupon -15.0 and due 66.0, that is 90 - 9 - 15.
        assertEquals("-9.0 -15.0 66.0", ((TextView) root.findViewById(R.id.tvMemberDiscount)).getText() + " "
                + ((TextView) root.findViewById(R.id.tvCouponAmount)).getText() + " " + due.getText());
        settle();
        root.findViewById(R.id.tvPOSCreateOrder).performClick();

        // The order number from the KEY_ORDER_ID extra is the key of the stored order fetched
        // next.
        String orderNo = nextScreen().getStringExtra("KEY_ORDER_ID");
        String order = get("v1/ume/pos/app/order/" + orderNo);
        // Both the member id and the chosen coupon id must appear in the stored order's JSON; the
        // order text is the failure message.
        assertTrue(order, order.contains("\"memberId\":\"mem-9\"") && order.contains("\"couponIds\":\"mc-5\""));
    }

    @Test
    public void couponBelowItsThresholdStaysOffTheOrder() throws Exception {
        View root = memberBill("40", "mem-8", "M8001", "0911222333", "Wu", "mc-6");
        RecyclerView coupons = root.findViewById(R.id.rvPOSCouponList);
        waitFor(() -> coupons.getAdapter().getItemCount() == 1);
        // 10% of 40 is -4.0, which leaves 36 due before the coupon click.
        waitFor(() -> "-4.0".contentEquals(((TextView) root.findViewById(R.id.tvMemberDiscount)).getText()));
        layOut(host.getWindow().getDecorView());
        coupons.getChildAt(0).performClick(); // 36 due does not reach the coupon's 50
        settle();
        // The due amount stays at 36.0 because 36 is below the coupon's 50, so the click does not
        // apply it.
        assertEquals("36.0", ((TextView) root.findViewById(R.id.tvNeedPayAmount)).getText().toString());
        root.findViewById(R.id.tvPOSCreateOrder).performClick();

        String order = get("v1/ume/pos/app/order/" + nextScreen().getStringExtra("KEY_ORDER_ID"));
        // The coupon id must be absent from the stored order entirely.
        assertTrue(order, !order.contains("mc-6"));
    }

    @Test
    public void typedAmountReachesThePaymentScreen() throws Exception {
        // No member or coupon is seeded here, so the order amount is the typed 75 unchanged.
        pointAppAtStandIn();
        View root = billFor("75");
        root.findViewById(R.id.tvPOSCreateOrder).performClick();

        Intent next = nextScreen();
        // KEY_ORDER_AMOUNT must equal 75.0 within 0.001; a missing extra returns the default 0 and
        // fails this check.
        assertEquals(75.0, next.getDoubleExtra("KEY_ORDER_AMOUNT", 0), 0.001);
        String orderNo = next.getStringExtra("KEY_ORDER_ID");
        assertTrue(orderNo != null && !orderNo.isEmpty());
    }
}

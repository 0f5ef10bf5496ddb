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
        root.findViewById(R.id.tvPOSTakeOrder).performClick();
        waitFor(() -> root.findViewById(R.id.llBillAndPay).getVisibility() == View.VISIBLE);
        return root;
    }

    private Intent nextScreen() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(SelectPayTypeActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void memberAndCouponGoIntoTheOrder() throws Exception {
        pointAppAtStandIn();
        String grade = "G" + System.nanoTime();
        post("public/service/memberGrade", "{\"gradeId\":\"" + grade + "\",\"gradeName\":\"Silver\",\"benefitList\":[{\"benefitType\":\"discount\",\"benefitValue\":90}]}");
        post("public/service/member", "{\"memberId\":\"mem-9\",\"memberNumber\":\"M9001\",\"mobileNumber\":\"0912345678\","
                + "\"userName\":\"Lin\",\"memberGradeId\":\"" + grade + "\"}");
        post("public/service/mycoupon/order", "{\"memberNumber\":\"M9001\",\"member\":{\"memberId\":\"mem-9\","
                + "\"memberNumber\":\"M9001\",\"mobileNumber\":\"0912345678\",\"userName\":\"Lin\"},"
                + "\"myCouponList\":[{\"myCouponId\":\"mc-5\",\"couponName\":\"15 off over 50\",\"couponType\":\"minus\","
                + "\"discountValue\":15,\"useByAttainAmount\":50,\"canUse\":\"1\"}]}");
        View root = billFor("90");

        root.findViewById(R.id.tvMemberLogin).performClick();
        ((TextView) root.findViewById(R.id.etMemberPhone)).setText("0912345678");
        root.findViewById(R.id.tvMemberSure).performClick();
        waitFor(() -> "Lin".contentEquals(((TextView) root.findViewById(R.id.tvPOSMemberName)).getText()));
        assertEquals("Lin", ((TextView) root.findViewById(R.id.tvPOSMemberName)).getText().toString());

        RecyclerView coupons = root.findViewById(R.id.rvPOSCouponList);
        waitFor(() -> coupons.getAdapter().getItemCount() == 1);
        // the member's own recount answered first, so that it can't overwrite the coupon's
        waitFor(() -> "-9.0".contentEquals(((TextView) root.findViewById(R.id.tvMemberDiscount)).getText()));
        layOut(host.getWindow().getDecorView());
        coupons.getChildAt(0).performClick();
        // 90 less the grade's 10% and the coupon's 15
        TextView due = root.findViewById(R.id.tvNeedPayAmount);
        waitFor(() -> "66.0".contentEquals(due.getText()));
        assertEquals("-9.0 -15.0 66.0", ((TextView) root.findViewById(R.id.tvMemberDiscount)).getText() + " "
                + ((TextView) root.findViewById(R.id.tvCouponAmount)).getText() + " " + due.getText());
        settle();
        root.findViewById(R.id.tvPOSCreateOrder).performClick();

        String orderNo = nextScreen().getStringExtra("KEY_ORDER_ID");
        String order = get("v1/ume/pos/app/order/" + orderNo);
        assertTrue(order, order.contains("\"memberId\":\"mem-9\"") && order.contains("\"couponIds\":\"mc-5\""));
    }

    @Test
    public void couponBelowItsThresholdStaysOffTheOrder() throws Exception {
        pointAppAtStandIn();
        String grade = "G" + System.nanoTime();
        post("public/service/memberGrade", "{\"gradeId\":\"" + grade + "\",\"gradeName\":\"Silver\",\"benefitList\":[{\"benefitType\":\"discount\",\"benefitValue\":90}]}");
        post("public/service/member", "{\"memberId\":\"mem-8\",\"memberNumber\":\"M8001\",\"mobileNumber\":\"0911222333\","
                + "\"userName\":\"Wu\",\"memberGradeId\":\"" + grade + "\"}");
        post("public/service/mycoupon/order", "{\"memberNumber\":\"M8001\",\"member\":{\"memberId\":\"mem-8\","
                + "\"memberNumber\":\"M8001\",\"mobileNumber\":\"0911222333\",\"userName\":\"Wu\"},"
                + "\"myCouponList\":[{\"myCouponId\":\"mc-6\",\"couponName\":\"15 off over 50\",\"couponType\":\"minus\","
                + "\"discountValue\":15,\"useByAttainAmount\":50,\"canUse\":\"1\"}]}");
        View root = billFor("40");

        root.findViewById(R.id.tvMemberLogin).performClick();
        ((TextView) root.findViewById(R.id.etMemberPhone)).setText("0911222333");
        root.findViewById(R.id.tvMemberSure).performClick();
        RecyclerView coupons = root.findViewById(R.id.rvPOSCouponList);
        waitFor(() -> coupons.getAdapter().getItemCount() == 1);
        waitFor(() -> "-4.0".contentEquals(((TextView) root.findViewById(R.id.tvMemberDiscount)).getText()));
        layOut(host.getWindow().getDecorView());
        coupons.getChildAt(0).performClick(); // 36 due does not reach the coupon's 50
        settle();
        assertEquals("36.0", ((TextView) root.findViewById(R.id.tvNeedPayAmount)).getText().toString());
        root.findViewById(R.id.tvPOSCreateOrder).performClick();

        String order = get("v1/ume/pos/app/order/" + nextScreen().getStringExtra("KEY_ORDER_ID"));
        assertTrue(order, !order.contains("mc-6"));
    }

    @Test
    public void typedAmountReachesThePaymentScreen() throws Exception {
        pointAppAtStandIn();
        View root = billFor("75");
        root.findViewById(R.id.tvPOSCreateOrder).performClick();

        Intent next = nextScreen();
        assertEquals(75.0, next.getDoubleExtra("KEY_ORDER_AMOUNT", 0), 0.001);
        String orderNo = next.getStringExtra("KEY_ORDER_ID");
        assertTrue(orderNo != null && !orderNo.isEmpty());
    }
}

/*
 * Pays package orders online through PayTypeActivity against the server and its gateway. The card
 * test first shows a short card number being refused. It then goes through
 * OnlineVerificationActivity twice, using throughThreeDSecure and nextAfter. The first time the
 * gateway has no payment, so the pay screen goes to PayFailActivity. The second time the test
 * calls gatewayPaid before the result is delivered, so it goes to PaySuccessActivity. After each
 * attempt packageAtLogin logs in as the merchant and reads the package flag the login hands on.
 * The second test returns from an ACTION_VIEW payment and checks that the screen asks again until
 * the order is paid.
 */
package com.braranor.ordercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.braranor.ordercenter.R;
import com.braranor.standin.StandInSupport;
import com.braranor.usercenter.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Online pay of a package order by card: the gateway takes it through 3-D Secure; it stays unpaid (the pay
 * screen goes to PayFailActivity, the merchant's package is not bought) until the test marks it paid, then the
 * paid status leads to PaySuccessActivity and the merchant's next login finds its package bought.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageOnlinePayTest {

    @Test
    public void aPackageOrderIsPaidByCardOnlyWhenTheGatewayHasIt() throws Exception {
        pointAppAtStandIn();
        // A new merchant id for each run means the package flag read at login starts unset by
        // earlier runs.
        String mer = "PK" + System.nanoTime();
        // The account, branch and operator fields here are the same values packageAtLogin types
        // in, so that login finds this merchant.
        StandInSupport.server().addUser(java.util.Map.of("merUsr", mer, "braNo", "0001", "userNo", "01", "password", "123456",
                "merId", mer, "braId", mer + "-B", "braName", "Demo", "userName", "Owner", "roleName", "owner"));
        // Gives the gateway a branch id and secret for the payment requests.
        post("rest/member/gatewayone/pay/id", "{\"braId\":\"GW-7\",\"braSecret\":\"gw7-secret-key-0001\"}");
        // Order PK-71 for 990 is tied to the new merchant, so paying it is what changes that
        // merchant's package flag.
        post("https://platform.gatewayone.example/public/service/ume/package/order",
                "{\"orderNo\":\"PK-71\",\"orderMoney\":990,\"merName\":\"Demo\",\"merId\":\"" + mer + "\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class).putExtra("KEY_ORDERNUM", "PK-71");
        PayTypeActivity payType = Robolectric.buildActivity(PayTypeActivity.class, open).setup().get();
        TextView money = payType.findViewById(R.id.tvOrderMoney);
        waitFor(() -> "990".contentEquals(money.getText()));

        payType.findViewById(R.id.llCard).performClick();
        ((EditText) payType.findViewById(R.id.etCardNum)).setText("4111 1111");
        // "4111 1111" has only two groups, so it is refused with cardnum_error.
        payType.findViewById(R.id.btGoPay).performClick();
        waitFor(() -> payType.getString(R.string.cardnum_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(payType.getString(R.string.cardnum_error), ShadowToast.getTextOfLatestToast());

        // the new order is unpaid, so it is sent to the gateway; without the test's call the card stays uncharged
        OnlineVerificationActivity verified = throughThreeDSecure(payType);
        // No gatewayPaid call has been made, so the query after 3-D Secure finds the order unpaid:
        // PayFailActivity, and the package stays "off".
        assertEquals(PayFailActivity.class.getName(), nextAfter(payType, verified).getComponent().getClassName());
        assertTrue(payType.isFinishing());
        assertEquals("off", packageAtLogin(mer));

        // The same intent opens a new pay screen for a second attempt at PK-71.
        PayTypeActivity again = Robolectric.buildActivity(PayTypeActivity.class, open).setup().get();
        waitFor(() -> "990".contentEquals(((TextView) again.findViewById(R.id.tvOrderMoney)).getText()));
        verified = throughThreeDSecure(again);
        // This must run after 3-D Secure and before nextAfter, because the pay screen asks the
        // gateway only once it receives the verification result.
        StandInSupport.gatewayPaid("PK-71");
        Intent success = nextAfter(again, verified);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // PaySuccessActivity gets the order's 990 as KEY_ORDER_AMOUNT, with 0 as the default if
        // the extra is missing.
        assertEquals(990.0, success.getDoubleExtra("KEY_ORDER_AMOUNT", 0), 0.001);
        assertTrue(again.isFinishing());
        // the gateway has told the backend: the merchant's package is bought at the next login
        assertEquals("on", packageAtLogin(mer));
    }

    /** Back from LINE Pay before the buyer has paid, the screen keeps asking the gateway until it has the payment. */
    @Test
    public void aLinePayStillWaitingIsAskedAgainUntilPaid() throws Exception {
        pointAppAtStandIn();
        post("rest/member/gatewayone/pay/id", "{\"braId\":\"GW-7\",\"braSecret\":\"gw7-secret-key-0001\"}");
        post("https://platform.gatewayone.example/public/service/ume/package/order",
                "{\"orderNo\":\"PK-72\",\"orderMoney\":500,\"merName\":\"Demo\",\"merId\":\"PK72\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class).putExtra("KEY_ORDERNUM", "PK-72");
        ActivityController<PayTypeActivity> screen = Robolectric.buildActivity(PayTypeActivity.class, open).setup();
        PayTypeActivity payType = screen.get();
        waitFor(() -> "500".contentEquals(((TextView) payType.findViewById(R.id.tvOrderMoney)).getText()));
        // No card is chosen here, so pressing pay starts an ACTION_VIEW intent rather than the 3-D
        // Secure screen.
        payType.findViewById(R.id.btGoPay).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(payType).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());

        // Pausing and resuming copies the return from the outside payment; settle runs the queued
        // work, and with no payment yet nothing is started.
        screen.pause().resume();
        settle();
        assertNull(shadowOf(payType).getNextStartedActivity());
        StandInSupport.gatewayPaid("PK-72");
        // Moving the main looper clock on by one second lets a delayed repeat query run, which now
        // finds PK-72 paid.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitFor(() -> (next[0] = shadowOf(payType).getNextStartedActivity()) != null);
        assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The package state that the retail login hands to the main screen, for the merchant's operator 01. */
    private static String packageAtLogin(String mer) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // dtvRetail picks the retail login before the account fields are filled.
        login.findViewById(R.id.dtvRetail).performClick();
        ((EditText) login.findViewById(R.id.etAccount)).setText(mer);
        ((EditText) login.findViewById(R.id.etAccountNo)).setText("0001");
        ((EditText) login.findViewById(R.id.etOperator)).setText("01");
        ((EditText) login.findViewById(R.id.etOperatorPsw)).setText("123456");
        login.findViewById(R.id.btLogin).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The packageFlag extra of the intent the login starts is the package state checked by the
        // card test.
        return next[0].getStringExtra("packageFlag");
    }

    /** Pays by a well-formed card: the gateway answers its 3-D Secure page, which ends at the return address. */
    private static OnlineVerificationActivity throughThreeDSecure(PayTypeActivity payType) throws Exception {
        payType.findViewById(R.id.llCard).performClick();
        ((EditText) payType.findViewById(R.id.etCardNum)).setText("4111 1111 1111 1111");
        ((EditText) payType.findViewById(R.id.etMonth)).setText("12");
        ((EditText) payType.findViewById(R.id.etYear)).setText("30");
        ((EditText) payType.findViewById(R.id.etCVC)).setText("123");
        // A four-group card number with month, year and CVC passes the check that refused the
        // short number.
        payType.findViewById(R.id.btGoPay).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(payType).getNextStartedActivity()) != null);
        assertEquals(OnlineVerificationActivity.class.getName(), next[0].getComponent().getClassName());
        // The 3-D Secure page address arrives as KEY_3DVERIFICATION, and the check here is on its
        // gateway prefix.
        assertTrue(next[0].getStringExtra("KEY_3DVERIFICATION").startsWith("https://openapi.gatewayone.example/paygate/3ds/"));

        OnlineVerificationActivity verify = Robolectric.buildActivity(OnlineVerificationActivity.class, next[0]).setup().get();
        WebView page = verify.findViewById(R.id.wbVerication);
        // Loading the return address ends verification: the activity finishes with result code 1.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://pay-return.example/PK-71");
        assertTrue(verify.isFinishing());
        assertEquals(1, shadowOf(verify).getResultCode());
        return verify;
    }

    /** The screen the pay screen goes to once back from 3-D Secure it has queried the gateway. */
    private static Intent nextAfter(PayTypeActivity payType, OnlineVerificationActivity verify) throws Exception {
        // Hands the verification result to the pay screen, as the system does when a started
        // activity finishes; the pay screen then queries the gateway.
        shadowOf(payType).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(payType).getNextStartedActivity()) != null);
        return next[0];
    }
}

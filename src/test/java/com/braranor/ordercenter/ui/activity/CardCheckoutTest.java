/*
 * Runs SwipeCardPayByN5Activity and N5PaySignActivity under Robolectric, with the card reader
 * driven from the test through N5Api.cardReader. setUp calls pointAppAtStandIn, registers the test
 * on the default EventBus to collect CardPaySignPrintData slips, initialises N5Api, and writes
 * branch, merchant and user ids to SharedPrefs; tearDown unregisters. Tests seed an unpaid order
 * with post and open the payment with present or swipe. From there they follow the sign-way
 * dialog, the signature screen and the success screen, check that a chip payment completes the
 * order, or check the decline and reader-failure outcomes.
 */
package com.braranor.ordercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranor.baselibrary.data.beans.CardPaySignPrintData;
import com.braranor.baselibrary.data.n5.N5Api;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.ordercenter.R;
import com.dorvovan.oaf.apiv3.device.reader.CardInfoEntity;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Retail checkout by card on the N5 terminal: the swiped card is paid at the card host, the cardholder signs on screen. */
@RunWith(RobolectricTestRunner.class)
public class CardCheckoutTest {

    /**
     * Every slip posted on the default bus while this instance is registered is appended here in
     * posting order; the signing test reads the last one.
     */
    private final List<CardPaySignPrintData> slips = new ArrayList<>();

    /**
     * With the default thread mode, EventBus calls this on the thread that posts the slip.
     */
    @Subscribe
    public void onSlip(CardPaySignPrintData slip) {
        slips.add(slip);
    }

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        // Registration happens before any activity is built, so no slip posted during a test is
        // missed.
        EventBus.getDefault().register(this);
        // Runs before each test, ahead of any use of N5Api.cardReader in present.
        N5Api.init(RuntimeEnvironment.getApplication());
        SharedPrefs.INSTANCE.putString("SP_BARID", "1000");
        SharedPrefs.INSTANCE.putString("SP_MERID", "M0001");
        SharedPrefs.INSTANCE.putString("SP_USER_NO", "01");
    }

    @After
    public void tearDown() {
        // EventBus.getDefault is process-wide, so an instance left registered from an earlier test
        // would keep receiving slips.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a magnetic-stripe card and puts the expiry both in the expiry field and in the track
     * 2 data after the D separator, so both sources agree. The declined-card test passes an
     * expired value here.
     */
    private static SwipeCardPayByN5Activity swipe(String orderNo, String expiry) {
        CardInfoEntity card = new CardInfoEntity();
        card.setCardExistslot(CardSlotTypeEnum.SWIPE);
        card.setCardNo("4111111111111111");
        card.setExpiredDate(expiry);
        card.setTk2("4111111111111111D" + expiry + "2010000");
        return present(orderNo, card);
    }

    /** Opens the card payment of the order and presents the card to the reader. */
    private static SwipeCardPayByN5Activity present(String orderNo, CardInfoEntity card) {
        // The order id and amount travel as KEY_ORDER_ID and KEY_ORDER_AMOUNT; 250.0 matches the
        // orderPayAmt of 250 seeded for the order.
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), SwipeCardPayByN5Activity.class)
                .putExtra("KEY_ORDER_ID", orderNo).putExtra("KEY_ORDER_AMOUNT", 250.0);
        SwipeCardPayByN5Activity activity = Robolectric.buildActivity(SwipeCardPayByN5Activity.class, pay).setup().get();
        // The card is presented only after setup has run the activity's lifecycle.
        N5Api.cardReader.presentCard(card);
        return activity;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly;
     * contentEquals compares against the CharSequence as it is. It returns null when nothing
     * matches, which the waits read as not shown yet.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void aSwipedCardPaysAndTheCardholderSignsOnScreen() throws Exception {
        post("v1/ume/pos/app/order", "{\"orderNo\":\"N-500\",\"orderStatus\":\"unpay\",\"orderPayAmt\":250}");
        SwipeCardPayByN5Activity activity = swipe("N-500", "3012");

        // The label at index 1 of signType is the on-screen signing choice; the dialog entry is
        // found by this text rather than by a view id.
        String onScreen = activity.getResources().getStringArray(R.array.signType)[1];
        // The wait needs both a dialog and this label inside it, so it holds until the sign-way
        // dialog itself is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), onScreen) != null);
        Dialog signWay = ShadowDialog.getLatestDialog();
        withText(signWay.getWindow().getDecorView(), onScreen).performClick();
        // Choosing on-screen signing starts N5PaySignActivity and finishes the payment screen.
        Intent toSign = shadowOf(activity).getNextStartedActivity();
        assertEquals(N5PaySignActivity.class.getName(), toSign.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The sign screen is built from the captured intent, so the extras the payment screen
        // passed reach it.
        N5PaySignActivity sign = Robolectric.buildActivity(N5PaySignActivity.class, toSign).setup().get();
        // Confirming with an empty pad is refused with the sign_error_tip toast.
        sign.findViewById(R.id.btConfirm).performClick();
        assertEquals(sign.getString(R.string.sign_error_tip), ShadowToast.getTextOfLatestToast());
        View pad = sign.findViewById(R.id.signaturePad);
        // Down, move and up share downTime t, with event times 50 ms apart, and draw one stroke
        // across the pad.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 90, 80, 0));
        sign.findViewById(R.id.btConfirm).performClick();

        // After a signed confirm, PaySuccessActivity is started, and the latest slip carries a
        // signature bitmap and a transaction number starting with T.
        Intent done = shadowOf(sign).getNextStartedActivity();
        assertNotNull(done);
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        CardPaySignPrintData slip = slips.get(slips.size() - 1);
        assertNotNull(slip.getDevicePayResultInfo().getSignBitMap());
        assertTrue(slip.getDevicePayResultInfo().getTxnNo().startsWith("T"));
    }

    @Test
    public void anInsertedChipCardIsPaidAtTheCardHost() throws Exception {
        post("v1/ume/pos/app/order", "{\"orderNo\":\"N-503\",\"orderStatus\":\"unpay\",\"orderPayAmt\":250}");
        // EMV parameters are loaded and settled before the chip card is presented.
        N5Api.initEmvParam(RuntimeEnvironment.getApplication());
        settle();
        CardInfoEntity card = new CardInfoEntity();
        card.setCardExistslot(CardSlotTypeEnum.ICC1);
        card.setCardNo("4111111111111111");
        card.setExpiredDate("3012");
        card.setCsn("001");
        card.setTk2("4111111111111111D30122010000");
        SwipeCardPayByN5Activity activity = present("N-503", card);

        String onScreen = activity.getResources().getStringArray(R.array.signType)[1];
        // By operator precedence the wait ends on either the screen finishing or the sign-way
        // dialog showing the on-screen label; the assertion then relies on the backend order
        // having moved to complete.
        waitFor(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), onScreen) != null);
        assertTrue(get("v1/ume/pos/app/order/N-503").contains("\"orderStatus\":\"complete\""));
    }

    @Test
    public void anExpiredCardIsDeclined() throws Exception {
        SwipeCardPayByN5Activity activity = swipe("N-501", "1201");
        waitFor(() -> "Expired card".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Expired card", ShadowToast.getTextOfLatestToast());
        // After the decline, no next screen is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCardTheReaderFailsOnEndsThePaymentWithAMessage() throws Exception {
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), SwipeCardPayByN5Activity.class)
                .putExtra("KEY_ORDER_ID", "N-502").putExtra("KEY_ORDER_AMOUNT", 250.0);
        SwipeCardPayByN5Activity activity = Robolectric.buildActivity(SwipeCardPayByN5Activity.class, pay).setup().get();
        // The reader reports a failed read with code -1 instead of a card; the screen then
        // finishes with the pay_error toast.
        N5Api.cardReader.failRead(-1);
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.pay_error), ShadowToast.getTextOfLatestToast());
    }
}

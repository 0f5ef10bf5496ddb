/*
 * Checks buying the merchant VIP package. A package priced 199.0 is seeded for the branch on the
 * package host, and the screen must replace its "--" price placeholder once the package loads.
 * Pressing the open button and confirming the dialog must start PayTypeActivity with a non-empty
 * KEY_ORDERNUM extra.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Merchant VIP: the offered package is shown, bought after confirming, and the order goes to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class OpenMerVipActivityTest {

    @Test
    public void boughtPackageOpensThePayScreen() throws Exception {
        String mer = "OV" + System.nanoTime();
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", mer);
        SharedPrefs.INSTANCE.putString("SP_BARID", mer + "-B");
        // The package is seeded on a separate host, api.packagehost.example, and is keyed by the
        // branch id that also goes into SP_BARID.
        post(base("api.packagehost.example") + "public/service/ume/package/main/v1",
                "{\"braId\":\"" + mer + "-B\",\"typeCode\":\"0002\",\"payType\":\"M\",\"detailMoney\":199.0,\"productName\":\"Super monthly\"}");

        OpenMerVipActivity activity = Robolectric.buildActivity(OpenMerVipActivity.class).setup().get();
        TextView price = activity.findViewById(R.id.tvNowPrice);
        // Until the package arrives, the price shows empty text or "--", so the test waits for any
        // other value.
        waitFor(() -> !price.getText().toString().isEmpty() && !"--".equals(price.getText().toString()));
        assertFalse(price.getText().toString(), "--".equals(price.getText().toString()));

        activity.findViewById(R.id.btOpenNow).performClick();
        // The open button only shows a dialog; the purchase goes ahead after its btConfirm is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();

        // The started pay screen is looked for on the application's shadow, not the activity's.
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the popped intent. getNextStartedActivity removes
        // the intent from the queue, so a second call would not return it again.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        // PayTypeActivity is not imported here, so its class is compared by the full name string.
        assertEquals("com.braranor.ordercenter.ui.activity.PayTypeActivity", next[0].getComponent().getClassName());
        // An absent KEY_ORDERNUM would make getStringExtra return null and this line throw, which
        // also fails the test.
        assertFalse(next[0].getStringExtra("KEY_ORDERNUM").isEmpty());
    }
}

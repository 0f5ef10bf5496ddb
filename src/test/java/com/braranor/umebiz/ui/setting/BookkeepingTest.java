package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Bookkeeping: petty cash deposited through the deposit dialog is sent to the backend; the dialog
 * refuses to go on without an amount.
 */
@RunWith(RobolectricTestRunner.class)
public class BookkeepingTest {

    private int port;

    @Before
    public void setUp() throws Exception {
        port = StandInSupport.pointAppAtStandIn();
    }

    private Dialog openDepositDialog() {
        BookkeepingActivity screen = Robolectric.buildActivity(BookkeepingActivity.class).setup().get();
        screen.findViewById(R.id.tvAddeposit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private String storedPettyCash() throws Exception {
        Request r = new Request.Builder().url("https://api-one.example:" + port + "/qrcode/meal/pettyCash/list").get().build();
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void depositIsSent() throws Exception {
        Dialog dialog = openDepositDialog();
        ((EditText) dialog.findViewById(R.id.etIncomeMoney)).setText("250");
        ((EditText) dialog.findViewById(R.id.etIncomeContent)).setText("float for the till");
        ((Button) dialog.findViewById(R.id.btnIncome)).performClick();
        String stored = "";
        for (int i = 0; i < 100 && !stored.contains("float for the till"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            stored = storedPettyCash();
        }
        assertTrue("the deposit reached the backend: " + stored, stored.contains("float for the till") && stored.contains("250"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void depositWithoutAmountIsRefused() {
        Dialog dialog = openDepositDialog();
        ((Button) dialog.findViewById(R.id.btnIncome)).performClick();
        assertEquals(dialog.getContext().getString(R.string.input_money_lable), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}

package com.braranor.umebiz.ui.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Catering shift handover: the screen shows the figures of the operator's shift (their orders and
 * the payments taken, in cash and by card), the handover is confirmed in its dialog, sent to the backend, and the shift ticket
 * goes to the network printer the backend names (a socket on 127.0.0.1:9100 here); the handover history lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShiftHandoverTest {

    /**
     * A fresh code on each test instance, so the history's first row and the ticket text can be
     * traced to this run alone.
     */
    private final String operator = "S" + System.nanoTime() % 100000;

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-shift");
        SharedPrefs.INSTANCE.putString("SP_USER_NO", operator);
        SharedPrefs.INSTANCE.putString("SP_BARNAME", "Noodle Bar");
    }

    @Test
    public void handoverIsSentAndPrinted() throws Exception {
        String catering = StandInSupport.cateringBase();
        // The amounts are 75×2 + 60×1 + 120×1 = 330, for three orders. Two of them are passed "1",
        // which is the inside count of 2; the 60 order is the only one passed "2". The 120 order
        // is paid by card, and the purchase figure of 330.0 still counts it.
        StandInSupport.paidMeal(operator, "1", 75, 2);
        StandInSupport.paidMeal(operator, "2", 60, 1);
        StandInSupport.paidMeal(operator, "1", 120, 1, "cardpay");
        StandInSupport.post(catering + "qrcode/meal/printmanager",
                "{\"deviceType\":1,\"deviceIp\":\"127.0.0.1\",\"connectType\":\"ip\",\"printBillsName\":\"Cashier\"}");

        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"))) {
            // Starts waiting for the first connection and its bytes before the screen opens, so a
            // ticket sent early is not missed.
            CompletableFuture<byte[]> received = StandInSupport.firstReceipt(printer);

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChangeShiftsActivity.class).putExtra("title", "Handover");
            ChangeShiftsActivity screen = Robolectric.buildActivity(ChangeShiftsActivity.class, open).setup().get();
            // The figures load from the backend asynchronously; the count reaching 3 shows that
            // the data for all three orders is shown.
            StandInSupport.waitFor(() -> "3".equals(figure(screen, R.id.hivOrderTotalNum)));
            assertEquals("3", figure(screen, R.id.hivOrderTotalNum));
            assertEquals("330.0", figure(screen, R.id.hivOrderTotalMoney));
            assertEquals("330.0", figure(screen, R.id.hivOrderPrchaseMoney));
            assertEquals("2", figure(screen, R.id.hivOrderTypeInside));
            assertEquals("60.0", figure(screen, R.id.hivOrderTypeMoney));
            StandInSupport.settle();

            screen.findViewById(R.id.btn_changeshift_exit).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.btConfirm).performClick();
            String done = screen.getString(R.string.shift_success);
            // Waits for the success toast, which shows the backend took the handover; the screen
            // must be finishing by then.
            StandInSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(done, ShadowToast.getTextOfLatestToast());
            assertTrue("the screen closes to the login", screen.isFinishing());

            // the handover history lists it first
            Intent list = new Intent(RuntimeEnvironment.getApplication(), ChangeShiftHistoryActivity.class).putExtra("title", "History");
            ChangeShiftHistoryActivity history = Robolectric.buildActivity(ChangeShiftHistoryActivity.class, list).setup().get();
            RecyclerView rows = history.findViewById(R.id.rv_changeshift_history);
            StandInSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0);
            StandInSupport.layOut(rows);
            assertEquals(operator, ((TextView) rows.getChildAt(0).findViewById(R.id.tvHandoverUser)).getText().toString());

            // Waits at most 20 seconds for the printer; get throws TimeoutException if nothing
            // arrived by then, which fails the test.
            byte[] ticket = received.get(20, TimeUnit.SECONDS);
            // The ticket must begin with exactly these two bytes.
            assertArrayEquals(new byte[]{0x1b, 0x40}, Arrays.copyOf(ticket, 2));
            // ISO-8859-1 maps each byte to one character, so the ASCII operator code can be found
            // whatever other bytes the ticket holds.
            String text = new String(ticket, StandardCharsets.ISO_8859_1);
            assertTrue("the ticket names the operator", text.contains(operator));
        }
    }

    /**
     * Reads the value from the tvHandoverItemMoney child of the figure view with this id.
     */
    private static String figure(ChangeShiftsActivity screen, int id) {
        return ((TextView) screen.findViewById(id).findViewById(R.id.tvHandoverItemMoney)).getText().toString();
    }
}

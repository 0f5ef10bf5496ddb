/*
 * Runs the self-check screen and a device-check popup under Robolectric against the backend that
 * StandInSupport points the app at. Before each test one network printer is seeded, and both tests
 * expect connecting to it to fail. The first test waits for the printer list, checks each backend
 * step's result text, then polls until a printer row shows its address followed by ==> and the
 * failure text. The second test checks that the popup's check button stays disabled until the
 * printer check ends and then reads "check again".
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.PrintInfoVo;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.widgets.CheckDevicePopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Device settings, self-check: tables, orders and members are fetched from the backend one after
 * the other, each step shows its result, and then the shop's network printers are listed with
 * whether they answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        // Seeds the single network printer that the printer list and the popup both try to reach.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/printdevice",
                "{\"deviceName\":\"Counter\",\"deviceIp\":\"127.0.0.44\",\"connectType\":\"ip\",\"printType\":\"1\"}");
    }

    /**
     * Reads the tvResult text of a step view or of a printer row.
     */
    private static String result(View step) {
        return ((TextView) step.findViewById(R.id.tvResult)).getText().toString();
    }

    @Test
    public void stepsRunInTurnAndPrintersAreChecked() throws Exception {
        CheckSelfActivity screen = Robolectric.buildActivity(CheckSelfActivity.class).setup().get();
        RecyclerView printers = screen.findViewById(R.id.rvPrinter);
        // The step results are read only after the printer list is shown and has rows.
        StandInSupport.waitFor(() -> printers.getVisibility() == View.VISIBLE && printers.getAdapter().getItemCount() > 0);
        String tables = result(screen.findViewById(R.id.csivTableList));
        // Keeps the part of connect_success_cost_time before its first format specifier, so "OK in
        // %1$d ms" becomes "OK in " and the elapsed time is not compared; without DOTALL this
        // assumes the specifier sits on the first line.
        String done = screen.getString(R.string.connect_success_cost_time).replaceAll("%.*", "");
        assertTrue("the tables step reports: " + tables, tables.startsWith(done));
        // The order and member steps are only checked for showing some result.
        assertTrue(result(screen.findViewById(R.id.csivOrderList)).length() > 0);
        assertTrue(result(screen.findViewById(R.id.csivMemberList)).length() > 0);

        StandInSupport.waitFor(() -> {
            StandInSupport.layOut(printers);
            // A row's result is filled in after its connection attempt, so each poll lays the list
            // out again until the first row holds ==>.
            return printers.getChildCount() > 0 && result(printers.getChildAt(0)).contains("==>");
        });
        boolean listed = false;
        for (int i = 0; i < printers.getChildCount(); i++) {
            // |= keeps listed true once any row matches address + "==>" + connect_fail.
            listed |= result(printers.getChildAt(i)).equals("127.0.0.44==>" + screen.getString(R.string.connect_fail));
        }
        assertTrue("the unreachable network printer is reported", listed);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.csivUSBTest).getVisibility());
    }

    @Test
    public void deviceCheckStaysRunningUntilNetworkPrintersAnswer() throws Exception {
        // A plain Activity provides the window the popup is shown over.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        PrintInfoVo counter = new PrintInfoVo("counter-route");
        counter.setConnectType("ip");
        counter.setDeviceIp("127.0.0.44");
        counter.setPrintBillsName("Counter");
        CheckDevicePopup popup = new CheckDevicePopup(main);
        popup.show(main.getWindow().getDecorView(), Collections.singletonList(counter));
        Button check = popup.getContentView().findViewById(R.id.btCheck);
        // Read right after show, before any printer could answer.
        assertFalse("the check button waits for the printer's answer", check.isEnabled());
        // The button is enabled again only when the check ends, and its label then switches to
        // check_again.
        StandInSupport.waitFor(check::isEnabled);
        assertEquals(main.getString(R.string.check_again), check.getText().toString());
        popup.dismiss();
    }
}

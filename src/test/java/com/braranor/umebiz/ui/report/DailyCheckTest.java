/*
 * Runs the catering day-end screens against backend data created through StandInSupport, and also
 * prints the check dialog and clones its data. setUp calls pointAppAtStandIn and stores the token
 * and the operator number D42 that the day-end is expected to carry. The main test first closes
 * any handovers left open, then creates two handovers with one paid order each and confirms the
 * day-end on DailyCheckActivity. It follows the started intents into DailyDetailActivity and
 * DiscountDetailActivity, and finally opens DailyCheckHistoryActivity. Another test prints a
 * hand-built CheckDataForCatering2 to a local ServerSocket on port 9100 and looks for each pay
 * type in the received bytes.
 */
package com.braranor.umebiz.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.beans.CheckDataForCatering;
import com.braranor.baselibrary.data.beans.CheckDataForCatering2;
import com.braranor.baselibrary.data.protocol.PrintInfoVo;
import com.braranor.invoicecenter.print.service.PrintService;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Catering day-end check: the handovers not yet closed by a day-end are listed (all selected), the
 * day-end is confirmed and sent to the backend with their ids, and the day's detail screen opens
 * with their figures added up, leading on to the day's discount detail; they are closed then, and the
 * day-end records list it.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-daily");
        SharedPrefs.INSTANCE.putString("SP_USERNO", "D42");
    }

    /** A handover of the operator's shift, kept at the backend as the handover screen sends it; the record. */
    private static JsonObject handover(String operator) throws Exception {
        // The end time is now, in the pattern the endTime query takes, and it is URL-encoded
        // because it contains a space and colons.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // The reply is an envelope whose data object is the handover record; its recordId and
        // changeTime are checked later.
        return JsonParser.parseString(StandInSupport.put(StandInSupport.cateringBase() + "qrcode/meal/shift/createShiftRecord?operatorCode="
                + operator + "&endTime=" + URLEncoder.encode(now, "UTF-8"), "{}")).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void dayEndSendsTheListedHandovers() throws Exception {
        String daily = StandInSupport.cateringBase() + "qrcode/meal/daily/";
        // handovers other tests left open are closed first by a day-end of their own
        JsonArray left = JsonParser.parseString(StandInSupport.get(daily + "getNotDailyShiftList/v2?pageNo=1&pageSize=1000"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("recordList");
        // Collects the recordId of every open handover, up to 1000 on one page, and closes them
        // all with a day-end under D0, so the day-end below lists only this test's two handovers.
        JsonArray ids = new JsonArray();
        for (JsonElement shift : left) ids.add(shift.getAsJsonObject().get("recordId"));
        StandInSupport.put(daily + "createDailyCheck/v2/D0", "{\"recordIdList\":" + ids + "}");
        // two operators' shifts: one order each, paid in cash, then handed over
        String n = String.valueOf(System.nanoTime() % 100000);
        StandInSupport.paidMeal("DA" + n, "1", 120, 1);
        StandInSupport.paidMeal("DB" + n, "2", 40, 2);
        JsonObject first = handover("DA" + n);
        JsonObject last = handover("DB" + n);

        DailyCheckActivity screen = Robolectric.buildActivity(DailyCheckActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvHandOvers);
        // Waits until both new handovers are listed; settle then lets the screen finish binding
        // them before the day-end is confirmed.
        StandInSupport.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        StandInSupport.settle();

        screen.findViewById(R.id.tvCompleteDaily).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btConfirm).performClick();
        // The screen finishing marks the day-end as sent; the detail intent is then taken from the
        // application's started activities.
        StandInSupport.waitFor(screen::isFinishing);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the day-end opens its detail", next);
        assertEquals(DailyDetailActivity.class.getName(), next.getComponent().getClassName());
        // The stored day-end must carry the operator from SP_USERNO, both handover ids, and the
        // last handover's changeTime as its own changeTime.
        String stored = StandInSupport.get(daily + "dailyCheck");
        String lastId = last.get("recordId").getAsString(), lastEnd = last.get("changeTime").getAsString();
        assertTrue(stored, stored.contains("\"operatorCode\":\"D42\"") && stored.contains(first.get("recordId").getAsString())
                && stored.contains(lastId) && stored.contains("\"changeTime\":\"" + lastEnd + "\""));

        // the day's detail shows the day-end (operator, end of the day's last handover, the shifts' figures added
        // up) and leads on to its discounts
        DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class, next).setup().get();
        assertEquals("D42", ((TextView) detail.findViewById(R.id.tv_operator)).getText().toString());
        assertEquals(lastEnd, ((TextView) detail.findViewById(R.id.tv_changeshift_end_time)).getText().toString());
        // The detail's figures add up the two orders: 2 orders, 120 + 40 = 200.0 in purchase
        // money, and 1 counted under hivOrderTypeOutside.
        assertEquals("2", figure(detail, R.id.hivOrderTotalNum));
        assertEquals("200.0", figure(detail, R.id.hivOrderPrchaseMoney));
        assertEquals("1", figure(detail, R.id.hivOrderTypeOutside));
        detail.findViewById(R.id.llDiscountDetail).performClick();
        Intent discounts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscountDetailActivity.class.getName(), discounts.getComponent().getClassName());
        // The day-end rides in the detail intent as the Serializable KEY_DAILY. Its recordId keys
        // the discount seeded next, which is posted after the discount intent was captured but
        // before that screen is built, so the screen loads it.
        CheckDataForCatering day = (CheckDataForCatering) next.getSerializableExtra("KEY_DAILY");
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/daily/discount", "{\"dailyId\":\"" + day.recordId
                + "\",\"discountType\":\"product\",\"productName\":\"Miso soup\",\"productQuantity\":2,\"productDiscount\":20.0}");
        DiscountDetailActivity discountScreen = Robolectric.buildActivity(DiscountDetailActivity.class, discounts).setup().get();
        RecyclerView dishes = discountScreen.findViewById(R.id.rvDishesList);
        StandInSupport.waitFor(() -> dishes.getAdapter().getItemCount() > 0);
        StandInSupport.layOut(dishes);
        assertEquals("Miso soup", ((TextView) dishes.getChildAt(0).findViewById(R.id.tvFirstContent)).getText().toString());
        // Once the day-end has closed this test's handovers, the open-handover total is 0.
        assertEquals("the day-end closed them", 0, JsonParser.parseString(StandInSupport.get(daily + "getNotDailyShiftList/v2?pageNo=1&pageSize=10"))
                .getAsJsonObject().getAsJsonObject("data").get("total").getAsInt());

        // the day-end records list it first
        DailyCheckHistoryActivity history = Robolectric.buildActivity(DailyCheckHistoryActivity.class).setup().get();
        RecyclerView days = history.findViewById(R.id.rv_changeshift_history);
        // The history lists the newest day-end first, so row 0 must show operator D42 and the last
        // handover's changeTime as its end.
        StandInSupport.waitFor(() -> days.getAdapter().getItemCount() > 0);
        StandInSupport.layOut(days);
        assertEquals("D42", ((TextView) days.getChildAt(0).findViewById(R.id.tvHandoverUser)).getText().toString());
        assertEquals(lastEnd, ((TextView) days.getChildAt(0).findViewById(R.id.tvHandoverHistoryEnd)).getText().toString());
    }

    @Test
    public void checkDialogPrintsEveryPayTypeItShows() throws Exception {
        SharedPrefs.INSTANCE.putString("SP_BARNAME", "Noodle Bar");
        PrintInfoVo cashier = new PrintInfoVo();
        cashier.setDeviceIp("127.0.0.1");
        cashier.setConnectType("ip");
        PrintService.getInstance().setPrintInfo(cashier);
        CheckDataForCatering2 day = new CheckDataForCatering2();
        // Sets cash, yykAmount 35.5 and one custom pay type of 17.25. The assertion expects the
        // label printed for yykAmount and its amount, plus the custom type's name and amount, in
        // the received bytes.
        day.cash = 100;
        day.yykAmount = 35.5;
        CheckDataForCatering2.CheckCustomPayType octopus = new CheckDataForCatering2.CheckCustomPayType();
        octopus.name = "Octopus";
        octopus.amount = 17.25;
        day.customPayList = Collections.singletonList(octopus);

        // The socket is listening before the screen is built, and try-with-resources closes it
        // even when an assertion fails.
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<byte[]> received = StandInSupport.firstReceipt(printer);
            Intent open = new Intent(RuntimeEnvironment.getApplication(), DailyCheck2Activity.class).putExtra("data", day);
            DailyCheck2Activity screen = Robolectric.buildActivity(DailyCheck2Activity.class, open).setup().get();
            screen.findViewById(R.id.btn_print).performClick();
            // The screen's print button opens a dialog, and that dialog's own btn_print sends the
            // job.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_print).performClick();

            // Waits up to 10 seconds for the first receipt; decoding as ISO-8859-1 maps each byte
            // to one char so the ASCII text can be searched.
            String text = new String(received.get(10, TimeUnit.SECONDS), StandardCharsets.ISO_8859_1);
            assertTrue(text, text.contains("EasyCard") && text.contains("NT$35.5") && text.contains("Octopus") && text.contains("NT$17.25"));
        }
    }

    @Test
    public void checkDataClonesToAnEqualCopy() {
        CheckDataForCatering2 day = new CheckDataForCatering2();
        day.recordId = "R7";
        day.yykAmount = 35.5;
        // clone must return a copy whose recordId and yykAmount equal the source's; the delta of 0
        // demands exact equality of the double.
        CheckDataForCatering2 copy = day.clone();
        assertEquals("R7", copy.recordId);
        assertEquals(35.5, copy.yykAmount, 0);
    }

    /**
     * Each figure is a container view holding a tvHandoverItemMoney TextView; this reads that
     * inner text for the container's id.
     */
    private static String figure(DailyDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id).findViewById(R.id.tvHandoverItemMoney)).getText().toString();
    }
}

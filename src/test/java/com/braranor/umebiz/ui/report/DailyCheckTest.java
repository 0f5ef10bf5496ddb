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

/**
 * Catering day-end check: the handovers not yet closed by a day-end are listed (all selected), the
 * day-end is confirmed and sent to the backend with their ids, and the day's detail screen opens
 * with it, leading on to the day's discount detail.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-daily");
        SharedPrefs.INSTANCE.putString("SP_USERNO", "D42");
    }

    @Test
    public void dayEndSendsTheListedHandovers() throws Exception {
        String shifts = StandInSupport.cateringBase() + "qrcode/meal/daily/notDailyShift";
        StandInSupport.post(shifts, "{\"recordId\":\"R-101\",\"receiveAmountQuantity\":300.0,\"unShift\":1,\"businessTime\":\"2026-12-14 08:00:00\",\"changeTime\":\"2026-12-14 12:00:00\"}");
        StandInSupport.post(shifts, "{\"recordId\":\"R-102\",\"receiveAmountQuantity\":150.0,\"unShift\":1,\"businessTime\":\"2026-12-14 12:00:00\",\"changeTime\":\"2026-12-14 18:00:00\"}");

        DailyCheckActivity screen = Robolectric.buildActivity(DailyCheckActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvHandOvers);
        StandInSupport.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        StandInSupport.settle();

        screen.findViewById(R.id.tvCompleteDaily).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btConfirm).performClick();
        StandInSupport.waitFor(screen::isFinishing);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the day-end opens its detail", next);
        assertEquals(DailyDetailActivity.class.getName(), next.getComponent().getClassName());
        String stored = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/daily/dailyCheck");
        assertTrue(stored, stored.contains("\"operatorCode\":\"D42\"") && stored.contains("R-101") && stored.contains("R-102")
                && stored.contains("\"changeTime\":\"2026-12-14 12:00:00\""));

        // the day's detail shows the day-end (operator, end of the day's last handover) and leads on to its discounts
        DailyDetailActivity detail = Robolectric.buildActivity(DailyDetailActivity.class, next).setup().get();
        assertEquals("D42", ((TextView) detail.findViewById(R.id.tv_operator)).getText().toString());
        assertEquals("2026-12-14 12:00:00", ((TextView) detail.findViewById(R.id.tv_changeshift_end_time)).getText().toString());
        detail.findViewById(R.id.llDiscountDetail).performClick();
        Intent discounts = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiscountDetailActivity.class.getName(), discounts.getComponent().getClassName());
        CheckDataForCatering day = (CheckDataForCatering) next.getSerializableExtra("KEY_DAILY");
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/daily/discount", "{\"dailyId\":\"" + day.recordId
                + "\",\"discountType\":\"product\",\"productName\":\"Miso soup\",\"productQuantity\":2,\"productDiscount\":20.0}");
        DiscountDetailActivity discountScreen = Robolectric.buildActivity(DiscountDetailActivity.class, discounts).setup().get();
        RecyclerView dishes = discountScreen.findViewById(R.id.rvDishesList);
        StandInSupport.waitFor(() -> dishes.getAdapter().getItemCount() > 0);
        StandInSupport.layOut(dishes);
        assertEquals("Miso soup", ((TextView) dishes.getChildAt(0).findViewById(R.id.tvFirstContent)).getText().toString());
    }
}

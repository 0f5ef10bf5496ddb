package com.braranor.umebiz.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.report.fragments.SummaryReportFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Statistic reports: the summary and cashier pages show the figures of the paid orders of the range
 * (today, then the range picked, in minutes), every report page opens, and the summary is exported
 * and sent to the address the user enters.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticReportTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-report");
    }

    private static SummaryReportFragment summaryOf(StatisticReportActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SummaryReportFragment) return (SummaryReportFragment) f;
        }
        return null;
    }

    /** The summary list's header (the totals), once the list has laid out its rows. */
    private static View summaryHeader(SummaryReportFragment summary) {
        RecyclerView list = summary.requireView().findViewById(R.id.rv_summary);
        StandInSupport.layOut(list);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    private static JsonObject figures(String path) throws Exception {
        return JsonParser.parseString(StandInSupport.get(StandInSupport.cateringBase() + path)).getAsJsonObject().getAsJsonObject("data");
    }

    private static String shown(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /** Picks a time in the header field's date and time dialogs, as the user does. */
    private static void pick(View field, Calendar at) {
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void summaryShowsTheFiguresAndIsSentByEmail() throws Exception {
        String catering = StandInSupport.cateringBase();
        JsonObject before = figures("qrcode/meal/summary"), cashBefore = figures("qrcode/meal/cashout");
        StandInSupport.paidMeal("R7", "1", 120, 2);
        StandInSupport.paidMeal("R7", "2", 50, 1);

        StatisticReportActivity screen = Robolectric.buildActivity(StatisticReportActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        StandInSupport.settle();
        SummaryReportFragment summary = summaryOf(screen);
        assertNotNull("the summary page opens", summary);
        String count = String.valueOf(before.get("saleOrderNum").getAsInt() + 2);
        StandInSupport.waitFor(() -> summaryHeader(summary) != null && count.equals(shown(summaryHeader(summary), R.id.tv_turnover)));
        View header = summaryHeader(summary);
        assertEquals(count, shown(header, R.id.tv_turnover));
        assertEquals(CommonUtils.formatRoundedInt(before.get("businessMoney").getAsDouble() + 290), shown(header, R.id.tv_business));
        assertEquals(String.valueOf(before.get("togoOrderNum").getAsInt() + 1), shown(header, R.id.tv_turnover_togo));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00", shown(header, R.id.tvBeginTime));

        // a range picked to begin after these orders: reloaded, nothing sold in it
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 1);
        pick(header.findViewById(R.id.tvBeginTime), later);
        StandInSupport.waitFor(() -> "0".equals(shown(summaryHeader(summary), R.id.tv_turnover)));
        assertEquals("0", shown(summaryHeader(summary), R.id.tv_business));
        header = summaryHeader(summary);

        // the cashier page: today's payments
        pager.setCurrentItem(2);
        StandInSupport.settle();
        RecyclerView cashier = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).requireView().findViewById(R.id.rv_cashier);
        String taken = CommonUtils.formatRoundedInt(cashBefore.get("saleMoneyAmount").getAsDouble() + 290);
        StandInSupport.waitFor(() -> {
            StandInSupport.layOut(cashier);
            return cashier.findViewById(R.id.tv_sum) != null && taken.equals(((TextView) cashier.findViewById(R.id.tv_sum)).getText().toString());
        });
        assertEquals(taken, ((TextView) cashier.findViewById(R.id.tv_sum)).getText().toString());
        pager.setCurrentItem(1);
        StandInSupport.settle();

        header.findViewById(R.id.tvExportReport).performClick();
        StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.llSendReport) != null);
        Dialog export = ShadowDialog.getLatestDialog();
        export.findViewById(R.id.llSendReport).performClick();
        export.findViewById(R.id.tvExportSubmit).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.edit_email)).setText("boss@shop.example");
        email.findViewById(R.id.btn_email_confirm).performClick();

        String sent = StandInSupport.get(catering + "qrcode/meal/report/send/email");
        for (int i = 0; i < 100 && !sent.contains("boss@shop.example"); i++) {
            StandInSupport.settle();
            sent = StandInSupport.get(catering + "qrcode/meal/report/send/email");
        }
        // the file sent is the sales export made for the summary's range: nothing sold in it
        assertTrue(sent, sent.contains("\"emailAddress\":\"boss@shop.example\"") && sent.contains("\"report\":\"order\"")
                && sent.contains("\"saleOrderNum\":0"));
    }

    @Test
    public void everyReportPageOpens() throws Exception {
        StatisticReportActivity screen = Robolectric.buildActivity(StatisticReportActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages >= 7);
        for (int i = 0; i < pages; i++) {
            pager.setCurrentItem(i);
            StandInSupport.settle();
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertTrue("page " + i + " shows", page.isAdded() && page.getView() != null);
        }
    }
}

package com.braranor.umebiz.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.report.fragments.SummaryReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Statistic reports: the summary page shows the backend's figures, every report page opens, and the
 * summary is exported and sent to the address the user enters.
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

    @Test
    public void summaryShowsTheFiguresAndIsSentByEmail() throws Exception {
        String catering = StandInSupport.cateringBase();
        StandInSupport.post(catering + "qrcode/meal/summary", "{\"businessMoney\":1234.4,\"saleOrderNum\":17,"
                + "\"togoSaleMoney\":300.0,\"togoOrderNum\":5,\"diningroomSaleMoney\":934.4,\"diningroomOrderNum\":12}");
        StandInSupport.post(catering + "qrcode/meal/report/export/order", "{\"fileName\":\"summary.xlsx\",\"fileKey\":\"FK-summary-77\"}");

        StatisticReportActivity screen = Robolectric.buildActivity(StatisticReportActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        StandInSupport.settle();
        SummaryReportFragment summary = summaryOf(screen);
        assertNotNull("the summary page opens", summary);
        StandInSupport.waitFor(() -> {
            View h = summaryHeader(summary);
            return h != null && "1234".equals(((TextView) h.findViewById(R.id.tv_business)).getText().toString());
        });
        View header = summaryHeader(summary);
        assertEquals("1234", ((TextView) header.findViewById(R.id.tv_business)).getText().toString());
        assertEquals("17", ((TextView) header.findViewById(R.id.tv_turnover)).getText().toString());
        assertEquals("5", ((TextView) header.findViewById(R.id.tv_turnover_togo)).getText().toString());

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
        assertTrue(sent, sent.contains("\"emailAddress\":\"boss@shop.example\"") && sent.contains("\"fileKey\":\"FK-summary-77\""));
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

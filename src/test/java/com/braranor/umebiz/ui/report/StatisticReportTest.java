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

import com.braranor.baselibrary.data.protocol.AbnormalItem;
import com.braranor.baselibrary.data.protocol.FoodAttr;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.report.fragments.SummaryReportFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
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
 * and sent to the address the user enters; the dishes page counts the orders of each dish and taste (and its export too),
 * the stock page's dish filter offers the stored dishes, the abnormal page lists the returns by type.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticReportTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-report");
    }

    /**
     * Returns null when the summary page has not been created yet; callers check this, or wait
     * until it is created.
     */
    private static SummaryReportFragment summaryOf(StatisticReportActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SummaryReportFragment) return (SummaryReportFragment) f;
        }
        return null;
    }

    /** The summary list's header (the totals), once the list has laid out its rows. */
    private static View summaryHeader(SummaryReportFragment summary) {
        // requireView throws if the fragment has no view, so this is only called after the page
        // was shown.
        RecyclerView list = summary.requireView().findViewById(R.id.rv_summary);
        StandInSupport.layOut(list);
        // Null until the list has rows, so a wait can poll this until the header exists.
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /**
     * Returns the data object of a GET on a catering path; used to snapshot totals before orders
     * are added.
     */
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
        // Idling the main looper runs the posted work that shows the time dialog and applies the
        // date before the next dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the picked time reach the header and start the reload.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void summaryShowsTheFiguresAndIsSentByEmail() throws Exception {
        String catering = StandInSupport.cateringBase();
        // Both snapshots are taken before the orders are added, so the expected figures are these
        // values plus what this test adds.
        JsonObject before = figures("qrcode/meal/summary"), cashBefore = figures("qrcode/meal/cashout");
        // 120×2 + 50×1 = 290 is added to business and cashier money, and two orders are added to
        // the count. Only the second order is passed "2", which adds one to the togo count.
        StandInSupport.paidMeal("R7", "1", 120, 2);
        StandInSupport.paidMeal("R7", "2", 50, 1);

        StatisticReportActivity screen = Robolectric.buildActivity(StatisticReportActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp);
        // Page 1 is the summary; settling lets the fragment be created before summaryOf searches
        // for it.
        pager.setCurrentItem(1);
        StandInSupport.settle();
        SummaryReportFragment summary = summaryOf(screen);
        assertNotNull("the summary page opens", summary);
        String count = String.valueOf(before.get("saleOrderNum").getAsInt() + 2);
        // The header is found again on each try, because rows may be rebound while loading, and
        // the wait ends once the count includes both new orders.
        StandInSupport.waitFor(() -> summaryHeader(summary) != null && count.equals(shown(summaryHeader(summary), R.id.tv_turnover)));
        View header = summaryHeader(summary);
        assertEquals(count, shown(header, R.id.tv_turnover));
        assertEquals(CommonUtils.formatRoundedInt(before.get("businessMoney").getAsDouble() + 290), shown(header, R.id.tv_business));
        assertEquals(String.valueOf(before.get("togoOrderNum").getAsInt() + 1), shown(header, R.id.tv_turnover_togo));
        // The default range begins today at midnight.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00", shown(header, R.id.tvBeginTime));

        // a range picked to begin after these orders: reloaded, nothing sold in it
        Calendar later = Calendar.getInstance();
        // One minute from now is after the orders just placed, so the reloaded summary must show a
        // count and business of 0.
        later.add(Calendar.MINUTE, 1);
        pick(header.findViewById(R.id.tvBeginTime), later);
        StandInSupport.waitFor(() -> "0".equals(shown(summaryHeader(summary), R.id.tv_turnover)));
        assertEquals("0", shown(summaryHeader(summary), R.id.tv_business));
        // The header is fetched again because the reload may have replaced the earlier view.
        header = summaryHeader(summary);

        // the cashier page: today's payments
        RecyclerView cashier = listOf(screen, 2, R.id.rv_cashier);
        String taken = CommonUtils.formatRoundedInt(cashBefore.get("saleMoneyAmount").getAsDouble() + 290);
        StandInSupport.waitFor(() -> {
            // The list is laid out on each try, because tv_sum exists only once a row has been
            // bound.
            StandInSupport.layOut(cashier);
            return cashier.findViewById(R.id.tv_sum) != null && taken.equals(((TextView) cashier.findViewById(R.id.tv_sum)).getText().toString());
        });
        assertEquals(taken, ((TextView) cashier.findViewById(R.id.tv_sum)).getText().toString());
        // Returning to the summary page before the click lets its export dialog open from a shown
        // page.
        pager.setCurrentItem(1);
        StandInSupport.settle();

        header.findViewById(R.id.tvExportReport).performClick();
        String sent = mailedTo("boss@shop.example");
        // the file sent is the sales export made for the summary's range: nothing sold in it
        assertTrue(sent, sent.contains("\"emailAddress\":\"boss@shop.example\"") && sent.contains("\"report\":\"order\"")
                && sent.contains("\"saleOrderNum\":0"));
    }

    /** The export dialog just opened: the report exported and e-mailed to this address; the mails kept once it is among them. */
    private static String mailedTo(String address) throws Exception {
        // Waits until the latest dialog is the export dialog, recognised by its send option,
        // because an earlier dialog may still be the latest.
        StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.llSendReport) != null);
        Dialog export = ShadowDialog.getLatestDialog();
        export.findViewById(R.id.llSendReport).performClick();
        export.findViewById(R.id.tvExportSubmit).performClick();
        // Submitting the export opens the e-mail dialog, which is now the latest dialog.
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.edit_email)).setText(address);
        email.findViewById(R.id.btn_email_confirm).performClick();
        String mails = StandInSupport.cateringBase() + "qrcode/meal/report/send/email", sent = StandInSupport.get(mails);
        // Polls at most 100 settle rounds for the address to appear. After that the last answer is
        // returned as is, so the caller's assertion shows what was stored.
        for (int i = 0; i < 100 && !sent.contains(address); i++) {
            StandInSupport.settle();
            sent = StandInSupport.get(mails);
        }
        return sent;
    }

    /** The list (by id) of the report page at this position, once the page is shown. */
    private static RecyclerView listOf(StatisticReportActivity screen, int position, int list) throws InterruptedException {
        ViewPager pager = screen.findViewById(R.id.vp);
        pager.setCurrentItem(position);
        StandInSupport.settle();
        // instantiateItem returns the page's fragment for that position. Settling first makes sure
        // its view exists for requireView.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).requireView().findViewById(list);
    }

    /**
     * Returns the answer's data element as is, which may be a string, an object or null, depending
     * on the call.
     */
    private static JsonElement data(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().get("data");
    }

    @Test
    public void dishesPageCountsTheOrdersOfADishAndTasteAndTheStockFilterOffersTheDish() throws Exception {
        String meal = StandInSupport.cateringBase() + "qrcode/meal/", soup = "Soup " + System.nanoTime();
        // The category call answers with the new category's id as a plain string in data.
        String category = data(StandInSupport.post(meal + "category", "{\"categoryName\":\"Soups\"}")).getAsString();
        String dish = StandInSupport.dish(category, "Soups", soup, 60, "");
        // Each order line holds one soup with the taste Hot; the taste id is built from the dish
        // id so it is unique too.
        String line = "{\"productId\":\"" + dish + "\",\"productName\":\"" + soup + "\",\"productPrice\":60,\"updatePrice\":-888888,"
                + "\"productQuantity\":1,\"tasteList\":[{\"tasteId\":\"H-" + dish + "\",\"tasteName\":\"Hot\",\"tasteCategoryId\":\"S\"}]}";
        // Two orders of one soup each, so the dishes page must count 2 for this dish and taste.
        for (int i = 0; i < 2; i++) StandInSupport.post(meal + "order/operator", "{\"diningWay\":\"1\",\"orderItemList\":[" + line + "]}");

        StatisticReportActivity screen = Robolectric.buildActivity(StatisticReportActivity.class).setup().get();
        RecyclerView page = listOf(screen, 5, R.id.rv_sellout);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) page.getAdapter();
        // Waits until this run's soup is the first row. That row is the one checked and the one
        // the export must contain.
        StandInSupport.waitFor(() -> !rows.getData().isEmpty() && soup.equals(((FoodAttr) rows.getData().get(0)).getProductName()));
        // today's row of the dish with its taste, counted once for each of the two orders
        FoodAttr row = (FoodAttr) rows.getData().get(0);
        assertEquals(soup + " Hot 2", row.getProductName() + " " + row.getTasteName() + " " + row.getOrderNum());

        // the page exported and e-mailed: the file holds that row
        StandInSupport.layOut(page);
        // tv_date opens the dishes page's export dialog, and mailedTo then goes through the same
        // steps as for the summary.
        page.findViewById(R.id.tv_date).performClick();
        String sent = mailedTo("dishes@shop.example");
        // The key order in this fragment must match the stored file exactly, taste fields
        // included, with orderNum 2.
        assertTrue(sent, sent.contains("\"productName\":\"" + soup + "\",\"tasteId\":\"H-" + dish + "\",\"tasteName\":\"Hot\",\"tasteCategoryId\":\"S\",\"orderNum\":2"));

        // the stock page's dish filter offers the dishes of the stored categories
        RecyclerView stock = listOf(screen, 4, R.id.rv_sellout);
        StandInSupport.layOut(stock);
        // Opens the dish filter. Its picker list holds dish names, so the new soup must be among
        // them.
        stock.findViewById(R.id.rl_pay_way).performClick();
        RecyclerView dishes = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        assertTrue(((BaseQuickAdapter<?, ?>) dishes.getAdapter()).getData().contains(soup));
    }

    @Test
    public void abnormalPageListsTheOrdersWithDishesReturned() throws Exception {
        String orders = StandInSupport.cateringBase() + "qrcode/meal/order/";
        // An unpaid order of three Tea at 30 each.
        JsonObject open = data(StandInSupport.post(orders + "operator", "{\"diningWay\":\"1\",\"operatorCode\":\"R8\","
                + "\"orderItemList\":[{\"productName\":\"Tea\",\"productPrice\":30,\"updatePrice\":-888888,\"productQuantity\":3}]}")).getAsJsonObject();
        String some = open.get("orderId").getAsString(), detail = open.getAsJsonArray("orderItemList").get(0).getAsJsonObject().get("detailId").getAsString();
        // One Tea of that order is returned before payment, so the expected row has type 2 and
        // amount 30.0, the price of one Tea.
        StandInSupport.put(orders + "unpayrefund/v1", "{\"orderId\":\"" + some + "\",\"foods\":[{\"orderDetailId\":\"" + detail + "\",\"count\":1}],\"reason\":\"Too cold\"}");
        String all = StandInSupport.paidMeal("R8", "1", 50, 1);
        // A paid order of 50 is returned in full, so the expected row has type 1 and amount 50.0.
        StandInSupport.put(orders + "refundall/v1", "{\"orderId\":\"" + all + "\",\"reason\":\"Wrong table\",\"userName\":\"R8\"}");

        StatisticReportActivity screen = Robolectric.buildActivity(StatisticReportActivity.class).setup().get();
        RecyclerView operating = listOf(screen, 6, R.id.rv_operating);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) operating.getAdapter();
        // Waits for the later of the two returns to appear, so both rows have loaded before they
        // are read.
        StandInSupport.waitFor(() -> shown(rows, all) != null);
        // one dish of the unpaid order returned (type 2, its amount), the paid one returned in full (type 1)
        assertEquals("2 Too cold 30.0", shown(rows, some).getRefundType() + " " + shown(rows, some).getRefundReason() + " " + shown(rows, some).getOrderAmount());
        assertEquals("1 Wrong table 50.0", shown(rows, all).getRefundType() + " " + shown(rows, all).getRefundReason() + " " + shown(rows, all).getOrderAmount());

        // the type picker's "returned in full" lists only the order returned in full
        StandInSupport.layOut(operating);
        operating.findViewById(R.id.ll_end).performClick();
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> typeRows = (BaseQuickAdapter<?, ?>) types.getAdapter();
        // Calls the listener directly with position 1, the "returned in full" entry; the unpaid
        // order's row must then drop out of the list.
        typeRows.getOnItemClickListener().onItemClick((BaseQuickAdapter) typeRows, types, 1);
        StandInSupport.waitFor(() -> shown(rows, some) == null);
        assertTrue(shown(rows, all) != null);
    }

    /**
     * A linear search by order id that returns null when the order is not listed, so waits can
     * poll on whether a row is present.
     */
    private static AbnormalItem shown(BaseQuickAdapter<?, ?> rows, String orderId) {
        for (Object o : rows.getData()) if (orderId.equals(((AbnormalItem) o).getOrderId())) return (AbnormalItem) o;
        return null;
    }

    @Test
    public void everyReportPageOpens() throws Exception {
        StatisticReportActivity screen = Robolectric.buildActivity(StatisticReportActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp);
        int pages = pager.getAdapter().getCount();
        // The report screen must have at least seven pages; the tests above use positions up to 6.
        assertTrue(pages >= 7);
        for (int i = 0; i < pages; i++) {
            pager.setCurrentItem(i);
            StandInSupport.settle();
            // Each page must be added with a view once it has been selected and the looper
            // settled; otherwise the assertion names the page that failed.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertTrue("page " + i + " shows", page.isAdded() && page.getView() != null);
        }
    }
}

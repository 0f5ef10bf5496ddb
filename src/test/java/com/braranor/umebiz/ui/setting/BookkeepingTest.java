/*
 * Drives the bookkeeping screens under Robolectric against the backend that
 * StandInSupport.pointAppAtStandIn sets the app to use, then checks results on screen and on that
 * backend. depositIsSent saves a deposit through the dialog and polls the backend's petty cash
 * list until it shows up. It then checks the new balance, the records list and the e-mailed
 * report. The operator test checks that the main screen starts BookkeepingActivity only after the
 * accepted password, and the last test checks the toast shown for an empty amount. The helpers
 * share the screen field: openDepositDialog sets it and balanceShown reads it, so
 * openDepositDialog must run first.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.data.protocol.Page;
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity;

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
 * Bookkeeping: opened from the catering main screen for an operator whose password fits; petty cash
 * deposited through the deposit dialog is sent to the backend and counted in the balance, and the
 * day's records list it; the dialog refuses to go on without an amount.
 */
@RunWith(RobolectricTestRunner.class)
public class BookkeepingTest {

    /**
     * Port returned by pointAppAtStandIn; storedPettyCash puts it into the URL of its direct
     * request.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so all requests of a test go to the port this returns.
        port = StandInSupport.pointAppAtStandIn();
    }

    /**
     * Set only by openDepositDialog; balanceShown dereferences it, so it must not be called before
     * a dialog was opened.
     */
    private BookkeepingActivity screen;

    private Dialog openDepositDialog() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have been started before the click.
        screen = Robolectric.buildActivity(BookkeepingActivity.class).setup().get();
        screen.findViewById(R.id.tvAddeposit).performClick();
        // The deposit dialog is taken to be the last dialog shown, which is the one the click
        // above opened.
        return ShadowDialog.getLatestDialog();
    }

    /** The petty-cash balance the screen shows, "(NT$120)"; null before the backend answered. */
    private Integer balanceShown() {
        String shown = ((TextView) screen.findViewById(R.id.tvTempPettyCash)).getText().toString();
        // Only text of exactly the form "(NT$n)" counts, with an optional minus: "(NT$120)" strips
        // to "120" and gives 120, "(NT$-30)" gives -30. Any other text, such as what shows before
        // the answer, gives null, which the waits below loop on.
        return shown.matches("\\(NT\\$-?\\d+\\)") ? Integer.valueOf(shown.replaceAll("[^-\\d]", "")) : null;
    }

    private String storedPettyCash() throws Exception {
        // Asks the backend directly over OkHttp, so the check sees what was stored rather than
        // what the screen displays.
        Request r = new Request.Builder().url("https://api-one.example:" + port + "/qrcode/meal/pettyCash/list").get().build();
        // try-with-resources closes each response, because this is called up to 100 times in the
        // polling loop.
        try (Response response = new OkHttpClient().newCall(r).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void depositIsSent() throws Exception {
        Dialog dialog = openDepositDialog();
        // Waits for a loaded balance first, since unboxing a null balanceShown() into the int
        // below would throw.
        StandInSupport.waitFor(() -> balanceShown() != null);
        // Taken once the balance has loaded, so the expected balance is before + 250: a shown 120
        // must become 370.
        int before = balanceShown();
        ((EditText) dialog.findViewById(R.id.etIncomeMoney)).setText("250");
        ((EditText) dialog.findViewById(R.id.etIncomeContent)).setText("float for the till");
        ((Button) dialog.findViewById(R.id.btnIncome)).performClick();
        String stored = "";
        // Polls at most 100 rounds and stops once the remark appears in the stored list.
        for (int i = 0; i < 100 && !stored.contains("float for the till"); i++) {
            // Each round advances the main looper by 100 ms of virtual time so queued callbacks
            // run, and sleeps 30 ms of real time so network threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            stored = storedPettyCash();
        }
        assertTrue("the deposit reached the backend: " + stored, stored.contains("float for the till") && stored.contains("250"));
        // A successful save is expected to close the dialog.
        assertTrue(!dialog.isShowing());
        StandInSupport.waitFor(() -> Integer.valueOf(before + 250).equals(balanceShown()));
        assertEquals(Integer.valueOf(before + 250), balanceShown());
        assertTrue("the answer is shown as said", ShadowToast.showedToast("Saved"));

        // the records of today (asked from the screen's minute fields) list it
        IncomeAndExpenditureRecordsActivity records = Robolectric.buildActivity(IncomeAndExpenditureRecordsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rvRecordBookkeeping);
        StandInSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        boolean listed = false;
        // The adapter is a BaseQuickAdapter whose data rows are Page objects; |= keeps listed true
        // once any row has both the remark and the amount 250.
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            listed |= "float for the till".equals(((Page) row).getRemark()) && ((Page) row).getAmount() == 250;
        }
        assertTrue("today's records list the deposit", listed);

        // their report is exported and e-mailed: the petty cash file of the range, holding the deposit
        records.findViewById(R.id.tvProfitReport).performClick();
        // The export dialog is recognised by holding llSendReport, because getLatestDialog keeps
        // returning the deposit dialog until the export one opens.
        StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.llSendReport) != null);
        Dialog export = ShadowDialog.getLatestDialog();
        // Chooses sending the report, then submits; the e-mail dialog opened by the submit is then
        // the latest dialog.
        export.findViewById(R.id.llSendReport).performClick();
        export.findViewById(R.id.tvExportSubmit).performClick();
        Dialog email = ShadowDialog.getLatestDialog();
        ((EditText) email.findViewById(R.id.edit_email)).setText("till@shop.example");
        email.findViewById(R.id.btn_email_confirm).performClick();
        // The sent mails are read back from the backend's report e-mail endpoint, and the loop
        // stops once the entered address appears.
        String mails = StandInSupport.cateringBase() + "qrcode/meal/report/send/email", sent = "";
        for (int i = 0; i < 100 && !sent.contains("till@shop.example"); i++) {
            StandInSupport.settle();
            sent = StandInSupport.get(mails);
        }
        // Today is formatted in the JVM's default time zone, so the request must ask for the
        // pettyCash report starting at 00:00:00 of that same day.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(sent, sent.contains("\"report\":\"pettyCash\"") && sent.contains("\"dailyTimeStart\":\"" + today + " 00:00:00\""));
        StandInSupport.waitFor(() -> ShadowToast.showedToast("Sent"));
        assertTrue(ShadowToast.showedToast("Sent"));
    }

    @Test
    public void mainScreenOpensBookkeepingForTheOperatorOnly() throws Exception {
        // The token and catering mode are set before the main screen is built, so it starts logged
        // in and in catering mode.
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-bookkeeping");
        BaseApplication.context.setCateringMode(true);
        CateringMainActivity main = Robolectric.buildActivity(CateringMainActivity.class).setup().get();
        StandInSupport.settle();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains
        // whatever the main screen started on launch; later calls then see only what the
        // bookkeeping click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened as it started
        }
        // The first password is expected to be refused and the second accepted; both rounds use
        // the same main screen and read the newest dialog.
        for (String password : new String[]{"654321", "123456"}) {
            main.findViewById(R.id.ivBookkeeping).performClick();
            Dialog operator = ShadowDialog.getLatestDialog();
            ((EditText) operator.findViewById(R.id.etOpenCashBoxAccount)).setText("01");
            ((EditText) operator.findViewById(R.id.etOpenCashBoxPwd)).setText(password);
            // Counting toasts before the click lets the wait below end on any answer, whether
            // accepted or refused.
            int toasts = ShadowToast.shownToastCount();
            operator.findViewById(R.id.btnOpenCashBox).performClick();
            StandInSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            Intent next = shadowOf(main).getNextStartedActivity();
            // A null intent means the refused password started no screen; the accepted one must
            // start BookkeepingActivity.
            if (password.equals("654321")) assertNull("a wrong password opens bookkeeping", next);
            else assertEquals(BookkeepingActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void depositWithoutAmountIsRefused() {
        Dialog dialog = openDepositDialog();
        ((Button) dialog.findViewById(R.id.btnIncome)).performClick();
        // With no amount entered, the click must show the input_money_lable toast and leave the
        // dialog open.
        assertEquals(dialog.getContext().getString(R.string.input_money_lable), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}

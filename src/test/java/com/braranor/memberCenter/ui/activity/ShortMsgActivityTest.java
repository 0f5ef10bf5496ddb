/*
 * Checks the SMS screen's balance and record lists for a branch. The first test seeds one purchase
 * of 500 and one send of 40 for a fresh numeric branch id. It expects a balance of 460 and one row
 * in each of the purchase and sent lists. The second test logs in to get the branch id from the
 * response, adds a purchase of 25 for it, and expects that purchase as the last row in the
 * purchase list.
 */
package com.braranor.memberCenter.ui.activity;

import static com.braranor.standin.StandInSupport.base;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.memberCenter.R;
import com.braranor.memberCenter.data.protocol.ExchangeMsgRecordInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SMS balance: the branch's message balance, its bundle purchases (the seeded shop's too) and its sent campaigns are shown. */
@RunWith(RobolectricTestRunner.class)
public class ShortMsgActivityTest {

    @Test
    public void balanceAndRecordsAreShown() throws Exception {
        // The branch id is made only of nanoTime digits, which keeps it numeric.
        String bra = String.valueOf(System.nanoTime());
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_BARID", bra);
        String host = base("api.memberhost.example");
        // Fields shared by both seeded records; braId ties them to this branch.
        String record = ",\"braId\":\"" + bra + "\",\"platform\":\"fnbqrcode\",\"createdTime\":\"2026-12-02 10:00\",\"createdBy\":\"007\",\"merId\":\"M\"";
        // A purchase of 500 messages taking the count from 0 to 500.
        post(host + "public/service/sms/smsAddRecord", "{\"smsNum\":500,\"addBefore\":0,\"lastNum\":500,\"searchName\":\"\"" + record + "}");
        // A send of 40 messages to "Everyone", taking the count from 500 to 460.
        post(host + "public/service/sms/smsSubRecord", "{\"smsNum\":40,\"addBefore\":500,\"lastNum\":460,\"searchName\":\"Everyone\"" + record + "}");

        ShortMsgActivity screen = Robolectric.buildActivity(ShortMsgActivity.class).setup().get();
        TextView balance = screen.findViewById(R.id.tvShortMsgBalance);
        BaseQuickAdapter<?, ?> bought = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvExchangeRecord)).getAdapter();
        BaseQuickAdapter<?, ?> sent = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvPushRecord)).getAdapter();
        // The balance and the two lists are filled separately, so the test polls until all three
        // show their data.
        waitFor(() -> balance.getText().toString().startsWith("460") && bought.getData().size() == 1 && sent.getData().size() == 1);
        // the balance: messages bought less those sent
        assertEquals("460" + screen.getString(R.string.tiao_str), balance.getText().toString());
        // The purchase list holds the 500 purchase and the sent list holds the 40 send: one record
        // each.
        assertEquals(500, ((ExchangeMsgRecordInfo) bought.getData().get(0)).getSmsNum());
        // The sent row keeps the searchName "Everyone" from the seeded send.
        assertEquals("Everyone", ((ExchangeMsgRecordInfo) sent.getData().get(0)).getSearchName());
    }

    @Test
    public void theSeededShopsPurchaseIsListed() throws Exception {
        pointAppAtStandIn();
        // signed in as the demo shop: its bundles carry its braId, which the list reads as a number
        String login = post("qrcode/meal/login", "{\"braNo\":\"0001\",\"merName\":\"demo\",\"password\":\"123456\",\"userCode\":\"01\"}");
        // The branch id is read from the data object of the login response. The login is posted to
        // a path without base().
        String bra = JsonParser.parseString(login).getAsJsonObject().getAsJsonObject("data").get("braId").getAsString();
        SharedPrefs.INSTANCE.putString("SP_BARID", bra);
        // Adds 25 messages through addSmsRecord, a different route from the smsAddRecord used in
        // the first test.
        post(base("api.memberhost.example") + "public/service/sms/addSmsRecord", "{\"braId\":\"" + bra + "\",\"platform\":\"fnbqrcode\",\"smsNum\":25}");

        ShortMsgActivity screen = Robolectric.buildActivity(ShortMsgActivity.class).setup().get();
        BaseQuickAdapter<?, ?> bought = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rvExchangeRecord)).getAdapter();
        // The list is not required to hold only one row, since this branch can already have
        // purchases.
        waitFor(() -> !bought.getData().isEmpty());
        // Only the last row is checked, and it must be this run's purchase of 25.
        ExchangeMsgRecordInfo last = (ExchangeMsgRecordInfo) bought.getData().get(bought.getData().size() - 1);
        assertEquals(25, last.getSmsNum());
    }
}

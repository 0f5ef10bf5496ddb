/*
 * Covers shipments of an order and the store chooser of ChooseShop7ElevenActivity. The first test
 * passes a list of two shipments built with Gson to LogisticsListActivity and opens the second
 * one. It then changes that shipment's courier through the modify dialog, after one refused try,
 * and reads the stored record back from the server. The second test feeds the chooser's WebView a
 * finished page and a script result, then expects the activity to finish with the chosen store in
 * its result.
 */
package com.braranor.ordercenter.ui.activity;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.ordercenter.R;
import com.braranor.ordercenter.data.protocol.LogisticsInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Shipments of an order: listed, one opened and its courier number changed; a 7-Eleven store chosen on the map page. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
    }

    /**
     * Parses JSON into a LogisticsInfo with empty log and detail lists; only the id and number
     * change between calls.
     */
    private static LogisticsInfo shipment(String expressId, String no) {
        return new Gson().fromJson("{\"expressId\":\"" + expressId + "\",\"expressCompany\":\"Black Cat\",\"expressNo\":\"" + no
                + "\",\"sendWay\":\"express\",\"sevenElevenLogistics\":\"n\",\"expressLogVoList\":[],\"detailList\":[]}", LogisticsInfo.class);
    }

    @Test
    public void aShipmentIsOpenedFromTheListAndItsNumberChanged() throws Exception {
        // Only E-41 is posted to the server; E-40 lives only in the intent, and the server record
        // is what the list lookup at the end reads.
        post("v1/ume/pos/app/express", "{\"expressId\":\"E-41\",\"expressCompany\":\"Black Cat\",\"expressNo\":\"BC-1\"}");
        Intent list = new Intent(RuntimeEnvironment.getApplication(), LogisticsListActivity.class)
                .putExtra("KEY_LOGISTIC", new ArrayList<>(Arrays.asList(shipment("E-40", "BC-0"), shipment("E-41", "BC-1"))));
        LogisticsListActivity shipments = Robolectric.buildActivity(LogisticsListActivity.class, list).setup().get();
        // Laying out the decor view makes the RecyclerView create its row views, so getChildAt
        // returns a row to click.
        layOut(shipments.getWindow().getDecorView());
        RecyclerView rows = shipments.findViewById(R.id.rvLogistic);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row index 1 is the second shipment passed in, E-41 with number BC-1.
        rows.getChildAt(1).performClick();

        Intent open = shadowOf(shipments).getNextStartedActivity();
        LogisticDetailActivity detail = Robolectric.buildActivity(LogisticDetailActivity.class, open).setup().get();
        CommonMsgView number = detail.findViewById(R.id.cmvOrderNo);
        assertEquals("BC-1", number.getRightTvValue());
        detail.findViewById(R.id.btModifyLogistic).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.etCompany)).setText("Post");
        // A company with no number is refused with pls_logistics_no, and the same dialog is then
        // used again to add the number.
        change.findViewById(R.id.btConfirm).performClick();
        assertEquals(detail.getString(R.string.pls_logistics_no), ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.etLogisticNo)).setText("PO-77");
        change.findViewById(R.id.btConfirm).performClick();

        // The number row changes only after the modify request returns, so the test waits for
        // PO-77 to appear.
        waitFor(() -> "PO-77".equals(number.getRightTvValue()));
        assertEquals("PO-77", number.getRightTvValue());
        assertEquals(detail.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // A successful change also finishes the list screen that opened the detail.
        assertTrue(shipments.isFinishing());
        // The record stored for E-41 must now hold both the new number and the new company.
        String stored = post("v1/ume/pos/app/express/list", "{\"expressId\":\"E-41\"}");
        assertTrue(stored, stored.contains("\"expressNo\":\"PO-77\"") && stored.contains("\"expressCompany\":\"Post\""));
    }

    @Test
    public void theChosen7ElevenStoreIsHandedBack() throws Exception {
        ChooseShop7ElevenActivity map = Robolectric.buildActivity(ChooseShop7ElevenActivity.class).setup().get();
        WebView web = map.findViewById(R.id.webView);
        // The map page arrives through loadDataWithBaseURL, so the test waits until that call has
        // content.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertFalse(shadowOf(web).getLastLoadDataWithBaseURL().data.isEmpty());

        // The WebViewClient is called directly with the notify address; after that the chooser
        // evaluates script in the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://pos.example/v2/ume/pos/711/map/notify");
        // The script result is passed as evaluateJavascript delivers it, a quoted string with
        // escaped quotes around a JSON object of storeid and storename.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"storeid\\\":\\\"991182\\\",\\\"storename\\\":\\\"Xinyi\\\"}\"");

        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The chooser finishes with RESULT_OK, and the "res" extra carries the chosen store id.
        assertTrue(shadowOf(map).getResultIntent().getStringExtra("res").contains("991182"));
    }
}

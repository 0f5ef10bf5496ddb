package com.braranor.umebiz.service.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braranor.baselibrary.data.invoice.InvoiceNumberBean;
import com.braranor.baselibrary.data.invoice.InvoiceShopBean;
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg;
import com.braranor.baselibrary.data.protocol.InvoiceMissionEvent;
import com.braranor.baselibrary.data.protocol.OrderDetailInfo;
import com.braranor.baselibrary.room.RoomDbManager;
import com.braranor.baselibrary.utils.InvoiceUtils;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Background invoicing: the retail service issues the invoice of a paid order, the catering service
 * picks up the backend's unissued invoices on its poll; both take a number of the current period from
 * the e-invoice platform, upload the invoice there and move the local number on; the catering one
 * also reports the invoice's status to the backend, after which its poll issues no second one.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoWriteInvoiceTest {

    private static final String PLATFORM = "https://openapi.einvoice.example/invoice/";
    /**
     * Virtual clock installed as RxJava's computation scheduler in setUp, so work scheduled there
     * runs only on advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-invoice");
        SharedPrefs.INSTANCE.putString("SP_APP_SECRET", "invoice-secret");
        // Installed before any service is created, so intervals or delays the services put on the
        // computation scheduler wait for the test clock; tearDown resets the hooks so other
        // classes get real schedulers.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RoomDbManager db = RoomDbManager.Companion.getINSTANCE();
        // Removes every available number track a previous case left behind, so the database holds
        // only the track this case is issued.
        for (InvoiceNumberBean left : db.getAvaliableInvoiceNum()) db.deleteInvoiceNumBeans(left);
        InvoiceShopBean shop = new InvoiceShopBean();
        shop.setName("Harbour Bistro");
        shop.setAddress("1 Quay Road");
        db.saveInvoiceShopBean(shop);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    /** A number track of the current period, as the platform hands it out to this test's invoice account. */
    private static void issueTrack(String prefix) throws Exception {
        SharedPrefs.INSTANCE.putString("SP_INVOICE_TOKEN", "invoice-session-" + prefix);
        // The track runs from 00000100 to 00000149 with its current number at the start, and its
        // month and year come from InvoiceUtils so it counts as the current period; the first
        // invoice therefore gets prefix + 00000100 and leaves 00000101 as the local current
        // number.
        StandInSupport.post(PLATFORM + "invoiceNumber", "{\"invoiceToken\":\"invoice-session-" + prefix + "\",\"prefix\":\"" + prefix + "\",\"startNo\":\"00000100\",\"endNo\":\"00000149\","
                + "\"currtNo\":\"00000100\",\"trnMonth\":\"" + InvoiceUtils.INSTANCE.getCurrentPeriod() + "\",\"trnYear\":\""
                + InvoiceUtils.INSTANCE.getRocYear() + "\",\"invoiceType\":\"07\"}");
    }

    /** The platform's record of the uploaded invoice of an order, or null. */
    private static JsonElement uploaded(String orderId) throws Exception {
        // Looks the upload up by order id; callers test the data element with isJsonObject to tell
        // a stored upload from no upload.
        return JsonParser.parseString(StandInSupport.post(PLATFORM + "uploadInvoice/list", "{\"orderId\":\"" + orderId + "\"}"))
                .getAsJsonObject().get("data");
    }

    /** The invoice number the backend's record at url carries, or null. */
    private static String invoiceOf(String url) {
        try {
            // Yields null while data is not an object or has no invoiceNumber, so a waitFor on it
            // keeps polling until the report arrives; failures are rethrown unchecked so this can
            // be called from the waitFor lambdas.
            JsonElement data = JsonParser.parseString(StandInSupport.get(url)).getAsJsonObject().get("data");
            return data.isJsonObject() && data.getAsJsonObject().has("invoiceNumber")
                    ? data.getAsJsonObject().get("invoiceNumber").getAsString() : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String localNumber(String prefix) {
        // Returns the current number of the first available track with this prefix, or null when
        // no such track is stored.
        for (InvoiceNumberBean n : RoomDbManager.Companion.getINSTANCE().getAvaliableInvoiceNum()) {
            if (prefix.equals(n.getPrefix())) return n.getCurrtNo();
        }
        return null;
    }

    @Test
    public void paidRetailOrderIsInvoiced() throws Exception {
        // Two letters plus a number from 10 to 99 taken from the clock, so each run normally gets
        // its own four-character prefix.
        String prefix = "RT" + (System.nanoTime() % 90 + 10);
        issueTrack(prefix);
        String orderNo = "R" + System.nanoTime();
        // Created before the event is posted so the service is there to receive it.
        AutoWriteInvoiceService service = Robolectric.buildService(AutoWriteInvoiceService.class).create().get();
        // Three items at 50 make the order total of 150, so the line sum and the paid amount
        // agree.
        OrderDetailInfo order = new Gson().fromJson("{\"orderNo\":\"" + orderNo + "\",\"orderPayAmt\":150,\"goodsPayAmt\":150,"
                + "\"channelName\":\"cash\",\"orderDetailBos\":[{\"goodsName\":\"Green tea\",\"goodsPayPrice\":50,\"goodsSaleNum\":3}]}",
                OrderDetailInfo.class);
        EventBus.getDefault().post(new InvoiceMissionEvent(order, new InvoiceDescibeMsg()));

        // The local number moving on is the last step of issuing, so the upload is read only after
        // it.
        StandInSupport.waitFor(() -> "00000101".equals(localNumber(prefix)));
        JsonElement invoice = uploaded(orderNo);
        assertTrue("no invoice uploaded for the order", invoice.isJsonObject());
        // The invoice takes the track's first number, 00000100, and 00000101 is what remains
        // locally.
        assertEquals(prefix + "00000100", invoice.getAsJsonObject().get("invoiceNumber").getAsString());
        assertEquals("00000101", localNumber(prefix));
        service.onDestroy();
    }

    @Test
    public void unissuedCateringInvoiceIsUploadedAndReported() throws Exception {
        String prefix = "CT" + (System.nanoTime() % 90 + 10);
        issueTrack(prefix);
        String orderId = "C" + System.nanoTime();
        String meal = StandInSupport.cateringBase() + "qrcode/meal/";
        // The backend order totals 240, made up of two items at 120.
        StandInSupport.post(meal + "order", "{\"orderId\":\"" + orderId + "\",\"orderAmount\":240,\"payedAmount\":240,"
                + "\"orderItemList\":[{\"productName\":\"Beef noodles\",\"productPrice\":120,\"productQuantity\":2}]}");
        // Lists the order among the unissued invoices with status 0, the entry the poll picks up.
        StandInSupport.post(meal + "invoice/unlist", "{\"orderId\":\"" + orderId + "\",\"invoiceStatus\":0,\"invoiceType\":1}");
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-invoice");

        AutoWriteInvoiceForCateringService service = Robolectric.buildService(AutoWriteInvoiceForCateringService.class).create().get();
        // Advances the test clock 30 s so the poll's first tick runs; the rest of the work happens
        // on real threads, hence the waitFor.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        StandInSupport.waitFor(() -> "00000101".equals(localNumber(prefix)));

        JsonElement invoice = uploaded(orderId);
        assertTrue("no invoice uploaded for the order", invoice.isJsonObject());
        String number = invoice.getAsJsonObject().get("invoiceNumber").getAsString();
        assertEquals(prefix + "00000100", number);
        // reported: the backend's order now carries its invoice
        StandInSupport.waitFor(() -> number.equals(invoiceOf(meal + "order/" + orderId)));
        assertEquals(number, invoiceOf(meal + "order/" + orderId));
        // the next poll finds it issued: no second invoice
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // A second tick. This waitFor can only end by running out of time, since the number should
        // never move, and it must give up without failing; the assertion then shows no second
        // number was drawn.
        StandInSupport.waitFor(() -> !"00000101".equals(localNumber(prefix)));
        assertEquals("00000101", localNumber(prefix));
        service.onDestroy();
    }
}

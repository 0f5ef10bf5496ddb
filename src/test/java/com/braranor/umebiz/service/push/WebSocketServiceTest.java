package com.braranor.umebiz.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.enums.PrintTypeEnum;
import com.braranor.baselibrary.data.event.CateringPrintEvent;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.invoicecenter.print.service.PrintExecutor;
import com.braranor.invoicecenter.print.service.PrintService;
import com.braranor.standin.BackendServer;
import com.braranor.standin.StandInSupport;
import com.iflytek.cloud.SpeechSynthesizer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

/**
 * The push channel: the service connects to the stand-in's push server for its branch; a take-away
 * order another device places there is pushed, and the service raises the new-order alert; an order
 * for this print device is printed, and the drawer opens on its event; a QR-code order's payment is spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    @Test
    public void pushedTakeAwayOrderRaisesTheAlert() throws Exception {
        // One server is shared by all cases; each case's branch id includes the clock so that
        // pushes for one case do not reach another.
        BackendServer server = BackendServer.shared();
        String braId = "PUSH" + System.nanoTime();
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-push");
        SharedPrefs.INSTANCE.putString("SP_BARID", braId);
        BaseApplication.context.setCateringMode(true);
        // the setting initSocket fills: this machine's push server instead of the production host
        AppConfig.Companion.setWebsocketUrl("wss://push.example:" + server.pushPort() + "/websocket/order/");

        // startCommand(0, 1) runs onStartCommand with no flags and start id 1 after create.
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(nm).getAllNotifications().size();

        boolean alerted = false;
        // Up to 100 rounds of 100 ms looper time plus a 100 ms sleep; the order is placed in
        // rounds 0, 20, 40, 60 and 80, because one placed before the socket connects is not pushed
        // to it.
        for (int i = 0; i < 100 && !alerted; i++) {
            if (i % 20 == 0) placeOrder(server.port(), braId); // until the socket has connected
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // A notification counts as the alert if new_take_away_order is its text or its
                // title; missing fields compare as the empty string.
                CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
                CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
                String want = service.getString(com.braranor.umebiz.R.string.new_take_away_order);
                alerted |= want.contentEquals(text == null ? "" : text) || want.contentEquals(title == null ? "" : title);
            }
        }
        assertTrue("no new-order alert after the push (notifications before: " + before + ")", alerted);
        // and the banner toast on top of whatever screen is open
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertTrue("no banner toast", toast != null);
        assertEquals(service.getString(com.braranor.umebiz.R.string.new_take_away_order),
                ((android.widget.TextView) toast.getView().findViewById(com.braranor.umebiz.R.id.tvMsg)).getText().toString());
        service.onDestroy();
    }

    @Test
    public void paidQrCodeOrderIsSpoken() throws Exception {
        BackendServer server = BackendServer.shared();
        String braId = "QRPAY" + System.nanoTime();
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-push-pay");
        SharedPrefs.INSTANCE.putString("SP_BARID", braId);
        BaseApplication.context.setCateringMode(true);
        AppConfig.Companion.setWebsocketUrl("wss://push.example:" + server.pushPort() + "/websocket/order/");

        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1).get();
        String orderNo = "QN" + System.nanoTime();
        boolean spoken = false;
        for (int i = 0; i < 100 && !spoken; i++) {
            if (i % 20 == 0) { // until the socket has connected: a buyer pays an order by QR code
                // Amount 50 with status complete; the check below needs one spoken text that
                // contains both this order number and 50.
                StandInSupport.post(StandInSupport.base("platform.gatewayone.example") + "public/service/qrcode/qrcodeOrder", "{\"braId\":\"" + braId
                        + "\",\"orderNo\":\"" + orderNo + "\",\"orderPayAmt\":50,\"orderStatus\":\"complete\"}");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // The synthesizer may not exist until the service has made it, so a null counts as not
            // yet spoken.
            spoken = SpeechSynthesizer.getSynthesizer() != null
                    && SpeechSynthesizer.getSynthesizer().getSpokenTexts().stream().anyMatch(t -> t.contains(orderNo) && t.contains("50"));
        }
        assertTrue("the QR-code payment was not spoken", spoken);
        service.onDestroy();
    }

    /**
     * This device is the shop's print device: an order pushed for it is printed from the backend's
     * print task on the printer of the dish's category, and the drawer event opens the drawer behind
     * the cash printer.
     */
    @Test
    public void pushedOrderIsPrintedOnThePrintDeviceAndDrawerOpens() throws Exception {
        BackendServer server = BackendServer.shared();
        String braId = "PRINT" + System.nanoTime();
        String orderId = "PO" + System.nanoTime();
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-push-print");
        SharedPrefs.INSTANCE.putString("SP_BARID", braId);
        BaseApplication.context.setCateringMode(true);
        AppConfig.Companion.setWebsocketUrl("wss://push.example:" + server.pushPort() + "/websocket/order/");
        // the device is on the shop's network, the printer's subnet
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo onShopNetwork = ShadowWifiInfo.newInstance();
        // Gives the device a 127.0.0.x address, in the same subnet as the printer registered at
        // 127.0.0.1.
        shadowOf(onShopNetwork).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf(wifi).setConnectionInfo(onShopNetwork);
        wifi.setWifiEnabled(true);
        String meal = StandInSupport.cateringBase() + "qrcode/meal/";
        StandInSupport.post(meal + "printmanager", "{\"deviceType\":1,\"deviceIp\":\"127.0.0.1\",\"connectType\":\"ip\","
                + "\"printBillsName\":\"Cashier\",\"isOpen\":1,\"productCategoryIds\":\"desserts\",\"managerId\":\"cash-" + braId + "\"}");
        // Collects every byte that any connection to the fake printer sends. All access is
        // synchronized on it because reader threads write while the test thread reads.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The fake printer listens on loopback port 9100; try-with-resources closes it at the end,
        // which also ends the accept loop.
        try (ServerSocket printer = new ServerSocket(9100, 5, InetAddress.getByName("127.0.0.1"))) {
            // Accepts connections until the server socket closes, giving each one its own reader,
            // so a job that keeps its socket open does not block the next one.
            Thread accept = new Thread(() -> {
                while (!printer.isClosed()) {
                    try {
                        Socket s = printer.accept();
                        Thread read = new Thread(() -> {
                            try (Socket c = s; InputStream in = c.getInputStream()) {
                                byte[] buf = new byte[4096];
                                // Reads until end of stream, appending each chunk under the
                                // buffer's lock.
                                for (int n; (n = in.read(buf)) > 0; ) {
                                    synchronized (printed) {
                                        printed.write(buf, 0, n);
                                    }
                                }
                            } catch (Exception closed) {
                                // the printer's connection ends
                            }
                        });
                        // Daemon threads, so a connection left open cannot keep the JVM alive
                        // after the test.
                        read.setDaemon(true);
                        read.start();
                    } catch (Exception closed) {
                        // accept throws once the server socket is closed, and that ends this
                        // thread.
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();

            WebSocketService service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1).get();
            byte[] dish = "Lemon tart".getBytes(StandardCharsets.US_ASCII);
            // Up to 150 rounds; an order is placed in rounds 10, 40, 70, 100 and 130, each with a
            // new id (orderId plus the round), so the backend sees a fresh order every time.
            for (int i = 0; i < 150 && !anyContains(printed, dish); i++) {
                // this device's serial (read once the app has idled), until the socket has connected
                if (i % 30 == 10) placeTableOrder(meal, braId, orderId + i, BaseApplication.context.getSn());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertTrue("the pushed order's dish was not printed", anyContains(printed, dish));
            // The output is cleared after the print so the drawer check cannot match bytes from
            // the receipt.
            StandInSupport.settle();
            synchronized (printed) {
                printed.reset();
            }

            // The two bytes, 0x1b then 'p', that must show up in the printer output after the
            // drawer event.
            byte[] drawerPulse = {0x1b, 'p'};
            EventBus.getDefault().post(new CateringPrintEvent(PrintTypeEnum.OPENCASHBOX));
            for (int i = 0; i < 100 && !anyContains(printed, drawerPulse); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            assertTrue("the drawer was not opened", anyContains(printed, drawerPulse));
            // let the print jobs finish and their results reach the main thread (EventBus would hold
            // later background posts of the JVM otherwise)
            java.util.concurrent.CountDownLatch jobsDone = new java.util.concurrent.CountDownLatch(1);
            // The latch is counted down by a task handed to the print executor, so the await, at
            // most 30 s, lasts until that executor reaches it.
            PrintExecutor.Companion.getInstance().execute(jobsDone::countDown);
            jobsDone.await(30, java.util.concurrent.TimeUnit.SECONDS);
            StandInSupport.settle();
            service.onDestroy();
        } finally {
            PrintService.getInstance().setPrintInfo(null); // the printer of this test's shop
        }
    }

    /** A table order for the print device, with the kitchen/receipt print task the backend keeps for it. */
    private static void placeTableOrder(String meal, String braId, String orderId, String device) throws Exception {
        // The task holds one Lemon tart in category desserts, which matches the printer registered
        // for desserts, and uses the same order id as the order posted next.
        StandInSupport.post(meal + "print/task/byOrder", "{\"orderId\":\"" + orderId + "\",\"taskId\":\"T-" + orderId + "\",\"actionType\":\"A\",\"diningWay\":\"0\",\"orderSerialNo\":\"0012\",\"operatorCode\":\"S01\",\"seatNum\":\"2\",\"orderStatus\":\"0\",\"orderRemark\":\"No nuts\",\"orderMenuNumber\":\"1\",\"status\":\"W\",\"printSerialNo\":\"0\","
                + "\"tableCode\":\"A3\",\"orderAmount\":60,\"detailList\":[{\"productId\":\"d1\",\"productName\":\"Lemon tart\",\"productCategoryId\":\"desserts\","
                + "\"productPrice\":60,\"productQuantity\":1,\"isWantPrint\":1}]}");
        // isTogo 0 and printDevice set to this device's serial make it a table order addressed to
        // this device.
        StandInSupport.post(meal + "order", "{\"braId\":\"" + braId + "\",\"orderId\":\"" + orderId
                + "\",\"isTogo\":\"0\",\"orderStatus\":\"0\",\"printDevice\":\"" + device + "\",\"tableCode\":\"A3\"}");
    }

    /**
     * Plain substring search over a snapshot. The buffer is copied under its lock, then every
     * start offset where part still fits is tried; an empty part matches at once.
     */
    private static boolean anyContains(ByteArrayOutputStream received, byte[] part) {
        byte[] c;
        synchronized (received) {
            c = received.toByteArray();
        }
        outer:
        for (int i = 0; i + part.length <= c.length; i++) {
            for (int j = 0; j < part.length; j++) if (c[i + j] != part[j]) continue outer;
            return true;
        }
        return false;
    }

    /** Another device's take-away order, placed at the stand-in backend. */
    private static void placeOrder(int port, String braId) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://api-one.example:" + port + "/qrcode/meal/order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"braId\":\"" + braId + "\",\"isTogo\":\"1\",\"diningWay\":\"togo\",\"orderStatus\":\"0\"}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer; the body is never read.
        c.getResponseCode();
        c.disconnect();
    }
}

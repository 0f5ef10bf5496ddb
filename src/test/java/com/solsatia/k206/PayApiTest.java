/*
 * Runs PayApi end to end against a K206 reader played by the test. A Robolectric Bluetooth socket
 * is made for the reader's address, and K206Reader is attached to its streams to answer as the
 * device. PayApi is then driven through init, connect, work key loading, a failed read, a swiped
 * card and a payment sent to an in-process HTTP server. Every PayApi call reports through a fresh
 * Result callback that await waits for. The order matters: connecting comes before keys and reads,
 * and ProjectInit must point at the local server before newPay.
 */
package com.solsatia.k206;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvovan.k206.K206Reader;
import com.solsatia.core.app.ProjectInit;
import com.solsatia.core.callback.InitCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Connect to a K206 over SPP, load its EMV parameters and keys, then a failed read, a swiped card
 * and its payment on a local payment server, all through PayApi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayApiTest {

    /**
     * The same address is used to make the shadow socket and to tell PayApi which device to
     * connect to.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    static class Result implements InitCallback {
        /**
         * Volatile because PayApi may call back on another thread than the polling loop in await.
         */
        volatile String success;
        volatile String error;

        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onError(String response) {
            error = response;
        }

        @Override
        public void onProcess(String message) {
        }

        /**
         * Done on the first success or error. Neither field is ever cleared, so each PayApi call
         * gets a new Result.
         */
        boolean done() {
            return success != null || error != null;
        }
    }

    /**
     * Polls for up to 15 seconds. Each pass idles the main looper so posted callbacks run, then
     * sleeps 10 ms so background work can move on. The assert fails the test if no callback
     * arrived in time.
     */
    private static void await(Result r) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!r.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback", r.done());
    }

    /** The reader encrypts track 2 under its track key; here the test plays the card's side. */
    private static byte[] encryptTrack2(String track2) throws Exception {
        // 24-byte triple-DES key with every byte set to 0x31.
        byte[] key = new byte[24];
        for (int i = 0; i < key.length; i++) {
            key[i] = 0x31;
        }
        StringBuilder hex = new StringBuilder(track2);
        // Pads the hex string with F to a multiple of 16 hex digits, which is 8 bytes, the DES
        // block size that NoPadding requires. For example, the 26-digit track below gets six Fs,
        // making 32 digits, 16 bytes and two blocks.
        while (hex.length() % 16 != 0) {
            hex.append('F');
        }
        byte[] plain = new byte[hex.length() / 2];
        for (int i = 0; i < plain.length; i++) {
            // Each pair of hex digits becomes one byte. The D separator and the F padding are
            // valid hex digits too.
            plain[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // ECB with no padding encrypts each 8-byte block on its own, so the input length must
        // already be a whole number of blocks.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(plain);
    }

    @Test
    public void connectsLoadsKeysReportsAFailedReadAndPaysWithASwipedCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the Bluetooth permissions, so the connection calls PayApi makes are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ShadowBluetoothSocket shadowSocket = shadowOf(socket);
        // The reader takes the sink the app writes commands to and the feeder that supplies the
        // app's input, so it sees PayApi's commands and answers them.
        K206Reader reader = new K206Reader(shadowSocket.getOutputStreamSink(), shadowSocket.getInputStreamFeeder());

        Map<String, Object> init = new HashMap<>();
        init.put("debug", false);
        PayApi.init(app, init);

        Map<String, Object> connect = new HashMap<>();
        connect.put("address", ADDRESS);
        Result connected = new Result();
        PayApi.startConnect(connect, connected);
        await(connected);
        // A successful connect reports code 200. The message argument prints the response if the
        // assert fails.
        assertTrue(connected.success, connected.success != null && connected.success.contains("\"code\":\"200\""));
        assertTrue(PayApi.isConnected());

        Map<String, Object> keys = new HashMap<>();
        keys.put("deviceType", "K206");
        Result loaded = new Result();
        PayApi.loadDeviceWorkKey(app, keys, loaded);
        await(loaded);
        assertTrue(loaded.error, loaded.success != null && loaded.success.contains("loadWorkingKey success"));

        Map<String, Object> read = new HashMap<>();
        read.put("title", "NT$100");
        read.put("content", "Please swipe");

        Result failed = new Result();
        PayApi.getCardInfo(read, failed);
        // getCardInfo has already started the read. failRead then makes the reader report failure
        // code 0x11, so the read must end in onError carrying the failure text.
        reader.failRead(0x11);
        await(failed);
        assertTrue(failed.error, failed.error != null && failed.error.contains("讀卡失敗"));

        Result swiped = new Result();
        PayApi.getCardInfo(read, swiped);
        // track 2 as the reader reports it: two leading digits, PAN, separator, YYMM, service code
        reader.presentCard("6228480012345678", encryptTrack2("376228480012345678D2512201"), "2512", "201");
        await(swiped);
        assertTrue(swiped.error, swiped.success != null);
        // Masking keeps the first six and last four digits: 6228480012345678 becomes
        // 622848******5678.
        assertTrue(swiped.success, swiped.success.contains("\"panWithMask\":\"622848******5678\""));
        assertTrue(swiped.success, swiped.success.contains("\"expDate\":\"2512\""));
        assertTrue(swiped.success, swiped.success.contains("\"swipeMethod\":1"));
        // The reader is closed once the card is read, because the payment goes over HTTP, not
        // Bluetooth.
        reader.close();

        // the payment server, on this machine
        final String[] posted = new String[1];
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort() when configuring the host.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads until read returns -1 or 0, so posted holds the whole request body for the
            // final assert.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            posted[0] = body.toString("UTF-8");
            // rspData is a JSON string nested inside the outer object, hence the escaped quotes.
            // It carries the txnNo T0001 that the success callback must contain.
            byte[] answer = ("{\"rspCod\":\"00\",\"rspMsg\":\"success\",\"rspData\":"
                    + "\"{\\\"F39\\\":\\\"00\\\",\\\"txnNo\\\":\\\"T0001\\\",\\\"F4\\\":\\\"000000010000\\\"}\"}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is known in advance, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        try {
            // Points the API host at the local server; this must happen before newPay so the
            // payment request goes there.
            ProjectInit.init(app).withApiHost("http://127.0.0.1:" + server.getAddress().getPort()).configure();
            // Takes the card fields from the data object of the swipe's success JSON, so the
            // payment uses what the read produced.
            JSONObject card = JSON.parseObject(swiped.success).getJSONObject("data");
            Map<String, Object> pay = new HashMap<>();
            pay.put("swipeMethod", 1);
            pay.put("deviceType", "K206");
            pay.put("track2", card.getString("track2"));
            pay.put("cardNum", card.getString("panWithMask"));
            pay.put("expDate", card.getString("expDate"));
            pay.put("money", "000000010000");
            pay.put("terNo", "10000001");
            pay.put("braId", "B01");
            pay.put("sign", "token");
            pay.put("sn", "K206000000000001");
            Result paid = new Result();
            PayApi.newPay(pay, paid);
            await(paid);
            assertTrue(paid.error, paid.success != null && paid.success.contains("\"txnNo\":\"T0001\""));
            // The braId passed in must reach the server in the posted body under the name storeId.
            assertTrue(posted[0], posted[0].contains("\"storeId\":\"B01\""));
        } finally {
            // Stopping with no delay inside finally means the server never outlives the test, even
            // when an assert fails.
            server.stop(0);
        }
    }
}

package com.braranor.standin;

/*
 * Stand-in for the app's order push (test and run only; not built into the app): the websocket that
 * WebSocketService connects to at AppConfig.websocketUrl + braId. An order created through the store is
 * pushed to the clients of its branch, as the catering ("/websocket/order/") or retail ("/websocket/umepos/")
 * message the service reads; a QR-code order that is paid is pushed as its payment ("qrcode_pay"); "PING" is
 * answered with the poll interval.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLContext;

final class PushServer extends WebSocketServer {

    static final int INTERVAL_SECONDS = 30;
    private final CountDownLatch started = new CountDownLatch(1);

    PushServer(InetSocketAddress address, SSLContext ssl) {
        super(address);
        setReuseAddr(true);
        if (ssl != null) setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
    }

    void startAndWait() throws InterruptedException {
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        System.out.println("[stand-in] push client " + conn.getResourceDescriptor());
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if ("PING".equals(message)) conn.send("{\"interval\":" + INTERVAL_SECONDS + "}");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[stand-in] push error: " + ex);
        started.countDown();
    }

    /** Sends a new order to every client of the order's branch (all clients when the order names none). */
    void pushOrder(JsonObject order) {
        String braId = order.has("braId") ? order.get("braId").getAsString() : "";
        String orderId = order.has("orderId") ? order.get("orderId").getAsString() : order.get("id").getAsString();
        for (WebSocket conn : getConnections()) {
            String path = conn.getResourceDescriptor();
            String branch = path.substring(path.lastIndexOf('/') + 1);
            if (!braId.isEmpty() && !branch.equals(braId)) continue;
            // the service reads the message as a map of strings
            JsonObject msg = new JsonObject();
            for (Map.Entry<String, JsonElement> e : order.entrySet()) {
                if (e.getValue().isJsonPrimitive()) msg.addProperty(e.getKey(), e.getValue().getAsString());
            }
            String id = UUID.randomUUID().toString();
            msg.addProperty("orderId", orderId);
            if (path.contains("/umepos/")) {
                msg.addProperty("msgId", id);
                msg.addProperty("msgType", "order_website");
                msg.addProperty("title", "New order");
                msg.addProperty("content", orderId);
            } else {
                msg.addProperty("messageId", id);
                msg.addProperty("type", "new_order");
            }
            conn.send(msg.toString());
        }
    }

    /** Sends a QR-code order's payment to the clients of its branch, as the "qrcode_pay" message the service shows and speaks. */
    void pushPayment(JsonObject order) {
        String braId = order.has("braId") ? order.get("braId").getAsString() : "";
        String amount = order.has("orderPayAmt") ? order.get("orderPayAmt").getAsString() : "0";
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", UUID.randomUUID().toString());
        msg.addProperty("msgType", "qrcode_pay");
        msg.addProperty("title", "QR-code payment");
        msg.addProperty("content", "Received NT$" + amount + " for order " + (order.has("orderNo") ? order.get("orderNo").getAsString() : ""));
        for (WebSocket conn : getConnections()) {
            String path = conn.getResourceDescriptor();
            if (braId.isEmpty() || path.substring(path.lastIndexOf('/') + 1).equals(braId)) conn.send(msg.toString());
        }
    }
}

/*
 * Routes each request by path: the "pay" path decrypts its body with the MD5 of the store's secret
 * and checks the card fields in a fixed order (card number and expiry format, expiry against the
 * current yyMM, then a positive amount), while the gateway paths decrypt with the secret's UTF-8
 * bytes cut or zero-padded to 16, check a SHA-256 token and keep transactions in an in-memory map
 * keyed by id. Both kinds draw ids from the one counter nextTxn, so the P and T numbers
 * interleave, and answer and paid synchronize on the instance to guard that counter and the map.
 * An online payment stays unpaid until paid(orderNo) marks every transaction with that order
 * number and calls store.gatewayPaid once per match.
 */
package com.braranor.standin;

/*
 * Stand-in for the payment hosts. (1) The card-payment host that the terminal SDK (com.solsatia.core NetUtils) sends a read
 * card to ("/pay"): the body {storeId, data} carries the request AES-encrypted under the MD5 of the
 * store's app secret; inside, "p" is Base64 of "REQ_MESSAGE=" and the ISO-8583-style fields (F2 card
 * number, F4 amount, F14 expiry YYMM, F41 terminal ...). The card is checked and the payment approved
 * or declined; the answer is {rspCod ("200": processed), rspMsg, rspData} with rspData a JSON text
 * (F39 "00" approved, else the decline code).
 * (2) The online payment gateway (".../paygate/service/public/pay/index" and ".../order/query"): the
 * body {store_id, data} carries the request AES-encrypted under the store's secret (its first 16
 * bytes); a pay request signed with the sha256 of "store_id,order_no,channel,amount,currency,secret"
 * makes a transaction: a card (card3D) one is answered with its 3-D Secure page and stays unpaid ("F": no
 * card host here charges it; only a test's own call, StandInSupport.gatewayPaid, marks it paid), a
 * LINE Pay one waits for the buyer; the query answers the transaction's status ("S" paid, "0" waiting);
 * a scanned payment code (".../scanPay", signed "store_id,order_no,amount,TWD,secret") is charged at once.
 */

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class CardGate {

    private final Store store;
    private long nextTxn = 1;
    private final Map<String, JsonObject> transactions = new HashMap<>();

    CardGate(Store store) {
        this.store = store;
    }

    static boolean serves(String path) {
        return path.equals("pay") || path.endsWith("paygate/service/public/pay/index")
                || path.endsWith("paygate/service/public/order/query") || path.endsWith("paygate/service/public/scanPay");
    }

    synchronized JsonObject answer(String path, JsonObject input) {
        if (path.equals("pay")) return pay(input);
        String storeId = text(input, "store_id");
        String secret = store.secretOf(storeId);
        JsonObject request;
        try {
            if (secret == null) return gateAnswer("1001", "Unknown store " + storeId, null);
            byte[] key = java.util.Arrays.copyOf(secret.getBytes(StandardCharsets.UTF_8), 16);
            request = JsonParser.parseString(decrypt(text(input, "data"), key)).getAsJsonObject();
        } catch (Exception e) {
            return gateAnswer("1002", "Cannot read the request: " + e.getMessage(), null);
        }
        if (path.endsWith("scanPay")) return scanPay(storeId, secret, request);
        return path.endsWith("pay/index") ? payOnline(storeId, secret, request) : query(secret, request);
    }

    /**
     * A buyer's payment code scanned at the till, signed with the sha256 of "store_id,order_no,amount,TWD,secret":
     * the wallet (channel, when the request names one) is charged at once and the transaction answered as paid.
     */
    private JsonObject scanPay(String storeId, String secret, JsonObject r) {
        String signed = storeId + "," + text(r, "order_no") + "," + text(r, "amount") + ",TWD," + secret;
        if (!sha256(signed).equalsIgnoreCase(text(r, "token"))) return gateAnswer("1003", "Bad token", null);
        if (!text(r, "qrcode").matches("[0-9A-Za-z]{12,32}")) return gateAnswer("2002", "Invalid payment code", null);
        String channel = text(r, "channel").isEmpty() ? "scanpay" : text(r, "channel");
        JsonObject txn = new JsonObject();
        String id = String.format("P%08d", nextTxn++);
        txn.addProperty("transaction_id", id);
        txn.addProperty("order_no", text(r, "order_no"));
        txn.addProperty("amount", text(r, "amount"));
        txn.addProperty("channel", channel);
        txn.addProperty("channel_name", channel);
        txn.addProperty("currency", "TWD");
        txn.addProperty("order_status", "S");
        txn.addProperty("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        txn.addProperty("store_id", storeId);
        transactions.put(id, txn);
        return gateAnswer("0000", "ok", txn.deepCopy());
    }

    private JsonObject payOnline(String storeId, String secret, JsonObject r) {
        String channel = text(r, "channel");
        String signed = storeId + "," + text(r, "order_no") + "," + channel + "," + text(r, "amount") + ","
                + text(r, "currency") + "," + secret;
        if (!sha256(signed).equalsIgnoreCase(text(r, "token"))) return gateAnswer("1003", "Bad token", null);
        JsonObject txn = new JsonObject();
        String id = String.format("P%08d", nextTxn++);
        txn.addProperty("transaction_id", id);
        txn.addProperty("order_no", text(r, "order_no"));
        txn.addProperty("amount", text(r, "amount"));
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", id);
        if ("card3D".equals(channel)) {
            String valid = text(r, "card_valid");
            if (!text(r, "card_no").replace(" ", "").matches("\\d{16,20}") || !valid.matches("\\d{4}")
                    || text(r, "card_cvc").isEmpty()) {
                return gateAnswer("2001", "Card declined", null);
            }
            txn.addProperty("order_status", "F");
            data.addProperty("payment_url", "https://openapi.gatewayone.example/paygate/3ds/" + id);
        } else {
            txn.addProperty("order_status", "0");
            data.addProperty("payment_url", "https://openapi.gatewayone.example/paygate/linepay/" + id);
        }
        transactions.put(id, txn);
        return gateAnswer("0000", "ok", data);
    }

    /**
     * Marks the order's online payments as paid: only a test's own call does (StandInSupport.gatewayPaid); as its
     * callback does, the gateway then tells the backend that the order is paid.
     */
    synchronized void paid(String orderNo) {
        for (JsonObject txn : transactions.values()) {
            if (!orderNo.equals(text(txn, "order_no"))) continue;
            txn.addProperty("order_status", "S");
            store.gatewayPaid(orderNo);
        }
    }

    private JsonObject query(String secret, JsonObject r) {
        String id = text(r, "transaction_id");
        JsonObject txn = transactions.get(id);
        if (txn == null || !sha256(id + "," + secret).equalsIgnoreCase(text(r, "token"))) {
            return gateAnswer("1004", "No such transaction", null);
        }
        return gateAnswer("0000", "ok", txn.deepCopy());
    }

    private static JsonObject gateAnswer(String code, String message, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("return_code", code);
        out.addProperty("return_message", message);
        out.add("data", data);
        return out;
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject pay(JsonObject input) {
        String storeId = text(input, "storeId");
        String secret = store.secretOf(storeId);
        if (secret == null) return answer("96", "Unknown store " + storeId, null);
        JsonObject fields;
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
            JsonObject outer = JsonParser.parseString(decrypt(text(input, "data"), key)).getAsJsonObject();
            String req = new String(Base64.getDecoder().decode(text(outer, "p")), StandardCharsets.UTF_8);
            fields = JsonParser.parseString(req.substring(req.indexOf('=') + 1)).getAsJsonObject();
        } catch (Exception e) {
            return answer("30", "Format error: " + e.getMessage(), null);
        }
        String pan = text(fields, "F2");
        String expiry = text(fields, "F14");
        String amount = text(fields, "F4");
        JsonObject data = new JsonObject();
        String message;
        if (!pan.matches("\\d{12,19}") || !expiry.matches("\\d{4}")) {
            data.addProperty("F39", "14");
            message = "Invalid card";
        } else if (expiry.compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) {
            data.addProperty("F39", "54");
            message = "Expired card";
        } else if (!amount.matches("\\d+") || Long.parseLong(amount) <= 0) {
            data.addProperty("F39", "13");
            message = "Invalid amount";
        } else {
            data.addProperty("F39", "00");
            message = "success";
            data.addProperty("txnNo", String.format("T%08d", nextTxn++));
            data.addProperty("payStatus", "S");
            // the token the terminal SDK shows when the payment is refunded or looked up later
            data.addProperty("returnToken", java.util.UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("F4", amount);
            data.addProperty("F11", text(fields, "F11"));
            data.addProperty("F41", text(fields, "F41"));
            data.addProperty("braId", storeId);
            data.addProperty("txnChannel", text(fields, "txnChannel"));
            data.addProperty("txnDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            data.addProperty("cardNoForDisplay", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
            // a card payment is confirmed by the cardholder's signature
            data.addProperty("needSign", true);
        }
        return answer("200", message, data);
    }

    private static JsonObject answer(String code, String message, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("rspCod", code);
        out.addProperty("rspMsg", message);
        if (data != null) out.addProperty("rspData", data.toString());
        return out;
    }

    private static String decrypt(String base64, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }
}

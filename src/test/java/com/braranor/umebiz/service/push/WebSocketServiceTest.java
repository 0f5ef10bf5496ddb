package com.braranor.umebiz.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.BackendServer;
import com.braranor.standin.StandInSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

/**
 * The push channel: the service connects to the stand-in's push server for its branch; a take-away
 * order another device places there is pushed, and the service raises the new-order alert.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {

    @Test
    public void pushedTakeAwayOrderRaisesTheAlert() throws Exception {
        BackendServer server = BackendServer.shared();
        String braId = "PUSH" + System.nanoTime();
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-push");
        SharedPrefs.INSTANCE.putString("SP_BARID", braId);
        BaseApplication.context.setCateringMode(true);
        // the setting initSocket fills: this machine's push server instead of the production host
        AppConfig.Companion.setWebsocketUrl("wss://push.example:" + server.pushPort() + "/websocket/order/");

        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().startCommand(0, 1).get();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(nm).getAllNotifications().size();

        boolean alerted = false;
        for (int i = 0; i < 100 && !alerted; i++) {
            if (i % 20 == 0) placeOrder(server.port(), braId); // until the socket has connected
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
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
        c.getResponseCode();
        c.disconnect();
    }
}

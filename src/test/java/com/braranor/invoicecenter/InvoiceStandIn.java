package com.braranor.invoicecenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.BackendServer;

import java.lang.reflect.Constructor;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test support for invoicecenter. The e-invoice platform is named by its own host
 * (openapi.einvoice.example, https, port 443); the hosts file sends it to this machine, where one
 * stand-in listens on 443 for the test JVM (another part's tests may have started it already). The
 * app's base URLs are pointed at the same stand-in.
 */
public final class InvoiceStandIn {

    private static boolean started;

    private InvoiceStandIn() {
    }

    public static synchronized void pointAppAtStandIn(String merId) throws Exception {
        if (!started) {
            try {
                Constructor<BackendServer> c = BackendServer.class.getDeclaredConstructor(InetSocketAddress.class, InetSocketAddress.class);
                c.setAccessible(true);
                c.newInstance(new InetSocketAddress("127.0.0.1", 443), new InetSocketAddress("127.0.0.2", 0));
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (!(e.getCause() instanceof BindException)) throw e;
                // the stand-in of this JVM already serves port 443
            }
            started = true;
        }
        SharedPrefs.INSTANCE.putString(AppConfig.rootServiceAddress, "https://shop.example:443/");
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, "https://api-one.example:443/");
        SharedPrefs.INSTANCE.putString("SP_MERID", merId);
        SharedPrefs.INSTANCE.putString("SP_BARID", merId + "-B");
    }

    /** Puts a record into the stand-in's store as the backend's other clients would (POST). */
    public static void post(String url, String json) throws Exception {
        send(new Request.Builder().url(url).post(RequestBody.create(MediaType.get("application/json"), json)));
    }

    /** Reads the stand-in's answer (GET), as JSON text. */
    public static String get(String url) throws Exception {
        return send(new Request.Builder().url(url).get());
    }

    private static String send(Request.Builder request) throws Exception {
        try (Response r = new OkHttpClient().newCall(request.build()).execute()) {
            return r.body() == null ? "" : r.body().string();
        }
    }

    /** Runs the main looper until done holds (answers arrive on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

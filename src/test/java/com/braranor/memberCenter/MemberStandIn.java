package com.braranor.memberCenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.BackendServer;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Test support for memberCenter. The member service names its own host (api.memberhost.example, https
 * after the app's rewrite, so port 443); the hosts file sends it to this machine, where one stand-in
 * listens on 443 for the whole test JVM. The app's base URLs are pointed at the same stand-in.
 */
public final class MemberStandIn {

    private static BackendServer server;

    private MemberStandIn() {
    }

    /** The stand-in on port 443, started once. */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            Constructor<BackendServer> c = BackendServer.class.getDeclaredConstructor(InetSocketAddress.class, InetSocketAddress.class);
            c.setAccessible(true);
            server = c.newInstance(new InetSocketAddress("127.0.0.1", 443), new InetSocketAddress("127.0.0.2", 0));
        }
        return server;
    }

    /** Points the app at the stand-in and signs in a shop (merchant and branch ids the calls carry). */
    public static void pointAppAtStandIn(String merId) throws Exception {
        server();
        SharedPrefs.INSTANCE.putString(AppConfig.rootServiceAddress, "https://shop.example:443/");
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, "https://api-one.example:443/");
        SharedPrefs.INSTANCE.putString("SP_MERID", merId);
        SharedPrefs.INSTANCE.putString("SP_BARID", merId + "-B");
    }

    /** Puts a record into the stand-in's store the way the member service's other clients would (POST). */
    public static void post(String path, String json) throws Exception {
        server();
        new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.memberhost.example/" + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build())
                .execute().close();
    }

    /** Reads what the stand-in holds (GET), as JSON text. */
    public static String get(String pathAndQuery) throws Exception {
        server();
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.memberhost.example/" + pathAndQuery).build()).execute()) {
            return r.body().string();
        }
    }

    /** Runs the main looper until done holds (the app answers on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

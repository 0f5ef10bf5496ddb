package com.braranor.memberCenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.BackendServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Test support for memberCenter. The member service names its own host (api.memberhost.example, https
 * after the app's rewrite, so port 443); the hosts file sends it to this machine, where one stand-in
 * listens on 443 for the whole test JVM.
 */
public final class MemberStandIn {

    private static BackendServer server;

    private MemberStandIn() {
    }

    private static boolean started;

    /**
     * Starts the stand-in on port 443 once. Where another stand-in already serves 443 on this machine
     * (a second test run at the same time), that one answers instead: the records a test puts in go
     * there too.
     */
    public static synchronized void server() throws Exception {
        if (started) return;
        Constructor<BackendServer> c = BackendServer.class.getDeclaredConstructor(InetSocketAddress.class, InetSocketAddress.class);
        c.setAccessible(true);
        try {
            server = c.newInstance(new InetSocketAddress("127.0.0.1", 443), new InetSocketAddress("127.0.0.2", 0));
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof BindException)) throw e;
        }
        started = true;
    }

    /**
     * Points the app's base URLs at the shared stand-in (as the other parts' tests do, since the app
     * keeps the first base URL it builds) and starts the member service's stand-in; signs in a shop
     * (the merchant and branch ids the member calls carry).
     */
    public static void pointAppAtStandIn(String merId) throws Exception {
        server();
        int port = BackendServer.shared().port();
        SharedPrefs.INSTANCE.putString(AppConfig.rootServiceAddress, "https://shop.example:" + port + "/");
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, "https://api-one.example:" + port + "/");
        SharedPrefs.INSTANCE.putString("SP_MERID", merId);
        SharedPrefs.INSTANCE.putString("SP_BARID", merId + "-B");
    }

    /** Puts a record into the stand-in's store the way the member service's other clients would (POST). */
    public static void post(String path, String json) throws Exception {
        post("api.memberhost.example", path, json);
    }

    /** The same for the other host the member part names (api.packagehost.example, the VIP packages). */
    public static void post(String host, String path, String json) throws Exception {
        server();
        new OkHttpClient().newCall(new Request.Builder()
                .url("https://" + host + "/" + path)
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

    /**
     * ARouter initialises once per JVM and keeps the first test's application as the context it starts
     * screens with; this hands it the current test's application, so started screens show up there.
     */
    public static void routerOnThisApp() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until done holds (the app answers on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

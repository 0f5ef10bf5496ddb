package com.braranor.ordercenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.BackendServer;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Test support for ordercenter: the app pointed at the stand-in backend, records put into it, waiting for answers. */
public final class StandIn {

    private StandIn() {
    }

    /** Points both hosts of the app (retail and catering) at the stand-in. */
    public static int pointAppAtStandIn() throws Exception {
        int port = BackendServer.shared().port();
        SharedPrefs.INSTANCE.putString(AppConfig.rootServiceAddress, "https://shop.example:" + port + "/");
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, "https://api-one.example:" + port + "/");
        return port;
    }

    /** Runs the main looper until done holds (answers arrive on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts a record into the stand-in's store as the backend's other clients would (POST). */
    public static void post(String path, String json) throws Exception {
        send(new Request.Builder().url(url(path)).post(RequestBody.create(MediaType.get("application/json"), json)));
    }

    /** Reads the stand-in's answer for a path (GET), as text. */
    public static String get(String path) throws Exception {
        return send(new Request.Builder().url(url(path)).get());
    }

    /** Reads the latest record of a resource by a posted search ("path/list"), for paths a GET contract would take for an id. */
    public static String find(String path) throws Exception {
        return send(new Request.Builder().url(url(path + "/list")).post(RequestBody.create(MediaType.get("application/json"), "{}")));
    }

    private static String url(String path) throws Exception {
        return "https://shop.example:" + BackendServer.shared().port() + "/" + path;
    }

    private static String send(Request.Builder request) throws Exception {
        try (Response r = new OkHttpClient().newCall(request.build()).execute()) {
            return r.body() == null ? "" : r.body().string();
        }
    }

    /** Lays a view tree out at a tablet's size, so that lists create their rows. */
    public static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1280, 1600);
    }
}

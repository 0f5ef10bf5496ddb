package com.braranor.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.BackendServer;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Test support for usercenter: the app pointed at the stand-in backend, and waiting for its answers. */
public final class StandIn {

    private StandIn() {
    }

    /** Points both hosts of the app (retail and catering) at the stand-in, as the host switch would. */
    public static int pointAppAtStandIn() throws Exception {
        int port = BackendServer.shared().port();
        SharedPrefs.INSTANCE.putString(AppConfig.rootServiceAddress, "https://shop.example:" + port + "/");
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, "https://api-one.example:" + port + "/");
        return port;
    }

    /** Runs the main looper until done holds (the app answers on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets pending answers of the stand-in arrive (about a second), where nothing on screen marks the end. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts a record into the stand-in's store the way the backend's other clients would (POST). */
    public static void post(String path, String json) throws Exception {
        int port = BackendServer.shared().port();
        new OkHttpClient().newCall(new Request.Builder()
                .url("https://shop.example:" + port + "/" + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build())
                .execute().close();
    }
}

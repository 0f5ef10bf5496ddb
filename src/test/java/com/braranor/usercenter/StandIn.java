package com.braranor.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.data.net.ApiClient;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.BackendServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/** Test support for usercenter: the app pointed at the stand-in backend, and waiting for its answers. */
public final class StandIn {

    private StandIn() {
    }

    /** Where the app's ApiClient sends its requests; records are put there too. */
    private static String appBase;

    /**
     * Points both hosts of the app (retail and catering) at the stand-in, as the host switch would.
     * The app keeps one ApiClient per test JVM: when another test built it first, its stand-in is used.
     */
    public static void pointAppAtStandIn() throws Exception {
        int port = BackendServer.shared().port();
        SharedPrefs.INSTANCE.putString(AppConfig.rootServiceAddress, "https://shop.example:" + port + "/");
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, "https://api-one.example:" + port + "/");
        Object client = ApiClient.Companion.getInstance();
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        appBase = ((Retrofit) retrofit.get(client)).baseUrl().toString();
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
        new OkHttpClient().newCall(new Request.Builder()
                .url(appBase + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build())
                .execute().close();
    }
}

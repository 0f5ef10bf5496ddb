package com.braranor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.net.ApiClient;
import com.braranor.baselibrary.utils.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * The one way tests reach the stand-in backend. All test classes run in one JVM (and one Robolectric
 * sandbox), which keeps static state across them: the app's ApiClient (built once, on the host of
 * its first use), ARouter's context (the first test's application) and SharedPrefs (bound to the
 * first application's store). So:
 * <ul>
 * <li>one stand-in per JVM, {@link BackendServer#shared()}, on port 443 where the hosts file sends
 *     every host the code names (free ports if 443 can't be had);</li>
 * <li>{@link #pointAppAtStandIn()} at the start of each test (first line of its @Before): settings as
 *     a fresh install has them, both host settings on the stand-in, the ApiClient on them, ARouter on
 *     this test's application;</li>
 * <li>records put in and read back through {@link #post}/{@link #get} with a path on the app's host
 *     or a full URL.</li>
 * </ul>
 */
public final class StandInSupport {

    /**
     * No instances: every member is static.
     */
    private StandInSupport() {
    }

    public static BackendServer server() throws Exception {
        return BackendServer.shared();
    }

    /** https://host/ on the stand-in (with its port where it is not 443). */
    public static String base(String host) throws Exception {
        // Example: port 443 gives scheme, host and a bare trailing slash, while port 8443 puts
        // ":8443" before that slash. The trailing slash lets url append paths directly.
        int port = server().port();
        return "https://" + host + (port == 443 ? "" : ":" + port) + "/";
    }

    /** The retail host (the app's rootServiceAddress), where paths without a host go. */
    public static String shopBase() throws Exception {
        return base("shop.example");
    }

    /** The catering host (the app's backendUrl). */
    public static String cateringBase() throws Exception {
        return base("api-one.example");
    }

    /**
     * Starts the test's app on the stand-in as a fresh install would run against it: the settings the
     * earlier tests left in SharedPrefs are cleared (and what BaseApplication derives from them is
     * derived again), both host settings point at the stand-in, the ApiClient sends there, and ARouter
     * starts screens on this test's application. Returns the stand-in's port.
     */
    public static int pointAppAtStandIn() throws Exception {
        // Started first, so the port is known when shopBase and cateringBase are built below.
        BackendServer server = server();
        // Providers are created before the clear, so whatever they store at creation is wiped
        // along with the earlier tests' settings.
        manifestProviders();
        clearSettings();
        // Written after clearSettings, which would otherwise erase them.
        SharedPrefs.INSTANCE.putString(AppConfig.rootServiceAddress, shopBase());
        SharedPrefs.INSTANCE.putString(AppConfig.backendUrl, cateringBase());
        // Must follow the writes above: it compares the client's base URL with the root service
        // address just stored.
        apiClientOnSettings();
        routerOnThisApp();
        eventBusOnThisLooper();
        return server.port();
    }

    /**
     * EventBus's main-thread poster stays "active" when an earlier test ended with its message still
     * in the looper (Robolectric drops it), and then never delivers a background post to the main
     * thread again: its flag is reset and the stale posts are dropped.
     */
    private static boolean providersCreated;

    /**
     * Android creates the manifest's content providers when the app's process starts (FirebaseInitProvider
     * starts Firebase from google_services.xml); Robolectric leaves that to its host: once per JVM.
     */
    @SuppressWarnings("unchecked")
    static void manifestProviders() throws Exception {
        // The flag is static, so providers are created only for the first test of the JVM; later
        // calls return at once.
        if (providersCreated) return;
        Application app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS is what fills the providers array of the PackageInfo.
        for (ProviderInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Passing the manifest's ProviderInfo to create gives each provider its declared
            // authority and settings, as a device would at process start.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
        providersCreated = true;
    }

    static void eventBusOnThisLooper() throws Exception {
        Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Object poster = field.get(org.greenrobot.eventbus.EventBus.getDefault());
        // No poster has been made yet, so there is nothing stale to reset.
        if (poster == null) return;
        // The poster is held as a lock while its flag and queue are changed.
        synchronized (poster) {
            Field active = poster.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            // With the flag false, the next main-thread post sends a fresh message instead of
            // waiting for one that will never run.
            active.setBoolean(poster, false);
            Field queue = poster.getClass().getDeclaredField("queue");
            queue.setAccessible(true);
            Object pending = queue.get(poster);
            // poll is reached by reflection because the queue's type is internal to EventBus.
            Method poll = pending.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            // Polls until null, i.e. the queue is empty.
            while (poll.invoke(pending) != null) {
                // stale posts of an earlier test
            }
        }
    }

    /**
     * SharedPrefs holds the store of the first application of the JVM; what earlier tests wrote there
     * (token, mode, shop ids) is cleared, and BaseApplication reads its settings again, as at a start.
     */
    static void clearSettings() throws Exception {
        // The store SharedPrefs was bound to is private, so reflection reaches it.
        Field sp = SharedPrefs.class.getDeclaredField("sp");
        sp.setAccessible(true);
        ((SharedPreferences) sp.get(SharedPrefs.INSTANCE)).edit().clear().commit();
        // Only a BaseApplication has initServices; any other Application gets the clear alone.
        if (RuntimeEnvironment.getApplication() instanceof BaseApplication) {
            // initServices is private; it is run again so values derived from the settings follow
            // the cleared store.
            Method init = BaseApplication.class.getDeclaredMethod("initServices");
            init.setAccessible(true);
            init.invoke(RuntimeEnvironment.getApplication());
        }
    }

    /** The ApiClient is made once per JVM: where it was made on other hosts, it is made again on the settings. */
    static void apiClientOnSettings() throws Exception {
        // The client's Retrofit instance carries the base URL it was built on.
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        ApiClient client = ApiClient.Companion.getInstance();
        String now = ((Retrofit) retrofit.get(client)).baseUrl().toString();
        // Both sides pass through HttpUrl, so the comparison sees normalized URLs; when they
        // match, the existing client is kept.
        if (now.equals(okhttp3.HttpUrl.get(AppConfig.Companion.getRootServiceAddress()).toString())) return;
        Constructor<ApiClient> make = ApiClient.class.getDeclaredConstructor();
        make.setAccessible(true);
        // getInstance above has already initialized the Kotlin lazy held in this static field, so
        // replacing its _value with a client from the private constructor changes what later
        // getInstance calls return.
        Field delegate = ApiClient.class.getDeclaredField("instance$delegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, make.newInstance());
    }

    /** ARouter keeps the first test's application as its context; screens it starts go to this test's. */
    public static void routerOnThisApp() throws Exception {
        // mContext is a static field, hence the null target at the set below.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** A full URL, or a path on the retail host. */
    public static String url(String pathOrUrl) throws Exception {
        return pathOrUrl.startsWith("https://") || pathOrUrl.startsWith("http://") ? pathOrUrl : shopBase() + pathOrUrl;
    }

    /** Puts a record into the stand-in's store the way the backend's other clients would (POST); the answer as text. */
    public static String post(String pathOrUrl, String json) throws Exception {
        // The body is sent as application/json; send returns the answer's text.
        return send(new Request.Builder().url(url(pathOrUrl))
                .post(RequestBody.create(MediaType.get("application/json"), json)));
    }

    /** Reads the stand-in's answer (GET), as text. */
    public static String get(String pathOrUrl) throws Exception {
        return send(new Request.Builder().url(url(pathOrUrl)).get());
    }

    /** Sends an update the way the backend's other clients would (PUT); the answer as text. */
    public static String put(String pathOrUrl, String json) throws Exception {
        return send(new Request.Builder().url(url(pathOrUrl))
                .put(RequestBody.create(MediaType.get("application/json"), json)));
    }

    /**
     * A catering order of count dishes at price (diningWay "1" dine-in, "2" take-away) sent for the
     * operator and paid in full in cash, as the ordering screen does; its id.
     */
    public static String paidMeal(String operator, String diningWay, double price, int count) throws Exception {
        // Defaults to cash, i.e. payWay "cashpay".
        return paidMeal(operator, diningWay, price, count, "cashpay");
    }

    /** The same paid by payWay: in cash as above, else on the card path (the order's finish carrying the payment). */
    public static String paidMeal(String operator, String diningWay, double price, int count, String payWay) throws Exception {
        // Shared prefix of the meal-order endpoints on the catering host.
        String meal = cateringBase() + "qrcode/meal/order/";
        com.google.gson.JsonObject order = com.google.gson.JsonParser.parseString(post(meal + "operator", "{\"diningWay\":\""
                + diningWay + "\",\"operatorCode\":\"" + operator + "\",\"orderItemList\":[{\"productName\":\"Dumplings\","
                + "\"productPrice\":" + price + ",\"updatePrice\":-888888,\"productQuantity\":" + count + "}]}"))
                .getAsJsonObject().getAsJsonObject("data");
        String id = order.get("orderId").getAsString();
        String pay = "{\"orderId\":\"" + id + "\",\"payAmount\":\"" + order.get("nopayAmount").getAsString()
                + "\",\"payWay\":\"" + payWay + "\",\"operatorCode\":\"" + operator + "\"}";
        // Only "cashpay" goes to the cash endpoint as a POST; every other payWay is a PUT to
        // finish carrying the same payment.
        if ("cashpay".equals(payWay)) post(meal + "pay/cash/v1", pay);
        else put(meal + "finish", pay);
        return id;
    }

    /**
     * A dish category added as the category screen adds it (its name), then put first among the stored ones as that
     * screen saves their order, so that the ordering page opens on it; its id.
     */
    public static String firstCategory(String name) throws Exception {
        // Shared prefix of the meal category endpoints on the catering host.
        String meal = cateringBase() + "qrcode/meal/";
        String id = com.google.gson.JsonParser.parseString(post(meal + "category", "{\"categoryName\":\"" + name + "\"}"))
                .getAsJsonObject().get("data").getAsString();
        // The new id goes first, then the stored ones in their stored order, skipping the new id
        // so it isn't listed twice. Example: stored c1, c2 plus new c3 gives [c3, c1, c2].
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        ids.add(id);
        for (com.google.gson.JsonElement c : com.google.gson.JsonParser.parseString(get(meal + "category")).getAsJsonObject().getAsJsonArray("data")) {
            if (!id.equals(c.getAsJsonObject().get("categoryId").getAsString())) ids.add(c.getAsJsonObject().get("categoryId"));
        }
        // The array prints as JSON, giving a body of the form {"ids":[...]}.
        put(meal + "category/order", "{\"ids\":" + ids + "}");
        return id;
    }

    /** A dish of the category as the dish screen adds it, with the taste entries its taste picker hands over (none: ""); its id. */
    public static String dish(String categoryId, String categoryName, String name, int price, String tastes) throws Exception {
        // The price is sent as a quoted string. tastes is raw JSON placed inside the list's
        // brackets, so several entries are joined with commas; an empty string leaves
        // tasteCategoryList out altogether. The answer's "data" is the new dish's id.
        return com.google.gson.JsonParser.parseString(post(cateringBase() + "qrcode/meal/product", "{\"productName\":\"" + name
                + "\",\"printName\":\"" + name + "\",\"categoryId\":\"" + categoryId + "\",\"categoryName\":\"" + categoryName
                + "\",\"productPrice\":\"" + price + "\",\"productUnit\":\"NT$\"" + (tastes.isEmpty() ? "" : ",\"tasteCategoryList\":[" + tastes + "]") + "}"))
                .getAsJsonObject().get("data").getAsString();
    }

    private static String send(Request.Builder request) throws Exception {
        server();
        // try-with-resources closes the response, releasing its connection.
        try (Response r = new OkHttpClient().newCall(request.build()).execute()) {
            // A response with no body reads as "".
            return r.body() == null ? "" : r.body().string();
        }
    }

    /** The stand-in answers every merchant's package (VIP) unpaid: a test that goes past the check marks its merchant's bought. */
    public static void packageBought(String merId) throws Exception {
        server().store.packageBought(merId);
    }

    /**
     * The gateway's card payments stay unpaid (no card host charges them): a test marks the order's as paid, and the
     * gateway tells the backend (a package order is then paid, its merchant's package bought).
     */
    public static void gatewayPaid(String orderNo) throws Exception {
        // The card gateway then reports the payment to the backend, as its doc says.
        server().cardGate.paid(orderNo);
    }

    /** Platform-points orders stay unpaid (no one pays their QR code): a test marks one paid, which adds its points to its branch's. */
    public static void pointsPaid(String orderNo) throws Exception {
        server().store.pointsPaid(orderNo);
    }

    /** Runs the main looper until done holds (the app answers on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. done is checked before each sleep, so a
        // condition that already holds returns at once. A timeout returns silently, and the
        // caller's following assertions report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Takes the device offline, so the app's network checks stop every request before it is sent. */
    public static void goOffline() {
        // A null active network is how the device reports having no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** Lets pending answers arrive (about a second), where nothing on screen marks the end. */
    public static void settle() throws InterruptedException {
        // 20 rounds of 50 ms, about 1 s, with the main looper drained after each.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays a view tree out at a tablet's size, so that lists create their rows. */
    /** A network printer listening on printer: the bytes of its first connection, once the sender closes it. */
    public static CompletableFuture<byte[]> firstReceipt(ServerSocket printer) {
        // Runs on the common pool; accept blocks until the sender connects.
        return CompletableFuture.supplyAsync(() -> {
            try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads until end of stream, i.e. until the sender closes the connection,
                // collecting the bytes in order.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            } catch (Exception e) {
                // Checked exceptions are wrapped, so the future completes exceptionally and a join
                // or get in the test reports the cause.
                throw new RuntimeException(e);
            }
        });
    }

    public static void layOut(View v) {
        // Exact 1280 by 1600 measure specs, then layout at the origin; a RecyclerView creates rows
        // only once it has been measured and laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1280, 1600);
    }
}

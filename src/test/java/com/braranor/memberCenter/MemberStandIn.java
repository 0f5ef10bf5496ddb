package com.braranor.memberCenter;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;

import java.util.function.BooleanSupplier;

/**
 * Test support for memberCenter, on the shared convention of com.braranor.standin.StandInSupport. The
 * member service names its own hosts (api.memberhost.example, api.packagehost.example; https, so port
 * 443), which the hosts file sends to the one stand-in of the JVM.
 */
public final class MemberStandIn {

    private MemberStandIn() {
    }

    /** The stand-in of this JVM. */
    public static void server() throws Exception {
        StandInSupport.server();
    }

    /**
     * Points the app at the stand-in on fresh settings and signs in a shop (the merchant and branch ids
     * the member calls carry).
     */
    public static void pointAppAtStandIn(String merId) throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", merId);
        SharedPrefs.INSTANCE.putString("SP_BARID", merId + "-B");
    }

    /** Puts a record into the stand-in's store the way the member service's other clients would (POST). */
    public static void post(String path, String json) throws Exception {
        post("api.memberhost.example", path, json);
    }

    /** The same for the other host the member part names (api.packagehost.example, the VIP packages). */
    public static void post(String host, String path, String json) throws Exception {
        StandInSupport.post(StandInSupport.base(host) + path, json);
    }

    /** Reads what the stand-in holds (GET), as JSON text. */
    public static String get(String pathAndQuery) throws Exception {
        return StandInSupport.get(StandInSupport.base("api.memberhost.example") + pathAndQuery);
    }

    /** ARouter starts screens on the current test's application. */
    public static void routerOnThisApp() throws Exception {
        StandInSupport.routerOnThisApp();
    }

    /** Runs the main looper until done holds (the app answers on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        StandInSupport.waitFor(done);
    }
}

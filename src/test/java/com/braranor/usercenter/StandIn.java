package com.braranor.usercenter;

import com.braranor.standin.StandInSupport;

import java.util.function.BooleanSupplier;

/** Test support for usercenter: the shared convention of com.braranor.standin.StandInSupport under usercenter's names. */
public final class StandIn {

    private StandIn() {
    }

    /** Points both hosts of the app (retail and catering) at the one stand-in of the JVM, on fresh settings. */
    public static void pointAppAtStandIn() throws Exception {
        StandInSupport.pointAppAtStandIn();
    }

    /** Runs the main looper until done holds (the app answers on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        StandInSupport.waitFor(done);
    }

    /** Lets pending answers of the stand-in arrive (about a second), where nothing on screen marks the end. */
    public static void settle() throws InterruptedException {
        StandInSupport.settle();
    }

    /** Puts a record into the stand-in's store (a path on the app's retail host) the way the backend's other clients would (POST). */
    public static void post(String path, String json) throws Exception {
        StandInSupport.post(path, json);
    }
}

package com.braranor.ordercenter;

import android.view.View;

import com.braranor.standin.StandInSupport;

import java.util.function.BooleanSupplier;

/** Test support for ordercenter (and goodscenter): the shared convention of com.braranor.standin.StandInSupport under these names. */
public final class StandIn {

    private StandIn() {
    }

    /** Points both hosts of the app (retail and catering) at the one stand-in of the JVM, on fresh settings; its port. */
    public static int pointAppAtStandIn() throws Exception {
        return StandInSupport.pointAppAtStandIn();
    }

    /** Runs the main looper until done holds (answers arrive on the main thread) or 10 s pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        StandInSupport.waitFor(done);
    }

    /** Puts a record into the stand-in's store (a path on the retail host) as the backend's other clients would (POST). */
    public static void post(String path, String json) throws Exception {
        StandInSupport.post(path, json);
    }

    /** Reads the stand-in's answer for a path (GET), as text. */
    public static String get(String path) throws Exception {
        return StandInSupport.get(path);
    }

    /** Reads the latest record of a resource by a posted search ("path/list"), for paths a GET contract would take for an id. */
    public static String find(String path) throws Exception {
        return StandInSupport.post(path + "/list", "{}");
    }

    /** Lays a view tree out at a tablet's size, so that lists create their rows. */
    public static void layOut(View v) {
        StandInSupport.layOut(v);
    }
}

/*
 * Wraps the shared StandInSupport setup and a shop sign-in into one call for the invoice tests.
 * pointAppAtStandIn(merId) stores merId as SP_MERID and merId with "-B" appended as SP_BARID; for
 * example, "IV8123" gives "IV8123" and "IV8123-B".
 */
package com.braranor.invoicecenter;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;

/**
 * Test support for invoicecenter, on the shared convention of com.braranor.standin.StandInSupport. The
 * e-invoice platform is named by its own host (openapi.einvoice.example, https, port 443), which the
 * hosts file sends to the one stand-in of the JVM. Network printers are reached on printer IP:9100.
 */
public final class InvoiceStandIn {

    /**
     * Cannot be instantiated; only the static method is meant to be used.
     */
    private InvoiceStandIn() {
    }

    /** Points the app at the stand-in on fresh settings and signs in a shop. */
    public static void pointAppAtStandIn(String merId) throws Exception {
        // The base setup runs first, so the shop keys written next land on the fresh settings it
        // starts.
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_MERID", merId);
        SharedPrefs.INSTANCE.putString("SP_BARID", merId + "-B");
    }
}

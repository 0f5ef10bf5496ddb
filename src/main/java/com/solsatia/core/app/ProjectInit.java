/*
 * Setup runs in order: init stores the context and returns a builder, withApiHost stages a host,
 * and configure publishes it statically.
 */
package com.solsatia.core.app;

import android.content.Context;

/**
 * Holds the payment SDK's configuration: the application context and the API host.
 */
public class ProjectInit {

    private static Context context;
    private static String apiHost = "";
    private String pendingHost = "";

    private ProjectInit() {
    }

    public static ProjectInit init(Context ctx) {
        // Falls back to ctx itself when it has no application context; a null ctx throws.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return new ProjectInit();
    }

    public ProjectInit withApiHost(String host) {
        this.pendingHost = host;
        return this;
    }

    public void configure() {
        // Until this runs, getApiHost returns an empty string.
        apiHost = pendingHost;
    }

    public static Context getContext() {
        return context;
    }

    public static String getApiHost() {
        return apiHost;
    }
}

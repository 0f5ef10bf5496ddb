package com.solsatia.core.utils;

import com.solsatia.core.app.ProjectInit;

/**
 * Builds the payment server's URLs from the host given to ProjectInit.
 */
public class PayUrls {

    public static boolean isDebug = false;

    public static String makeRequestUrl(String path) {
        return ProjectInit.getApiHost() + path;
    }

    /** The terminal (or device serial) number goes along as the terNo query parameter. */
    public static String makeRequestUrl(String path, String terNo) {
        return makeRequestUrl(path) + "?terNo=" + (terNo == null ? "" : terNo);
    }
}

// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): finds the running
// Application so Tiny can work without an explicit init call.
package com.zxy.tiny.common;

import android.app.Application;

import java.lang.reflect.Method;

public final class ApplicationUtils {

    private ApplicationUtils() {
    }

    /**
     * The Application of this process, read from ActivityThread, or null when none is running.
     */
    public static Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getMethod("currentApplication");
            return (Application) current.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

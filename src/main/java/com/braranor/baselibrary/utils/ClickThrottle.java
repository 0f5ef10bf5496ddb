/*
 * Returns true when called less than 1000 ms after the last accepted call; only accepted calls
 * move the stored timestamp.
 */
package com.braranor.baselibrary.utils;

public class ClickThrottle {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 1000)
            return true;
        lastClickTime = time;
        return false;
    }
}

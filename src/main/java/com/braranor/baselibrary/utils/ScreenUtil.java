/*
 * Caches screen size and density in static fields and tracks whether the screen's size class is
 * large; dpToPx and dipToPx use the cached density.
 */
package com.braranor.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕相关：宽高，像素密度等
 */
public class ScreenUtil {
    public static int screenWidth, screenHeight;
    public static float density;

    private static boolean largeScreen;

    public static void init(Context context){
        // Metrics are read only while a value is still 0; the context must be an Activity because
        // of the cast.
        if (density == 0 || screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            density = dm.density;
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }

        // Runs on every init, unlike the metrics read above.
        updateLargeScreen(context);
    }

    public static boolean isLargeScreen() {
        return largeScreen;
    }

    private static void updateLargeScreen(Context context) {
        // True for the large and xlarge size buckets.
        largeScreen = (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            init(context);
        }
        return screenWidth;
    }

    public static int dpToPx(float dpValue) {
        // Rounds to the nearest pixel: 7 dp at density 1.5 is 10.5 + 0.5 = 11 px. Before init,
        // density is 0, so the result is 0.
        return (int) (dpValue * density + 0.5f);
    }

    public static int dipToPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }
}

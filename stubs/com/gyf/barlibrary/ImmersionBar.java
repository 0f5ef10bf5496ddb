/*
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served by any registry): status-bar
 * styling. with(activity) gives the activity's bar; statusBarDarkFont / fitsSystemWindows record
 * the wish and init() applies it to the window (transparent status bar drawn behind the content,
 * dark icons where the platform has them); setTitleBar pads a title bar down by the status bar
 * height so it is not covered.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();
    private static final Map<View, Boolean> PADDED = new WeakHashMap<>();

    private final Activity activity;
    private boolean darkFont = false;
    private float statusBarAlpha = 0f;
    private boolean fitsSystemWindows = false;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity cannot be null");
        }
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** statusAlpha: how much the bar is darkened where dark icons are not available (0..1). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.statusBarAlpha = Math.max(0f, Math.min(1f, statusAlpha));
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Here dark icons come only from SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on Android 6.0 and later.
        // ImmersionBar also gives dark icons on older MIUI and Flyme versions through those
        // systems' own window settings. On such devices this stub darkens the bar by statusAlpha
        // instead.
        boolean lightStatusBar = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        int alpha = darkFont && !lightStatusBar ? (int) (statusBarAlpha * 255) : 0;
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        View content = window.findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            View root = ((ViewGroup) content).getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
    }

    public void destroy() {
        BARS.remove(activity);
    }

    /** Grows the title bar by the status bar height (once) so its content sits below the bar. */
    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null || PADDED.containsKey(view)) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        PADDED.put(view, Boolean.TRUE);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

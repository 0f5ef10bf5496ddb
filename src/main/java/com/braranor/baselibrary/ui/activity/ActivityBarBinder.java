/*
 * Writes the given ImmersionBar into the activity's immersionBar field, replacing any earlier
 * value.
 */
package com.braranor.baselibrary.ui.activity;

public final class ActivityBarBinder {
    public static void bindImmersionBar(BaseActivity activity, com.gyf.barlibrary.ImmersionBar mImmersionBar) {
        activity.immersionBar = mImmersionBar;
    }
}

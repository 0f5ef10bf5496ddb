/*
 * Returns ImmersionBar.with for the activity this module was built with.
 */
package com.braranor.baselibrary.module

import android.app.Activity
import com.gyf.barlibrary.ImmersionBar

class ActivityModule (val activity: Activity) {
    fun getImmersionBar(): ImmersionBar {
        return ImmersionBar.with(activity)
    }
}

/*
 * Reports whether a given activity class is in front by comparing its name with the top activity
 * of the most recent task that ActivityManager returns.
 */
package com.braranor.baselibrary.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils

object ActivityUtils {

    fun isTopActivity(activity: Activity): Boolean {
        return isTopActivity(activity, activity.javaClass.name)
    }

    /**
     * Returns false at once for a null context or an empty class name, without querying the
     * system.
     */
    fun isTopActivity(context: Context?, className: String): Boolean {
        if (context == null || TextUtils.isEmpty(className)) {
            return false
        }
        val manager = context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        // Asking for one task gives only the most recent; newer Android versions limit this call
        // to the caller's own tasks.
        val tasks = manager.getRunningTasks(1)
        if (tasks != null && tasks.size > 0) {
            val cpn = tasks[0].topActivity
            if (className == cpn!!.className) {
                return true
            }
        }
        return false
    }
}

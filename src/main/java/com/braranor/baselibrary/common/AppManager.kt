/*
 * Keeps a process-wide stack of open activities, reached through the lazily created instance, so
 * any screen can finish the others or shut the app down. Callers push and remove activities; the
 * finishing methods call finish() on each and then reset the stack.
 */
package com.braranor.baselibrary.common

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack
import kotlin.system.exitProcess

class AppManager {

    private val activityStack = Stack<Activity>()

    /**
     * 添加Activity到堆栈
     *
     * @param activity activity
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 移除activity到堆栈
     *
     * @param activity activity
     */
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 结束所有Activity
     */
    private fun finishAllActivities() {
        activityStack.iterator().forEach {
            it.finish()
        }
        activityStack.clear()
    }

    /**
     * 结束所有Activity 除了inActivity
     *
     * @param inActivity inActivity
     */
    fun finishAllExcept(inActivity: Activity) {
        activityStack.iterator().forEach {
            if (it != inActivity)
                it.finish()
        }
        // Clearing and re-adding leaves inActivity as the only entry, even if it was never added
        // before.
        activityStack.clear()
        activityStack.add(inActivity)
    }

    /**
     * 退出应用程序
     *
     * @param context context
     */
    fun exitApp(context: Context) {
        // Finishes activities, asks the system to kill this package's background processes, then
        // ends the process with status 0, so nothing after exitProcess runs.
        finishAllActivities()
        val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityMgr.killBackgroundProcesses(context.packageName)
        exitProcess(0)
    }

    companion object {

        val instance: AppManager by lazy {
            AppManager()
        }
    }
}

/*
 * isLoggedIn reads the stored token again on every access and is true only when the token is
 * non-empty. navigate opens an ARouter path, and navigateForResult opens one from an activity with
 * a request code so the result comes back to that activity.
 */
package com.braranor.provide.helper

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs

val isLoggedIn: Boolean
    get() {
        LogUtils2.log("devuser>>>>>>>>>>>>>token set:${SharedPrefs.getString("SP_TOKEN").isNotEmpty()}")
        return SharedPrefs.getString("SP_TOKEN").isNotEmpty()
    }

fun navigate(pathStr: String) {
    ARouter.getInstance()
            .build(pathStr)
            .navigation()
}

fun navigateForResult(activity: Activity, pathStr: String, requestCode: Int) {
    ARouter.getInstance()
            .build(pathStr)
            .navigation(activity, requestCode)
}

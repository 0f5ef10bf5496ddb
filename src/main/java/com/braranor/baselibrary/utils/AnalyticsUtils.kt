/*
 * Wraps one shared FirebaseAnalytics instance in a lazily created singleton reached through
 * getInstance(). Each method passes its arguments straight to Firebase, building a Bundle where
 * one is needed.
 */
package com.braranor.baselibrary.utils

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.ui.activity.BaseActivity

class AnalyticsUtils private constructor() {
    companion object {
        private val lazyInstance: Lazy<AnalyticsUtils> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AnalyticsUtils() }
        fun getInstance(): AnalyticsUtils {
            return lazyInstance.value
        }

        /**
         * This is created when the companion is first initialized, which is the first
         * getInstance() call, so BaseApplication.context must already be set by then.
         */
        private val analytics = FirebaseAnalytics.getInstance(BaseApplication.context)
    }

    fun logEvent(eventKey: String) {
        val bundle = Bundle()
        analytics.logEvent(eventKey, bundle)
    }

    fun logEventWithBundle(eventKey: String, value: Bundle) {
        analytics.logEvent(eventKey, value)
    }

    fun logEventWithData(eventKey: String, dataKey: String, dataValue: String) {
        val bundle = Bundle()
        bundle.putString(dataKey, dataValue)
        analytics.logEvent(eventKey, bundle)
    }

    fun logScreen(activity: BaseActivity) {
        // The activity's simple class name serves as both screen name and screen class, so
        // MainActivity reports "MainActivity" twice.
        analytics.setCurrentScreen(activity, activity.javaClass.simpleName, activity.javaClass.simpleName)
    }

    fun logScreenById(activity: FragmentActivity, screenId: String) {
        analytics.setCurrentScreen(activity, screenId, screenId)
    }

    fun setUserProperty(key:String,value:String){
        analytics.setUserProperty(key,value)
    }
}

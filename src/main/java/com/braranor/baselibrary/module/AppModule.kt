/*
 * Wraps the application and hands it out as a plain Context.
 */
package com.braranor.baselibrary.module

import android.content.Context
import com.braranor.baselibrary.common.BaseApplication

class AppModule(private val context: BaseApplication) {
    fun getContext(): Context {
        return context
    }
}

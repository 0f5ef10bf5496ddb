/*
 * Exposes the application Context to code that holds an AppComponent.
 */
package com.braranor.baselibrary.component

import android.content.Context

interface AppComponent {
    fun getContext(): Context
}

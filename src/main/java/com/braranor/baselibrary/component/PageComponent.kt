/*
 * Gives page-level code its Context, a LifecycleProvider for binding Rx subscriptions, and an
 * ImmersionBar.
 */
package com.braranor.baselibrary.component

import android.content.Context
import com.gyf.barlibrary.ImmersionBar
import com.trello.rxlifecycle.LifecycleProvider

interface PageComponent {
    fun getContext(): Context
    fun getLifecycleProvider(): LifecycleProvider<*>
    fun getImmersionBar(): ImmersionBar
}

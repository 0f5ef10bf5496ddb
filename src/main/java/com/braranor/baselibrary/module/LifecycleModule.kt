/*
 * Holds a LifecycleProvider so it can be passed along for binding subscriptions.
 */
package com.braranor.baselibrary.module

import com.trello.rxlifecycle.LifecycleProvider

class LifecycleModule(val lifecycleProvider: LifecycleProvider<*>)

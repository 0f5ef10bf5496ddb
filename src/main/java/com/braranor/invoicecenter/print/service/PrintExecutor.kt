/*
 * Wraps one app-wide single-thread executor, so submitted Runnables run one at a time in the order
 * they were submitted.
 */
package com.braranor.invoicecenter.print.service

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PrintExecutor private constructor() {

    companion object {
        private val mSDKManager: PrintExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED)
        {
            return@lazy PrintExecutor()
        }

        fun getInstance(): PrintExecutor {
            return mSDKManager
        }
    }

    private var executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}

/*
 * Declares the single hook that injects dependencies into a StockQueryActivity.
 */
package com.braranor.stockcenter.component.query

import com.braranor.stockcenter.ui.activity.StockQueryActivity

interface StockQueryInjector {
    fun inject(activity: StockQueryActivity)
}

/*
 * Contract that presenters call to show errors and toggle the loading indicator.
 */
package com.braranor.baselibrary.mvp.view

import com.braranor.baselibrary.rx.BaseException

interface BaseView {
    fun showError(exception: BaseException)
    fun showLoading()
    fun hideLoading()
}
